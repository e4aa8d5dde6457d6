/*
 * Hosts one fragment in its own activity. startFgt puts the fragment's class name and its argument
 * bundle into the intent. onCreate then builds a fresh instance from those two values and loads it
 * as the root fragment of the container view.
 */
package com.bralevo.wongxd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.dalvorix.xtyp.R
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 单独打开一个Fragment的页面: Fragment按类名和参数重建
 */
class AtyContainer : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        // Only the class name and arguments travel, so any other state on the passed instance is
        // lost. The class also needs a public no-argument constructor for instantiate.
        val fgt = Fragment.instantiate(this, intent.getStringExtra("fgt"), intent.getBundleExtra("args"))
        loadRootFragment(R.id.fl, fgt as ISupportFragment)
    }

    companion object {
        @JvmStatic
        fun startFgt(activity: Context?, fgt: ISupportFragment?) {
            // A null context or a null fragment does nothing, without raising an error.
            if (activity == null || fgt == null) return
            activity.startActivity(Intent(activity, AtyContainer::class.java)
                .putExtra("fgt", fgt.javaClass.name)
                .putExtra("args", (fgt as Fragment).arguments))
        }
    }
}
