/*
 * Under a toolbar, shows the app name from resources and the installed versionName, looked up
 * through the package manager for this app's own package.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import android.widget.TextView
import com.bralevo.wongxd.FgtTemp
import com.dalvorix.xtyp.R

/**
 * 关于: 应用名和版本
 */
class FgtAbout : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_about

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("关于")
        requireView().findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name)
        // A flags value of 0 asks for only the basic package info, which is enough for
        // versionName.
        val info = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        requireView().findViewById<TextView>(R.id.tv_version).text = "版本 " + info.versionName
    }
}
