/*
 * Hosts the cash-back screen by inflating a shared container layout and loading FgtFanxian as its
 * root fragment.
 */
package com.bralevo.wongxd.fanxian

import android.os.Bundle
import com.bralevo.wongxd.AtyTemp
import com.dalvorix.xtyp.R

class AtyFanxian : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        loadRootFragment(R.id.fl, FgtFanxian())
    }
}
