/*
 * Shows a two-tab guide screen in which one ImageView switches between a coupon-search tutorial
 * picture and a sharing tutorial picture. Both the tab listener and the first load go through
 * loadPic, and the search bar opens NewSearchActivity.
 */
package com.bralevo.wongxd.ticket

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.flyco.roundview.RoundLinearLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.loadImg
import com.dalvorix.taobaoke.R
import com.bralavik.activity.NewSearchActivity

class FgtTicket : FgtTemp() {
    override fun layoutRes(): Int =com.dalvorix.xtyp.R.layout.fgt_ticket
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        requireView().findViewById<SegmentTabLayout>(R.id.tl).setTabData(arrayOf("搜券教程", "分享教程"))
        requireView().findViewById<SegmentTabLayout>(R.id.tl).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                loadPic(position)
            }

            // Reselecting a tab loads its picture again, exactly as selecting it does.
            override fun onTabReselect(position: Int) {
                loadPic(position)
            }
        })

        requireView().findViewById<RoundLinearLayout>(R.id.ll_search).setOnClickListener {
            startActivity(Intent(activity, NewSearchActivity::class.java))
        }

        loadPic(0)
        // Loads the first picture again after 1000 ms, unless the view is gone by then.
        requireView().findViewById<ImageView>(R.id.iv).postDelayed({
            if (view != null) loadPic(0)
        }, 1000)

    }

    /**
     * Position 0 loads the search tutorial picture, and any other position, such as 1, loads the
     * sharing one.
     */
    private fun loadPic(position: Int) {
        if (position == 0) {
            requireView().findViewById<ImageView>(R.id.iv).loadImg(com.dalvorix.xtyp.R.drawable.jiaocheng_souquan)
        } else {
            requireView().findViewById<ImageView>(R.id.iv).loadImg(com.dalvorix.xtyp.R.drawable.jiaocheng_fenxiang)
        }
    }
}
