/*
 * Entry page of the cash-back section, wiring three text views to open the records list, the order
 * tabs, or an explanation web page. Every start call goes through AtyContainer, so each opened
 * fragment gets its own container activity instead of joining this activity's fragment stack.
 */
package com.bralevo.wongxd.fanxian

import android.os.Bundle
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.dalvorix.xtyp.R
import kotlinx.android.synthetic.main.fgt_fanxian.*
import me.yokeyword.fragmentation.ISupportFragment

class FgtFanxian : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_fanxian
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tv_fanxianjilu.setOnClickListener { start(FgtFanXianJiLu()) }
        tv_my_order.setOnClickListener { start(FgtMyOrder()) }
        // The callback fills in the request and opens the web page once it succeeds.
        tv_shuoming.setOnClickListener { http(ShuomingWebCallback(this)) }
    }

    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity, toFragment)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            getInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getInfo() {
        http {
            url = "api/cashinfo"
            onSuccess { }
        }
    }


}
