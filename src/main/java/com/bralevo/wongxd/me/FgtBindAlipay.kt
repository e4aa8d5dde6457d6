/*
 * Binds an Alipay name and account for the cached user's phone after SMS verification. Each time
 * the fragment becomes visible, getAlipay fills the fields from any existing binding. getCode must
 * succeed first: it saves the tagid from the response and starts the 60-second resend countdown.
 * bindAlipay refuses to submit until tagId and every field are non-blank, and a successful bind
 * leaves the screen.
 */
package com.bralevo.wongxd.me

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import com.bralevo.data.cache.UserDataCache
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.dalvorix.xtyp.R
import com.bralavik.utils.ToastUtil
import kotlinx.android.synthetic.main.fgt_bind_alipay.*
import org.json.JSONObject

class FgtBindAlipay : FgtTemp() {
    override fun layoutRes(): Int {
        return R.layout.fgt_bind_alipay
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar("绑定支付宝")

        tv_submit.setOnClickListener { bindAlipay() }
        tv_get_code.setOnClickListener { getCode() }

        // The phone comes from the user cache and is the number getCode sends the code to.
        tv_phone.text = UserDataCache.getSingle().account
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs on every return to the screen, so text the user typed can be replaced by the stored
        // binding.
        try {
            getAlipay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAlipay() = http {
        url = "api/getalipay"
        onSuccess {
            val jo = JSONObject(it)
            if (jo.optInt("errcode") == 200) {
                val data = jo.optJSONObject("data")
                if (data != null) {
                    et_name.setText(data.optString("name"))
                    et_alipay_account.setText(data.optString("alipay_acct"))
                }
            }
        }
    }

    /**
     * Set only by a successful getCode; until then it stays blank, which makes bindAlipay stop at
     * its input check.
     */
    var tagId: String = ""

    fun bindAlipay() {
        val name = et_name.text.toString()
        val account = et_alipay_account.text.toString()
        val phone = tv_phone.text.toString()
        val code = et_code.text.toString()
        // Phone is only checked here; the bind request carries name, account, code and tagid.
        if (name.isBlank() || account.isBlank() || phone.isBlank() || code.isBlank() || tagId.isBlank()) {
            ToastUtil.show("请完整输入本页信息")
            return
        }

        http {
            url = "api/bindalipay"
            params.put("name", name)
            params.put("alipay_acct", account)
            params.put("code", code)
            params.put("tagid", tagId)
            onSuccess {
                val jo = JSONObject(it)
                val errcode = jo.optInt("errcode")
                val errmsg = jo.optString("errmsg")
                if (errcode == 200) {
                    // Goes back only on errcode 200; the message is toasted in either case.
                    activity!!.onBackPressed()
                }
                ToastUtil.show(errmsg)
            }
        }
    }

    val timer = object : CountDownTimer(60000, 1000) {
        // Each tick keeps the button disabled and grey with the remaining whole seconds as its
        // label; e.g. 59000 ms left shows 59 by integer division. Exceptions from view access are
        // caught and printed.
        override fun onTick(millisUntilFinished: Long) {
            //倒计时
            try {
                tv_get_code.isEnabled = false
                tv_get_code.delegate.backgroundColor = Color.GRAY
                tv_get_code.text = "${millisUntilFinished / 1000}秒后重试"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // After the full 60 seconds, the enabled state, the colour and the first label come back
        // so a new code can be requested.
        override fun onFinish() {
            try {
                tv_get_code.isEnabled = true
                tv_get_code.delegate.backgroundColor = Color.parseColor("#E64737")
                tv_get_code.text = "获取验证码"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops later ticks from touching views of the destroyed layout.
        timer.cancel()
    }

    fun getCode() {
        val phone = tv_phone.text.toString()
        if (phone.isBlank()) {
            ToastUtil.show("请输入手机号")
            return
        }

        http {
            url = "api/getverifycode"
            params.put("mobile", phone)
            params.put("purpose", "bindalipay")
            onSuccess {
                val jo = JSONObject(it)
                val errcode = jo.optInt("errcode")
                val errmsg = jo.optString("errmsg")
                if (errcode == 200) {
                    // The tagid saved here is what bindAlipay later sends with the code; the
                    // countdown starts only on success, so after a failed request the button stays
                    // usable.
                    tagId = jo.optJSONObject("data").optString("tagid")
                    timer.start()
                }
                ToastUtil.show(errmsg)
            }
        }
    }

}
