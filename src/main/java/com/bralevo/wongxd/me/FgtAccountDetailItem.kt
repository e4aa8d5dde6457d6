/*
 * Shows a paged list of account cash records, filtered by the type given to newInstance, with
 * pull-to-refresh and load-more. Refresh resets page to 1, while load-more reuses the current
 * page. loadData sends both values to api/getcashlist. Its success handler either replaces or
 * appends rows in RvAdapter and moves page forward.
 */
package com.bralevo.wongxd.me

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.bean.AccountDetailBean
import com.dalvorix.xtyp.R
import com.bralavik.utils.ToastUtil
import kotlinx.android.synthetic.main.fgt_account_detail_item.*

class FgtAccountDetailItem : FgtTemp() {

    companion object {
        fun newInstance(type: Int): FgtAccountDetailItem {
            val fgtAccountDetailItem = FgtAccountDetailItem()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fgtAccountDetailItem.arguments = bundle
            return fgtAccountDetailItem
        }
    }

    // Read lazily from the arguments set by newInstance; a fragment built another way has null
    // arguments and the !! throws on first access.
    val type by lazy { arguments!!.getInt("type") }

    val adapter = RvAdapter()

    // Next page to request, starting at 1; the refresh listener resets it and loadData advances it
    // only after a non-empty page.
    var page = 1

    override fun layoutRes(): Int {
        return R.layout.fgt_account_detail_item
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        srl.setOnRefreshListener {
            page = 1
            loadData()
        }
        srl.setOnLoadMoreListener {
            loadData()
        }
        // Fires the refresh listener, so the first load takes the same page = 1 path as a manual
        // pull.
        srl.autoRefresh()
    }

    fun loadData() {
        http {
            url = "api/getcashlist"
            params.put("page", page.toString())
            // 0 requests all records, 1 maps to inc, and every other value, 2 included, maps to
            // pay.
            params.put("type", when(type) {
                0 -> "all"
                1 -> "inc"
                else -> "pay"
            })
            onSuccess {
                // Both finish calls run whichever gesture started the request, so the spinner
                // stops in either case.
                srl.finishLoadMore()
                srl.finishRefresh()

                val bean = Gson().fromJson<AccountDetailBean>(it, AccountDetailBean::class.java)
                if (bean.errcode == 200) {
                    // After a refresh page is 1, so rows are replaced; e.g. the first load returns
                    // rows, page becomes 2, and the next load-more appends page 2.
                    if (page > 1) {
                        adapter.addData(bean.data)
                    } else {
                        adapter.setNewData(bean.data)
                    }

                    // An empty page leaves page unchanged, so a later load-more asks for the same
                    // page again.
                    if (bean.data.isNotEmpty())
                        page++
                }
                // Shown for every parsed response, success or not.
                ToastUtil.show(bean.errmsg)

            }
            onFail {
                srl.finishLoadMore()
                srl.finishRefresh()
            }
        }
    }

    class RvAdapter : BaseQuickAdapter<AccountDetailBean.DataBean, BaseViewHolder>(R.layout.item_rv_account_detail) {
        override fun convert(helper: BaseViewHolder, item: AccountDetailBean.DataBean) {

            // Records with type 3 get the first colour and all others the second; the balance
            // string fills tv_up.
            helper
                    .setText(R.id.tv_des, "${item.created}  ${item.type_msg}")
                    .setText(R.id.tv_up, item.balance)
                    .setTextColor(R.id.tv_up, if (item.type == 3) Color.parseColor("#DB3929") else Color.parseColor("#1A9711"))
        }

    }

}
