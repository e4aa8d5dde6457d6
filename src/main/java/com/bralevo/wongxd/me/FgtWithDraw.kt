/*
 * Shows a withdrawal screen for a balance passed in through fragment arguments, and sends the
 * amount the user types to the "api/getcash" endpoint. newInstance packs the balance and a type
 * string into a Bundle, which the lazy fields read on first use, so the fragment must be created
 * through it. Each time the screen becomes visible it requests "api/getalipay" to fill in the
 * account name. The withdraw button checks the typed amount before doWithdraw sends it together
 * with the type.
 */
package com.bralevo.wongxd.me

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.dalvorix.taobaoke.R
import com.bralavik.utils.ToastUtil
import org.json.JSONObject
import java.math.BigDecimal

class FgtWithDraw : FgtTemp() {

    /**
     * The !! throws on first access if the fragment was created without an arguments Bundle.
     */
    private val blance by lazy { arguments!!.getString("blance") }
    private val type by lazy { arguments!!.getString("type") }

    companion object {
        fun newInstance(blance: String, type: String): FgtWithDraw {
            val f = FgtWithDraw()
            val b = Bundle()
            b.putString("blance", blance)
            b.putString("type", type)
            f.arguments = b
            return f
        }
    }

    override fun layoutRes() = com.dalvorix.xtyp.R.layout.fgt_withdraw

    @SuppressLint("SetTextI18n")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("提现")
        requireView().findViewById<LinearLayout>(R.id.ll_bind_alipay).setOnClickListener {
            start(FgtBindAlipay())
        }
        requireView().findViewById<TextView>(R.id.tv_account_detail).setOnClickListener {
            start(FgtAccountDetail())
        }
        val tvMoney = requireView().findViewById<TextView>(R.id.tv_money)

        tvMoney.text = "￥ $blance"
        // Copies the balance string unchanged into the input, so "withdraw all" submits exactly
        // that text.
        requireView().findViewById<TextView>(R.id.tv_all_withdraw).setOnClickListener {
            requireView().findViewById<EditText>(R.id.et_money).setText(blance)
        }
        requireView().findViewById<RoundTextView>(R.id.tv_withdraw).setOnClickListener {

            val etMoney = requireView().findViewById<EditText>(R.id.et_money)
            val amount = etMoney.text.toString()

            // Blank or non-numeric input such as "" or "12a" gives null and is stopped here, while
            // "5" moves on to the balance check.
            if (amount.toBigDecimalOrNull() == null) {
                ToastUtil.show("请输入提现金额！")
                return@setOnClickListener
            }
            // BigDecimal compares exact decimals, so an amount equal to the balance passes.
            if (BigDecimal(amount).compareTo(BigDecimal(blance)) > 0) {
                ToastUtil.show("提现金额大于余额！")
                return@setOnClickListener
            }

            doWithdraw(amount)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // An exception thrown while starting the request is only printed, so the screen still
        // opens without the account name.
        try {
            getAlipay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAlipay() {
        http {
            url = "api/getalipay"
            onSuccess {
                // A response with no username field gives an empty string from optString, which
                // clears the name view.
                val jData = JSONObject(it)

                val name = jData.optString("username")

                requireView().findViewById<TextView>(R.id.tv_alipay_name).text = name
            }
        }
    }

    fun doWithdraw(money: String) {

        http {
            url = "api/getcash"
            params["balance"] = money
            params["type"] = type
            onSuccess {
                val jBean = JSONObject(it)
                val code = jBean.optInt("errcode")
                val msg = jBean.optString("errmsg")

                // Only errcode 200 closes this screen, but the server's errmsg is shown as a toast
                // whether or not the withdrawal succeeded.
                if (code == 200) {
                    pop()
                }

                ToastUtil.show(msg)
            }
        }
    }

}
