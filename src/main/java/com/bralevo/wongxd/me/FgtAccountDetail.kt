/*
 * Account detail screen with three tabs for all, income and expense. Each tab is an item fragment
 * created with type 0, 1 or 2 and shown through FgtMyOrder's pager adapter, with the tab strip
 * bound to the pager.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.fanxian.FgtMyOrder
import com.dalvorix.xtyp.R
import kotlinx.android.synthetic.main.fgt_account_detail.*

/**
 * 账户明细: 全部, 收入, 支出 三页
 */
class FgtAccountDetail : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_account_detail

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("账户明细")
        // With three pages, a limit of 3 keeps every page alive when switching tabs.
        vp.offscreenPageLimit = 3
        // childFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        vp.adapter = FgtMyOrder.VpAdapter(
            listOf(
                FgtMyOrder.VpBean("全部", FgtAccountDetailItem.newInstance(0)),
                FgtMyOrder.VpBean("收入", FgtAccountDetailItem.newInstance(1)),
                FgtMyOrder.VpBean("支出", FgtAccountDetailItem.newInstance(2))
            ), childFragmentManager
        )
        // Bound after the adapter is set, so the strip can read the titles and page count.
        tab.setViewPager(vp)
    }
}
