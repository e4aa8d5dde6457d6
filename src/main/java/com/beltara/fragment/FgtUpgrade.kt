/*
 * Hosts the 升级店主 screen. onLazyInitView sets the back action and title, and onSupportVisible
 * requests api/getmemlist each time the fragment becomes visible. start is overridden so any
 * fragment launched from here goes through AtyContainer.startFgt with the current activity.
 */
package com.beltara.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.dalvorix.taobaoke.R
import com.beltara.bean.GetMemListBean
import me.yokeyword.fragmentation.ISupportFragment

class FgtUpgrade : FgtTemp() {

    override fun layoutRes(): Int {
        return com.dalvorix.xtyp.R.layout.fgt_upgrade
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.left_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View) {
                activity!!.finish()
            }
        })
        val centerText = requireView().findViewById<TextView>(R.id.center_text)
        centerText.text = "升级店主"
    }

    /**
     * Overriding start sends navigation from this fragment to AtyContainer.startFgt instead of the
     * inherited Fragmentation start.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity,toFragment)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Any exception while building or sending the request is caught and printed, so a failure
        // here does not stop the fragment from becoming visible.
        try {
            getMemList()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    fun getMemList(){
        http {
            url = "api/getmemlist"
            onSuccess {
                // A malformed reply makes Gson throw; the catch prints the stack trace and the
                // screen stays as it is.
                try {
                    val bean = Gson().fromJson(it, GetMemListBean::class.java)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
