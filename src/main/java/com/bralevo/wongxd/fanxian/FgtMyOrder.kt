/*
 * Shows the user's orders as four swipeable tabs, each an FgtMyOrderItem built with a status key.
 * VpAdapter serves the prebuilt fragments and titles from a VpBean list, and the tab strip is
 * bound to the pager so both stay in sync.
 */
package com.bralevo.wongxd.fanxian

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.bralevo.wongxd.FgtTemp
import com.dalvorix.xtyp.R
import kotlinx.android.synthetic.main.fgt_my_order.*

class FgtMyOrder : FgtTemp() {


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("我的订单")
        // A limit of 4 exceeds the three neighbours any page can have, so all four tabs stay
        // loaded once created.
        vp.offscreenPageLimit = 4
        vp.adapter = VpAdapter(
            listOf(
                VpBean("所有订单", FgtMyOrderItem.newInstance("all")),
                VpBean("即将返现", FgtMyOrderItem.newInstance("soon")),
                VpBean("返现中", FgtMyOrderItem.newInstance("oging")),
                VpBean("失效订单", FgtMyOrderItem.newInstance("inv"))
            ), childFragmentManager
        )
        // Bound after the adapter is set so the strip can read page count and titles from it.
        tab.setViewPager(vp)
        vp.currentItem=0
    }

    class VpAdapter(val list:List<VpBean>,fm:FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return list[position].fgt
        }

        override fun getPageTitle(position: Int): CharSequence {
            return list[position].title
        }

    }

    override fun layoutRes() = R.layout.fgt_my_order
    // Pairs a tab title with the fragment shown under it.
    data class VpBean(val title: String, val fgt: FgtTemp)
}
