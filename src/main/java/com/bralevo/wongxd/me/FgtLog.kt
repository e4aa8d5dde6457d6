/*
 * Shows a plain layout with a toolbar titled for browsing history, whose back view pops the page.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import com.bralevo.wongxd.FgtTemp
import com.dalvorix.xtyp.R

/**
 * 浏览记录: 标题栏和返回
 */
class FgtLog : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_plain

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("浏览记录")
    }
}
