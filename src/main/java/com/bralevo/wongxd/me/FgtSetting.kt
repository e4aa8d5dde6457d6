/*
 * Settings screen that shows the installed app's version and logs the user out. The version label
 * joins getVersionName and getVersionCode, for example "1.2 (12)"; a part whose package lookup
 * fails is left empty.
 */
package com.bralevo.wongxd.me

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.flyco.roundview.RoundTextView
import com.bralevo.activity.LinphoneHelper
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.WebViewActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.wongxd.FgtTemp
import com.dalvorix.taobaoke.R

class FgtSetting : FgtTemp() {


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("设置")

        view.findViewById<TextView>(R.id.tv_version).text = getVersionName(activity) + " (" + getVersionCode(activity) + ")"
        // Logout shuts down LinphoneHelper, clears the user cache and stored preferences, then
        // opens LoginActivity with CLEAR_TASK and NEW_TASK so it is the only activity in a new
        // task and back cannot return here.
        view.findViewById<RoundTextView>(R.id.tv_logout).setOnClickListener {
            LinphoneHelper.exit()
            UserDataCache.getSingle().clearAll()
            PreferenceUtils.clearPref(context)
            val intent = Intent(context, LoginActivity::class.java)
            // Set after clearAll, so the bind flag ends false whatever clearAll leaves it as.
            UserDataCache.getSingle().setBindWechart(false)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            WebViewActivity.clearWebViewCache()
        }

    }


    override fun layoutRes(): Int {
        return com.dalvorix.xtyp.R.layout.fgt_setting
    }

    /**
     * Reads versionCode of this app's own package through PackageManager; a NameNotFoundException
     * is printed and "" returned.
     */
    fun getVersionCode(context: Context): String {
        var versionCode = ""
        val manager = context.packageManager
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            versionCode = info.versionCode.toString() + ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    fun getVersionName(context: Context): String {
        var versionName = ""
        val manager = context.packageManager
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            versionName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }


}
