/*
 * Runs a two-tab withdrawal screen whose three strings come from the arguments that newInstance
 * stores and that are read lazily on first use. Clicking a tab sets withdrawalType, which decides
 * whether the withdraw button validates the typed amount and calls api/getcash, or sends the
 * displayed member balance to api/membercash. onSupportVisible loads the account fields and
 * withdrawal limits and clears isFirst, so later onResume calls repeat those two loads. A request
 * that answers errcode 200 pops the screen, and the server's errmsg is shown in a toast whatever
 * the outcome.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.FgtAccountDetail
import com.bralevo.wongxd.me.FgtBindAlipay
import com.dalvorix.xtyp.R
import com.beltara.bean.DrawInfoBean
import java.math.BigDecimal
import kotlinx.android.synthetic.main.fgt_bind_withdrawal_account.*
import org.json.JSONObject

class FgtBindWithdrawalAccount : FgtTemp() {
    /**
     * Read on first access; arguments!! throws if the fragment was built without a Bundle, which
     * newInstance always supplies. This value is shown, copied into the input by the fill-all
     * button, and used as the upper bound for tab 1.
     */
    private val blance: String by lazy { arguments!!.getString("blance") }
    /**
     * Shown in new_balance and sent as-is by tab 2; requestDrawInfo also rounds it down to a
     * multiple of 100.
     */
    val member_balance: String by lazy { arguments!!.getString("member_balance") }
    /**
     * Passed through unchanged as the "type" parameter of api/getcash.
     */
    val type: String by lazy { arguments!!.getString("type") }

    override fun layoutRes(): Int = R.layout.fgt_bind_withdrawal_account


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("提现")
        requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.user_blance).text = blance
        new_balance.text = member_balance
        all_withdraw.setOnClickListener {
            requireView().findViewById<EditText>(com.dalvorix.taobaoke.R.id.input_money).setText(blance)
        }
        bind_alipay.setOnClickListener {
            start(FgtBindAlipay())
        }
        withdraw_btn.setOnClickListener {
            // Tab 1 checks the typed amount locally, while tab 2 applies no client-side check.
            if (withdrawalType == "1") {
                val moneyStr = input_money.text.toString()

                // Empty or non-numeric input is refused before any request is sent.
                if (TextUtils.isEmpty(moneyStr) || moneyStr.toBigDecimalOrNull() == null) {
                    Toast.makeText(requireActivity(), "请输入提现金额！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val money = BigDecimal(moneyStr)
                // BigDecimal compares the exact decimal text without floating-point rounding.
                if (money > BigDecimal(blance)) {
                    Toast.makeText(requireActivity(), "提现金额大于余额！", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                doWithdraw(moneyStr)
            } else if (withdrawalType == "2") {
                // new_balance holds the member_balance argument set when the view was initialised.
                requestMemberCash(new_balance.text.toString())
            }


        }
        account_detail.setOnClickListener {
            start(FgtAccountDetail())
        }

        text_one.setOnClickListener {
            line_one.visibility = View.VISIBLE
            line_two.visibility = View.INVISIBLE
            text_one.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.withdrawal_color
                )
            )
            text_two.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))

            layout_one.visibility = View.VISIBLE
            layout_two.visibility = View.GONE
            // withdrawalType is not read here; the withdraw button reads it when clicked, so this
            // tab must be selected before that click.
            withdrawalType = "1"
        }
        text_two.setOnClickListener {
            line_one.visibility = View.INVISIBLE
            line_two.visibility = View.VISIBLE
            text_one.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            text_two.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.withdrawal_color
                )
            )

            layout_one.visibility = View.GONE
            layout_two.visibility = View.VISIBLE
            withdrawalType = "2"
        }
    }

    /**
     * Starts true so onResume skips its refresh until onSupportVisible has run once;
     * withdrawalType starts at "1", matching the first tab.
     */
    var isFirst = true
    var withdrawalType = "1"
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            // Cleared before the requests so that every later onResume also refreshes the data.
            isFirst = false
            getAlipay()
            requestDrawInfo()  //获取提现信息
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    fun getAlipay() {
        http {
            url = "api/getalipay"
            onSuccess {
                val json = JSONObject(it)
                val errcode = json.optInt("errcode")
                if (errcode == 200) {
                    val data = json.optJSONObject("data")
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.alipay_account).text =
                        data.getString("account")
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.user_account).text =
                        data.getString("real_name")
                } else if (errcode == -128) {
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.alipay_account).text = ""
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.user_account).text = ""
                }

            }
        }
    }

    fun doWithdraw(money: String) {
        http {
            url = "api/getcash"
            params["balance"] = money
            params["type"] = type
            onSuccess {
                val json = JSONObject(it)
                // Only a 200 response closes the screen; on any other code the user stays here and
                // sees errmsg.
                if (json.optInt("errcode", 0) == 200) {
                    pop()
                }
                Toast.makeText(requireActivity(), json.optString("errmsg"), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Prevents a second load of the same data before onSupportVisible has done the first.
            if (!isFirst) {
                getAlipay()
                requestDrawInfo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * Uses the same keys that the lazy properties read back; a missing key would leave that
         * property null.
         */
        fun newInstance(
            blance: String,
            member_balance: String,
            type: String
        ): FgtBindWithdrawalAccount {
            val fragment =
                FgtBindWithdrawalAccount()
            val args = Bundle()
            args.putString("blance", blance)
            args.putString("member_balance", member_balance)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /*
  获取提现信息
   */
    private fun requestDrawInfo() {
        http {
            url = "api/drawinfo"
            onSuccess {
                val bean: DrawInfoBean
                try {
                    bean = Gson().fromJson(it, DrawInfoBean::class.java)
                    // A non-200 reply returns early, so neither the hint nor the tab-2 figures
                    // below are updated.
                    if (bean.errcode == 200) {
                        requireView().findViewById<EditText>(com.dalvorix.taobaoke.R.id.input_money).hint =
                            "最低提现金额 ¥" + bean.data!!.min_cash
                        requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.withdrawal_msg).text =
                            "(手续费" + bean.data!!.cash_rate + "%，最低" + bean.data!!.min_cash + "元)"


                    } else {
                        return@onSuccess
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@onSuccess

                }
                // Kept in a separate try, so a failure here leaves the hint and fee text already
                // set above.
                try {
                    // 可提现金额取100的整倍数
                    val m = member_balance.toDouble() / 100
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.withdrawal_balance).text =
                        (m.toInt() * 100).toDouble().toString()
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.withdrawal_msgs).text =
                        "(单笔" + bean.data!!.mem_cash_balance + "元，只能提取100的整倍数)"
                    // A zero or negative balance shows 0 for both amounts and skips the
                    // subtraction below.
                    if (TextUtils.isEmpty(member_balance) || !(member_balance.toDouble() > 0)) {
                        requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.cash_money).text = "0"
                        requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.get_money).text = "0"
                        return@onSuccess
                    }
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.cash_money).text =
                        bean.data!!.mem_cash_balance.toString() + ""
                    // Shows the rounded amount minus mem_cash_balance; for example, 300 minus 100
                    // gives 200.
                    requireView().findViewById<TextView>(com.dalvorix.taobaoke.R.id.get_money).text =
                        (m.toInt() * 100 - bean.data!!.mem_cash_balance).toString() + ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun requestMemberCash(balance: String) {
        http {
            url = "api/membercash"
            params["balance"] = balance
            onSuccess {
                val json = JSONObject(it)
                val errcode = json.optInt("errcode")
                val errmsg = json.optString("errmsg")
                if (errcode == 200) {
                    // Same handling as doWithdraw: pop on 200, then toast errmsg in every case.
                    pop()

                }
                Toast.makeText(requireActivity(), errmsg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
