/*
 * Shows an income summary screen. onLazyInitView wires the back row, three navigation entries and
 * a rule link, sets a heading built from the app_name string, then calls getInfo. getInfo requests
 * api/incomeinfo and parses the reply with Gson into IncomingDetailBean. On errcode 200 it writes
 * each value from data and data.today into its own TextView; on any other code it shows errmsg in
 * a toast.
 */
package com.beltara.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.FgtWeb
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.FgtOrderDetail
import com.bralevo.wongxd.me.bean.IncomingDetailBean
import com.dalvorix.taobaoke.R
import com.beltara.activity.CommissionRecordActivity
import com.beltara.activity.UpgradeAwardActivity
import com.bralavik.utils.MathUtil
import com.bralavik.utils.ToastUtil

class FgtIncomeStatement : FgtTemp() {
    override fun layoutRes(): Int {
        return com.dalvorix.xtyp.R.layout.fgt_income_statement
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The back row finishes the hosting activity instead of popping a fragment, so leaving
        // here closes the whole activity this fragment sits in.
        requireView().findViewById<LinearLayout>(R.id.back_layout).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View) {
                activity!!.finish()
            }
        })
        val incomeStatementText = requireView().findViewById<TextView>(R.id.income_statement_text)
        // The heading is built at runtime from the app_name string in the com.jd.jdsdk R class,
        // not this module's R, so it follows whatever name that resource holds.
        incomeStatementText.text = "我通过"+getString(com.jd.jdsdk.R.string.app_name)+"赚了"
        requireView().findViewById<LinearLayout>(R.id.income_details).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View) {
                // Order details open as a fragment through start, while the two entries below
                // launch separate activities with Intents.
                start(FgtOrderDetail())
            }
        })

        requireView().findViewById<TextView>(R.id.yongjinbaobiao).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View) {
                startActivity(Intent(activity,CommissionRecordActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.shengjijiangli).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View) {
                startActivity(Intent(activity,UpgradeAwardActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.rule_description).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View) {
                // The rule page is requested again on every tap. Only the onSuccess block opens
                // FgtWeb, with the title 规则说明 and the response text, so nothing in this listener
                // runs when the request fails.
                http {
                    url = "taoshop/web"
                    params.put("type", "rule")
                    onSuccess {
                        start(FgtWeb.newInstance("规则说明",it))
                    }
                }
            }

        })

        // getInfo is called only from here, so the figures load once, after every listener above
        // is in place.
        getInfo()
    }
    fun getInfo(){
        http {
            url = "api/incomeinfo"
            onSuccess {
                val incomeDetailBean = Gson().fromJson(it, IncomingDetailBean::class.java)
                // Only errcode 200 counts as success. Any other code shows errmsg, and the labels
                // keep the text the layout gives them.
                if (incomeDetailBean.errcode == 200){
                    val data = incomeDetailBean.data
                    // Every amount below is prefixed with "￥ " and formatted by
                    // MathUtil.reservedDecimal before display.
                    val viewTvAllYgsr = requireView().findViewById<TextView>(R.id.zongyugushouru)
                    viewTvAllYgsr.text = "￥ " + MathUtil.reservedDecimal(data.all_ygsr)
                    val viewTvAllJssr = requireView().findViewById<TextView>(R.id.yijisuanshouru)
                    viewTvAllJssr.text = "￥ " + MathUtil.reservedDecimal(data.all_jssr)
                    val viewTvWjs = requireView().findViewById<TextView>(R.id.weijiesuan)
                    viewTvWjs.text = "￥ " + MathUtil.reservedDecimal(data.all_wjs)

                    val viewBenyuejiesuanyugushouru = requireView().findViewById<TextView>(R.id.benyuejiesuanyugushouru)
                    viewBenyuejiesuanyugushouru.text = "￥ " + MathUtil.reservedDecimal(data.month_jssr)

                    val viewShangyuejiesuanyugushouru = requireView().findViewById<TextView>(R.id.shangyuejiesuanyugushouru)
                    viewShangyuejiesuanyugushouru.text = "￥ " + MathUtil.reservedDecimal(data.lastmonth_jssr)

                    val viewBenyuechengjiaoyugushouru = requireView().findViewById<TextView>(R.id.benyuechengjiaoyugushouru)
                    viewBenyuechengjiaoyugushouru.text = "￥ " + MathUtil.reservedDecimal(data.month_ygsr)

                    val viewShangyuechengjiaoyugushouru = requireView().findViewById<TextView>(R.id.shangyuechengjiaoyugushouru)
                    viewShangyuechengjiaoyugushouru.text = "￥ " + MathUtil.reservedDecimal(data.lastmonth_ygsr)

                    // The last three values come from the nested today object, not from data
                    // directly.
                    val today = data.today
                    val viewJiesuanyugushouru = requireView().findViewById<TextView>(R.id.jiesuanyugushouru)
                    viewJiesuanyugushouru.text = "￥ " + MathUtil.reservedDecimal(today.js_ygsr)

                    val viewFukuanbishu = requireView().findViewById<TextView>(R.id.fukuanbishu)
                    // js_num goes through the same formatter but is shown without the currency
                    // prefix, unlike every other value here.
                    viewFukuanbishu.text = MathUtil.reservedDecimal(today.js_num)

                    val viewChengjiaoYugushouru = requireView().findViewById<TextView>(R.id.chengjiaoyugushouru)
                    viewChengjiaoYugushouru.text = "￥ " + MathUtil.reservedDecimal(today.cj_ygsr)

                }else{
                    ToastUtil.show(incomeDetailBean.errmsg)
                }
            }
        }
    }
}
