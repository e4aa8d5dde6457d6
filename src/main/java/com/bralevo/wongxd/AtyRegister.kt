/*
 * Runs a sign-up screen that takes a phone number, an SMS code and an invite code, then chains
 * several server calls. Tapping the code button checks the phone and posts to the send-message
 * endpoint; on success the shared 60-second timer locks that button. Tapping register checks all
 * three fields and posts to the reg endpoint; on success requestReg posts to api/register, stores
 * the token and app config in preferences, and hands off to LoginActivity.doLogin. The nts
 * endpoints treat errcode 0 as success, while the http and HttpUtils calls expect 200.
 */
package com.bralevo.wongxd

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.DataDao
import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralevo.activity.BaseActivity
import com.bralevo.activity.LinphoneHelper
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.MainActivity
import com.bralevo.activity.ValidateActivity
import com.bralevo.data.GlobalData
import com.bralevo.data.bean.UserLoginBean
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.BaseApplication
import com.bralevo.service.T9Service
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.common.ntsHttp
import com.dalvorix.taobaoke.R
import com.bralavik.bean.LoginBean
import com.bralavik.utils.ToastUtil

import org.json.JSONObject

class AtyRegister : AtyTemp() {
    /**
     * Any exception thrown while reading the clipboard is caught and printed, and the invite field
     * is then left as it was.
     */
    fun getClickBoardText(ctx: Context) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {

            val str = clipboard.text.toString()
            // a six-character clipboard text is taken as the invite code
            if (!str.isBlank()) {
                // For example, "AB12CD" is copied into the field, while "AB12CDE" (7 characters)
                // is ignored; a match overwrites whatever was typed there.
                if (str.length == 6) {
                    findViewById<EditText>(R.id.et_invite_code).setText(str)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the clipboard is read again each time, for
        // example after the user copies a code in another app.
        getClickBoardText(this)
    }

    /**
     * One countdown of 60000 ms with 1000 ms ticks, shared by every send. Only requestNewSendMsg
     * starts it, and only after a successful reply. Since onTick disables the button, a second
     * send can't be triggered while it runs.
     */
    val timer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_get_code).isEnabled = true
            // After the full 60 s the button is enabled again, its colour restored and its label
            // reset.
            findViewById<TextView>(R.id.tv_get_code).setBackgroundColor(ContextCompat.getColor(this@AtyRegister, com.bralevo.lib.R.color.main_color))
            findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_get_code).isEnabled = false
            findViewById<TextView>(R.id.tv_get_code).setBackgroundColor(Color.GRAY)
            // Whole seconds are shown, truncated, so millisUntilFinished 45300 displays as 45.
            findViewById<TextView>(R.id.tv_get_code).text = "" + (millisUntilFinished / 1000) + "秒后重试"
        }
    }

    override fun onDestroy() {
        // 离开页面后停止倒计时
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Used as the log tag, and as a prefix in newLogin and doLogin.
     */
    val TAG = "注册"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dalvorix.xtyp.R.layout.aty_register)
        findViewById<ImageView>(R.id.iv_return).setOnClickListener {
            finish()
        }
        // The phone field is prefilled from the static LoginActivity.phone.
        findViewById<EditText>(R.id.et_phone).setText(LoginActivity.phone )
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {

            getCode()


        }
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            doRegister()
        }
    }

    private fun getCode() {

        var phone = findViewById<EditText>(R.id.et_phone).text.toString()
        // Only blank input is rejected, so "   " stops here but "123" is still sent; the server
        // decides whether the number is valid.
        if (phone.isNullOrBlank()) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        requestNewSendMsg(phone)
    }

    private fun doRegister() {
        var phone = findViewById<EditText>(R.id.et_phone).text.toString()
        var code = findViewById<EditText>(R.id.et_code).text.toString()
        var invite_code = findViewById<EditText>(R.id.et_invite_code).text.toString()
        // The fields are checked in order: phone, then code, then invite code. Only the first
        // missing one is reported, and no request is sent until all three are non-blank.
        if (phone.isNullOrBlank()) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        if (code.isNullOrBlank()) {
            ToastUtil.show("请输入验证码")
            return
        }
        if (invite_code.isNullOrBlank()) {
            ToastUtil.show("请输入邀请码")
            return
        }
        requestNewReg(phone, code, invite_code)

    }

    fun requestNewSendMsg(username: String) {


        ntsHttp {
            // The reply is a JSON string, and its errmsg is shown in a toast whether or not the
            // send succeeded. A failed request does nothing, so the button stays enabled.
            url = "/tscv3/newsendmsg";
            params.put("username", username)
            onSuccess {
                Log.e("注册", it);

                var json = JSONObject(it)

                // optInt returns 0 when errcode is absent, so a reply with no errcode also starts
                // the timer.
                if (json.optInt("errcode") == 0) {
                    timer.start()
                }
                ToastUtil.show(json.optString("errmsg"))

                Log.e(TAG, json.optString("errmsg")); }
            onFail { }
        }


    }
    /**
     * Only acts when UserDataCache already holds an account. It posts the username and the
     * device's unique sign to the LOGIN call and parses the reply as a LoginBean.
     */
    fun newLogin(activity:Activity,username:String) {
        if (UserDataCache.getSingle().account != null) {
            var params = HashMap<String, Any>()
            params.put("n_username",username)
            //手机识别码
            val deviceData = GlobalData.getInstance().deviceData
            params.put("n_imei", deviceData.uniqueSign)
            // The base address and path come from the string resources diy4 and diy5.
            HttpUtils.post(BaseApplication.appContext.getString(com.dalvorix.xtyp.R.string.diy4), BaseApplication.appContext.getString(com.dalvorix.xtyp.R.string.diy5), DataDao.LOGIN, params, activity, LoginBean::class.java, object :
                INetListenner<IBaseModel> {
                override fun onResult(iBaseModel: IBaseModel) {
                    if (iBaseModel is HttpResultNew) {
                        // The token, the app config as JSON, and hot_search are stored only when
                        // what is 1, errcode is 200 and data is present. Any other errcode shows
                        // the server's msg.
                        if (iBaseModel.what == 1) {
                            if (iBaseModel.errcode==200){
                                Log.e(TAG + " newLogin", iBaseModel.responseMsg)
                                if (iBaseModel.data != null) {

                                    val cacheBean = iBaseModel.data as LoginBean

                                    PreferenceUtils.setPrefString(activity, "token", cacheBean.token)

                                    println("userInfo" + "/////" + cacheBean.app_config.app_name)
                                    PreferenceUtils.setPrefString(activity, "userInfo", Gson().toJson(cacheBean.app_config))
                                    PreferenceUtils.setPrefString(
                                        activity,
                                        "hot_search",
                                        cacheBean.app_config.hot_search
                                    )

                                }
                            }else{
                                var msg= iBaseModel.msg
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()

                            }


                        }


                    }


                }


            }, 1, true)

        }

    }

    private fun requestNewReg(username: String, code: String, invite_code: String) {
        ntsHttp {
            // The invite code travels as r_code. On errcode 0 the flow continues into requestReg
            // with a device id from DeviceUtils. The errmsg toast appears in every case.
            url = "/tscv3/reg";
            params.put("username", username)
            params.put("code", code)
            params.put("r_code", invite_code)
            onSuccess {
                var json = JSONObject(it)
                if (json.optInt("errcode") == 0) {

                    val deviceId = DeviceUtils.getUniqueId(this@AtyRegister.applicationContext)

                    requestReg(username,deviceId, invite_code)

                }
                ToastUtil.show(json.optString("errmsg"))

                Log.e(TAG, json.optString("errmsg")); }
        }
    }

    /**
     * Posts the username, device id and invite code as n_recommend, with an empty token. On
     * errcode 200 it parses data as a LoginBean and stores four preference values before logging
     * in. Non-200 replies and failures produce no message here.
     */
    internal fun requestReg(username: String, n_imei: String, invite_code: String) {

        http {
            url = "api/register";
            params.put("n_username", username)
            params.put("n_imei", n_imei)
            params.put("token", "")
            params.put("n_recommend", invite_code)
            onSuccess {
                Log.e("注册", it);
                var json = JSONObject(it)

                var errcode = json.optInt("errcode")
                var errmsg = json.optString("errmsg")
                if (errcode == 200) {
                    var cacheBean = Gson().fromJson(json.optString("data"), LoginBean::class.java)
                    PreferenceUtils.setPrefString(this@AtyRegister, "token", cacheBean.token)
                    println("userInfo" + "/////" + cacheBean.app_config.app_name)
                    PreferenceUtils.setPrefString(this@AtyRegister, "userInfo", Gson().toJson(cacheBean.app_config))
                    PreferenceUtils.setPrefString(this@AtyRegister, "hot_search", cacheBean.app_config.hot_search)
                    PreferenceUtils.setPrefString(this@AtyRegister, "reappearance_open", cacheBean.app_config.reappearance_open)
                    // The password is whatever UserDataCache already holds; none is entered on
                    // this screen.
                    LoginActivity.doLogin(this@AtyRegister, username, UserDataCache.getSingle().password)


                }
            }
            onFail { }

        }
    }

    /**
     * Posts the credentials with mode "0". errcode 0 means success; errcode 2 means an extra
     * verification step is required, and its details arrive in the text field; any other errcode
     * only shows errmsg.
     */
    fun doLogin(activity: Activity, username: String, password: String) {
        Log.e("${TAG}登录", "nts login");


        ntsHttp {
            url = "apisc/loginstep1";
            params.put("username", username)
            params.put("password", password)
            params.put("mode", "0")
            onSuccess {
                val json = JSONObject(it)

                Log.e(TAG + "登录", it);
                val text = json.optString("text")
                val msg = json.optString("errmsg")
                if (json.optInt("errcode") == 0) {
                    val loginBean = Gson().fromJson(json.optString("data"), UserLoginBean::class.java)

                    // The cache must be filled before the steps below, because the Linphone login
                    // reads the password back from it.
                    UserDataCache.getSingle().setUserInfo(loginBean, text)
                    val cache = UserDataCache.getSingle()
                    cache.account = username
                    cache.password = password
                    val instance = T9Service.getInstance()
                    instance.uploadContact()
                    // The SIP host and port come from the login data, and the password is the one
                    // cached just above, so it equals the password argument.
                    LinphoneHelper.loginLinphone(activity, username, UserDataCache.getSingle().password, loginBean.siphost, loginBean.sipport)
                    val intent = Intent(activity, MainActivity::class.java)
                    activity.startActivity(intent)
                    // The calling activity is finished so that back navigation from MainActivity
                    // does not return to it.
                    activity.finish()

                } else {
                    if (json.optInt("errcode") == 2) {
                        com.bralevo.lib.util.ToastUtil.show(msg)
                        doCheckCode(text, msg, activity, username)
                    } else {
                        com.bralevo.lib.util.ToastUtil.show(msg)
                    }

                }
            }
            onFail { }

        }


    }

    /**
     * Parses text as a flat string map and forwards its type and setp entries to ValidateActivity,
     * along with the phone number and the server message. A missing key becomes the string "null"
     * through toString on a null value.
     */
    fun doCheckCode(str: String, msg: String, activity: Activity, username: String) {
        val jsonType = object : TypeToken<Map<String, String>>() {}.type
        val maps = Gson().fromJson<Map<String, String>>(str, jsonType)
        val type = maps["type"].toString()
        val setp = maps["setp"].toString()
        val intent = Intent(activity, ValidateActivity::class.java)
        intent.putExtra("number", username)
        intent.putExtra("type", type)
        intent.putExtra("setp", setp)
        intent.putExtra("prompt", msg)
        activity.startActivity(intent)
    }

    companion object {

        /**
         * Same registration call as the instance requestReg, but it takes the activity explicitly
         * so it can be used without an AtyRegister instance, and it closes the progress dialog on
         * failure.
         */
        fun requestReg(activity: Activity, username: String, n_imei: String, invite_code: String) {

            http {
                url = "api/register";
                params.put("n_username", username)
                params.put("n_imei", n_imei)
                params.put("token", "")
                params.put("n_recommend", invite_code)
                onSuccess {
                    Log.e("注册", it);
                    var json = JSONObject(it)

                    var errcode = json.optInt("errcode")
                    var errmsg = json.optString("errmsg")
                    if (errcode == 200) {
                        var cacheBean = Gson().fromJson(json.optString("data"), LoginBean::class.java)
                        PreferenceUtils.setPrefString(activity, "token", cacheBean.token)
                        PreferenceUtils.setPrefString(activity, "userInfo", Gson().toJson(cacheBean.app_config))
                        PreferenceUtils.setPrefString(activity, "hot_search", cacheBean.app_config.hot_search)
                        PreferenceUtils.setPrefString(activity, "reappearance_open", cacheBean.app_config.reappearance_open)
                        LoginActivity.doLogin(activity, username, UserDataCache.getSingle().password)


                    }
                }
                onFail {
                    try {
                        (activity as BaseActivity).cancelProgressDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }


        }
    }
}
