/*
 * Shows a paged list of cash-back records fetched from the server. Pull-to-refresh resets the page
 * counter to 1 and reloads, while load-more requests the current page. getData sends type and
 * page, then replaces the adapter rows on page 1 and appends them on later pages. Both listeners
 * share the page counter, which advances only after a non-empty successful response, so an empty
 * page is requested again on the next load-more. RvAdapter binds each record's time and amount and
 * stripes the row backgrounds.
 */
package com.bralevo.wongxd.fanxian

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.fanxian.bean.FanxianJiLuBean
import com.dalvorix.xtyp.R
import com.bralavik.utils.ToastUtil
import kotlinx.android.synthetic.main.fgt_fanxian_jilu.*

class FgtFanXianJiLu : FgtTemp() {

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("返现记录")
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        srl.setOnRefreshListener {
            page = 1
            getData()
        }
        srl.setOnLoadMoreListener {
            getData()
        }
        // Fires the refresh listener, so the first load always runs with page 1.
        srl.autoRefresh()
    }

    private val adapter = RvAdapter()
    private var page = 1
    fun getData() {
        http {
            url = "api/getcashlist"
            params.put("type", "fre")
            params.put("page", "$page")
            onSuccess {
                // Both finish calls run whichever gesture started the request, so neither spinner
                // stays stuck.
                srl.finishRefresh()
                srl.finishLoadMore()
                val bean = Gson().fromJson(it, FanxianJiLuBean::class.java)
                if (bean.errcode == 200) {
                    if (page > 1) adapter.addData(bean.data) else adapter.setNewData(bean.data)

                    if (bean.data.isNotEmpty()) {
                        page++
                    }
                } else {
                    ToastUtil.show(bean.errmsg)
                }
            }
            onFail {
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        }
    }

    override fun layoutRes() = R.layout.fgt_fanxian_jilu
    class RvAdapter : BaseQuickAdapter<FanxianJiLuBean.DataBean, BaseViewHolder>(R.layout.item_rv_fanxian_julu) {
        override fun convert(helper: BaseViewHolder, item: FanxianJiLuBean.DataBean) {
            helper.setText(R.id.tv_time, item.created)
                .setText(R.id.tv_money, "￥ ${item.balance}")
            // Gray only for even positions above 1: positions 0 and 3 stay white, while 2 and 4
            // turn gray.
            helper.getView<LinearLayout>(R.id.ll).setBackgroundColor(
                if (helper.adapterPosition % 2 == 0 && helper.adapterPosition > 1) Color.parseColor(
                    "#eeeeee"
                ) else Color.WHITE
            )
        }
    }

}
