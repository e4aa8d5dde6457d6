/*
 * One page of the order list, filtered by the type argument. The lazy init wires a refresh layout:
 * pull-to-refresh resets page to 1, and load-more asks for the current page. It then starts a
 * refresh automatically. getData posts the type and page, parses the JSON into order rows, and
 * replaces the list on page 1 or appends to it on later pages. page moves forward only when rows
 * come back, and both outcomes stop the refresh and load-more indicators.
 */
package com.bralevo.wongxd.fanxian

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.bralavik.utils.ToastUtil
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalvorix.xtyp.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fgt_my_order_item.*

/**
 * 我的订单的一页: type 为 all/soon/oging/inv, 下拉刷新, 上拉加载下一页
 */
class FgtMyOrderItem : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_my_order_item

    private val adapter = RvAdapter()
    // The next page to request. It starts at 1 and grows only after a response that contains rows.
    private var page = 1

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        srl.setOnRefreshListener {
            // page is reset before the request so that the response replaces the list instead of
            // being appended to it.
            page = 1
            getData()
        }
        srl.setOnLoadMoreListener { getData() }
        srl.autoRefresh()
    }

    private fun getData() {
        http {
            url = "api/myorder"
            // The value falls back to "all" when the key is missing, but the arguments bundle
            // itself must exist.
            params["type"] = arguments!!.getString("type", "all")
            params["page"] = "$page"
            onSuccess {
                srl.finishRefresh()
                srl.finishLoadMore()
                val list = Gson().fromJson(it, OrderBean::class.java).data
                // Example: a refresh loads page 1 and replaces the list, then page becomes 2.
                // Load-more then sends page 2, and because page > 1 those rows are appended.
                if (page > 1) adapter.addData(list) else adapter.setNewData(list)
                // An empty result leaves page unchanged, so the next load-more asks for the same
                // page again.
                if (list.isNotEmpty()) page++
            }
            onFail {
                srl.finishRefresh()
                srl.finishLoadMore()
                ToastUtil.show(it.message)
            }
        }
    }

    // Only the data array of the response is read; any other fields are ignored.
    class OrderBean {
        var data: List<Order> = emptyList()
    }

    class Order {
        var title: String? = null
        var price: String? = null
        var rebate: String? = null
        var created: String? = null
    }

    class RvAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_rv_my_order) {
        override fun convert(helper: BaseViewHolder, item: Order) {
            // Price and rebate get a ￥ prefix; created is shown exactly as the server sent it.
            helper.setText(R.id.tv_name, item.title)
                .setText(R.id.tv_price, "￥ ${item.price}")
                .setText(R.id.tv_zhuan, "返 ￥ ${item.rebate}")
                .setText(R.id.tv_time, item.created)
        }
    }

    companion object {
        /**
         * Stores the type as an argument, which getData reads on each request.
         */
        fun newInstance(type: String) = FgtMyOrderItem().apply {
            arguments = Bundle().apply { putString("type", type) }
        }
    }
}
