/*
 * Shows a paged list of order detail records under three tabs, each sending a different type code
 * to api/getlistdetail. A tab click goes through tabLogic, which highlights the tab and calls
 * randerRv to set type, reset page and reload through getList. Pull-to-refresh and load-more also
 * call getList, and all paths share the type and page fields that decide what the next request
 * asks for.
 */
package com.bralevo.wongxd.me

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.common.loadImg
import com.bralevo.wongxd.me.bean.OrderDetailBean
import com.google.gson.Gson
import com.dalvorix.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.bralavik.utils.ToastUtil

class FgtOrderDetail : FgtTemp() {

    /**
     * Type code sent with each request; starts as "w", the code randerRv gives tab 0.
     */
    var type = "w"

    /**
     * Next page to request: set back to 1 by refresh and tab changes, and advanced in getList only
     * after a successful, non-empty page, so load-more fetches the page after the last non-empty
     * one.
     */
    var page = 1
    val adapter = RvAdapter()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar("订单明细")


        view.findViewById<TextView>(R.id.tv_a).setOnClickListener {
            tabLogic(0)

        }

        view.findViewById<TextView>(R.id.tv_b).setOnClickListener {
            tabLogic(1)


        }

        view.findViewById<TextView>(R.id.tv_c).setOnClickListener {
            tabLogic(2)

        }


        view.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // Refresh restarts at page 1 so getList replaces the list instead of appending to it.
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getList()
        }


        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            getList()

        }
        // Starts a refresh on first display, which runs the refresh listener above and loads page
        // 1 of type "w".
        view.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()

    }


    /**
     * Puts the tapped tab's label and underline in the accent color and the other two in black on
     * white; a position outside 0 to 2 recolors nothing but still reloads.
     */
    fun tabLogic(position: Int) {

        if (position == 0) {
            view.findViewById<TextView>(R.id.tv_a).setTextColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            view.findViewById<View>(R.id.v_a).setBackgroundColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))

            view.findViewById<TextView>(R.id.tv_b).setTextColor(Color.BLACK)
            view.findViewById<View>(R.id.v_b).setBackgroundColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tv_c).setTextColor(Color.BLACK)
            view.findViewById<View>(R.id.v_c).setBackgroundColor(Color.WHITE)

        } else if (position == 1) {
            view.findViewById<TextView>(R.id.tv_a).setTextColor(Color.BLACK)
            view.findViewById<View>(R.id.v_a).setBackgroundColor(Color.WHITE)

            view.findViewById<TextView>(R.id.tv_b).setTextColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            view.findViewById<View>(R.id.v_b).setBackgroundColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))

            view.findViewById<TextView>(R.id.tv_c).setTextColor(Color.BLACK)
            view.findViewById<View>(R.id.v_c).setBackgroundColor(Color.WHITE)

        } else if (position == 2) {
            view.findViewById<TextView>(R.id.tv_a).setTextColor(Color.BLACK)
            view.findViewById<View>(R.id.v_a).setBackgroundColor(Color.WHITE)

            view.findViewById<TextView>(R.id.tv_b).setTextColor(Color.BLACK)
            view.findViewById<View>(R.id.v_b).setBackgroundColor(Color.WHITE)

            view.findViewById<TextView>(R.id.tv_c).setTextColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))
            view.findViewById<View>(R.id.v_c).setBackgroundColor(ContextCompat.getColor(activity, com.bralevo.push.R.color.colorAccent))

        }
        randerRv(position)

    }


    override fun layoutRes(): Int {
        return com.dalvorix.xtyp.R.layout.fgt_order_detail
    }


    /**
     * Maps position 0, 1, 2 to type "w", "a", "b"; any other position keeps the current type. Page
     * is reset so the reload replaces the list.
     */
    fun randerRv(position: Int) {

        when (position) {
            0 -> type = "w"


            1 -> type = "a"

            2 -> type = "b"
        }
        page = 1
        getList()

    }

    fun getList() {
        http {
            setUrl("api/getlistdetail")
            params.put("page", page.toString())
            params.put("type", type)
            onSuccess {
                // Both indicators are stopped because either gesture may have started this
                // request.
                view.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                view.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                var bean = Gson().fromJson(it, OrderDetailBean::class.java)


                if (bean.errcode == 200) {

                    // Page 1 replaces the adapter's data and later pages append. Example:
                    // autoRefresh loads page 1 with 10 rows and page becomes 2; load-more appends
                    // page 2 and page becomes 3.
                    if (page > 1) {
                        adapter.addData(bean.data)

                    } else {
                        adapter.setNewData(bean.data)
                    }

                    // An empty page leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    if (bean.data.isNotEmpty()) {
                        page++
                    }

                } else {
                    // A non-200 errcode only shows errmsg; the list and page stay as they were.
                    ToastUtil.show(bean.errmsg)
                }

            }
            // A failed request stops the indicators and changes neither the list nor page.
            onFail {
                view.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                view.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
            }
        }
    }

    /**
     * Binds each record to one row: title, balance after a yuan sign, return_balance after the 赚
     * prefix, created time, and the image loaded from img.
     */
    class RvAdapter : BaseQuickAdapter<OrderDetailBean.DataBean, BaseViewHolder>(com.dalvorix.xtyp.R.layout.item_rv_order_detail) {


        override fun convert(helper: BaseViewHolder, item: OrderDetailBean.DataBean) {
            helper.setText(com.dalvorix.xtyp.R.id.tv_name, item.title)
                    .setText(com.dalvorix.xtyp.R.id.tv_price, "￥ " + item.balance)
                    .setText(com.dalvorix.xtyp.R.id.tv_zhuan, "赚 ￥ " + item.return_balance)
                    .setText(com.dalvorix.xtyp.R.id.tv_time, item.created)

            loadImg(helper.getView<ImageView>(com.dalvorix.xtyp.R.id.iv), item.img)

        }

    }
}
