/*
 * Displays a nickname and phone number passed in as fragment arguments. newInstance stores them
 * under nick_name and phone_number, and onLazyInitView reads them back and fills the two
 * TextViews.
 */
package com.beltara.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.bralevo.wongxd.FgtTemp
import com.dalvorix.taobaoke.R

class FgtPersonalData : FgtTemp() {

    companion object{
        /**
         * Either value may be null. The reading side in onLazyInitView turns a missing or null
         * entry into an empty string.
         */
        fun newInstance(nickName: String?, phoneNumber: String?): FgtPersonalData {
            val fgtPersonalData = FgtPersonalData()
            val bundle = Bundle()
            bundle.putString("nick_name",nickName)
            bundle.putString("phone_number",phoneNumber)
            fgtPersonalData.arguments = bundle
            return fgtPersonalData
        }
    }
    override fun layoutRes(): Int {
        return com.dalvorix.xtyp.R.layout.fgt_personal_data
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("个人资料")
        // Nulls become "", so the isEmpty checks below skip both absent and empty values and leave
        // the layout's own text in place.
        val nickName by lazy {
            arguments!!.getString("nick_name")?:""
        }
        val phoneNumber by lazy {
            arguments!!.getString("phone_number")?:""
        }
        if (!TextUtils.isEmpty(nickName)){
            requireView().findViewById<TextView>(R.id.nick_name).text = nickName
        }
        if (!TextUtils.isEmpty(phoneNumber)){
            requireView().findViewById<TextView>(R.id.phone_number).text = phoneNumber
        }
    }
}
