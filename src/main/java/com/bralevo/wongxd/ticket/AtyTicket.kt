/*
 * Hosts FgtTicket as the root fragment in the fl container of the aty_conmmen layout.
 */
package com.bralevo.wongxd.ticket

import android.os.Bundle
import com.bralevo.wongxd.AtyTemp
import com.dalvorix.xtyp.R

class AtyTicket : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        loadRootFragment(R.id.fl, FgtTicket())
    }
}
