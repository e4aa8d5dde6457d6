/*
 * Shows the user's personal center: onLazyInitView attaches click handlers that open other
 * screens, either as fragments routed through AtyContainer or as activities started by Intent.
 * Each time the fragment becomes visible it requests api/userinfo to fill the referral code,
 * balances and earnings, and it calls UserDataCache.refreshData. Two seconds later a Handler
 * message copies the cached account and balances into the header views. The last parsed balances
 * are kept in companion fields, which the withdrawal screen receives. onDestroyView clears the
 * Handler's queue so that a pending update cannot run after the views are gone.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.bumptech.glide.Glide
import com.bralevo.activity.MyCouponActivity
import com.bralevo.activity.RechargeActivity
import com.bralevo.activity.WebViewActivity
import com.bralevo.activity.manager.FeedBackActivity
import com.bralevo.activity.manager.ManagerStoreLoginActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.FgtFavorit
import com.bralevo.wongxd.me.FgtLog
import com.bralevo.wongxd.me.FgtSetting
import com.bralevo.wongxd.me.FgtShare
import com.beltara.activity.MyTeamActivity
import com.beltara.activity.UpgradeActivity
import com.bralavik.activity.OrderActivity
import com.bralavik.utils.GlideCircleTransform
import com.bralavik.utils.MathUtil
import com.bralavik.utils.ToastUtil

import kotlinx.android.synthetic.main.fgt_personal_center.*

import org.json.JSONObject

import java.util.HashMap

import me.yokeyword.fragmentation.ISupportFragment

class FgtPersonalCenter : com.bralevo.wongxd.FgtTemp() {

    /**
     * Overrides the base class's layout hook with the personal-center layout.
     */
    internal override fun layoutRes() = com.dalvorix.xtyp.R.layout.fgt_personal_center

    /**
     * These are filled only by a successful getInfo response, so they stay null until then and the
     * avatar click does nothing.
     */
    private var getNickName: String? = null

    private var getPhoneNumber: String? = null

    /**
     * This is the app deep link that is tried only when checkPackage finds the app; otherwise the
     * same order list opens over http in WebViewActivity.
     */
    val ORDERURL = "taobao://h5.m.taobao.com/mlapp/olist.html"


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        head_image.setOnClickListener {
            // optString returns an empty string for a missing key, so a response without nickname
            // or mobile also blocks navigation here.
            if(!TextUtils.isEmpty(getNickName) && !TextUtils.isEmpty(getPhoneNumber)){
                start(FgtPersonalData.newInstance(getNickName, getPhoneNumber))
            }
        }
        // The avatar always shows the launcher icon, cropped by GlideCircleTransform; no user
        // picture is loaded.
        Glide.with(activity).load(com.dalvorix.xtyp.R.drawable.ic_launcher)
            .transform(GlideCircleTransform(activity)).into(head_image)


        //-----复制推荐码 进入查看收益
        copy_code.setOnClickListener {
            // Strips the label that getInfo puts in front of the code, so "激活码：AB12" yields
            // "AB12"; before getInfo succeeds the view holds only its layout text.
            var code = recommend_code.text.toString().removePrefix("激活码：")
            if (code.isBlank()) {
                ToastUtil.show("未能获取到推荐码")
                return@setOnClickListener
            }
            val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clip.text = code
            ToastUtil.show("成功复制推荐码")
        }

        view_report.setOnClickListener {
            start(FgtIncomeStatement())
        }

        my_team.setOnClickListener {
            startActivity(Intent(activity,MyTeamActivity::class.java))
        }

        //-----邀请朋友
        share_friends.setOnClickListener {
            // Unlike copy_code there is no blank check, so FgtShare receives whatever remains
            // after the prefix is removed.
            var code = recommend_code.text.toString().removePrefix("激活码：")
            start(FgtShare.newInstance(code))
        }

        //-----学院页面
        school_layout.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("title", "")
            // The page URL is the tk_host string resource, then the school path, then an app_id
            // query taken from the diy4 resource.
            intent.putExtra("url", getString(com.dalvorix.xtyp.R.string.tk_host) + "mdschool/index.html?app_id=" + getString(
                com.dalvorix.xtyp.R.string.diy4))
            startActivity(intent)
        }

        //------淘宝订单
        taobao_order.setOnClickListener {
            // If the package is present the deep link is tried first, and any exception from
            // startActivity falls back to the same WebView page used when the app is absent.
            if(checkPackage(activity,"com.taobao.taobao")){
                val intent = Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.data = Uri.parse(ORDERURL)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try{
                    startActivity(intent)
                }catch (e : Exception){
                    e.printStackTrace()
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("title", "淘宝订单")
                    intent.putExtra("url","http://h5.m.taobao.com/mlapp/olist.html")
                    startActivity(intent)
                }

            }else{
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title", "淘宝订单")
                intent.putExtra("url","http://h5.m.taobao.com/mlapp/olist.html")
                startActivity(intent)
            }
        }

        //------拉新赚钱
        make_money.setOnClickListener {
            // The token saved in preferences is appended as the token query parameter, and the
            // default is used when none is stored.
            val token = PreferenceUtils.getPrefString(activity, "token", "")
            val h5Path = getString(com.dalvorix.xtyp.R.string.tk_host) + "laxin/sync?appid=" + getString(com.dalvorix.xtyp.R.string.diy4) + "&token=" + token
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("title", "拉新赚钱")
            intent.putExtra("url", h5Path)
            startActivity(intent)
        }

        //-----我的收藏
        my_collection.setOnClickListener {
            start(FgtFavorit())
        }

        //-----浏览记录
        browse_record.setOnClickListener {
            start(FgtLog())
        }
        //------我的订单
        my_order.setOnClickListener {
            startActivity(Intent(activity, OrderActivity::class.java))
        }

        //----代理登陆
        proxy_login.setOnClickListener {
            startActivity(Intent(activity, ManagerStoreLoginActivity::class.java))
        }

        //-----每日签到
        sign_layout.setOnClickListener {
           requestSignDay()
        }

        //-----余额充值
        recharge_balance.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("title", "余额充值")
            // The URL is read from the cached user info at click time, so it reflects the most
            // recent cache refresh.
            intent.putExtra("url",UserDataCache.getSingle().userInfo.app.client_pay_url)
            startActivity(intent)
        }

        //-----余额查询
        balance_inquiry.setOnClickListener {
            showBalance(activity)
        }

        //-----服务电话
        service_telephone.setOnClickListener {
            try {
                val intent = Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the cached hotline number filled in; the
                // catch keeps a missing dialer or an unset cache from crashing the click.
                intent.data = Uri.parse("tel:"+UserDataCache.getSingle().userInfo.app.hotcall)
                startActivity(intent)
            }catch (ex : Exception){
                ex.printStackTrace()
            }
        }

        //---意见反馈
        feed_back.setOnClickListener {
            startActivity(Intent(activity,FeedBackActivity::class.java))
        }

        //----- 设置
        set_layout.setOnClickListener {
            start(FgtSetting())
        }

        //-----我的优惠券
        my_coupon.setOnClickListener {
            val intent = Intent(activity, MyCouponActivity::class.java)
            startActivity(intent)
        }

    }


    /**
     * 根据包名判断是否安装了某个应用
     */

    fun checkPackage(context: Context, packageName: String?): Boolean {
        // A null or empty name returns false without querying PackageManager.
        if (packageName == null || "" == packageName)
            return false
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and the
            // GET_UNINSTALLED_PACKAGES flag also matches apps that were uninstalled but kept their
            // data.
            context.packageManager
                .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    /**
     * Every start call in this class, including those in the click handlers, goes through
     * AtyContainer.startFgt with the host activity.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity, toFragment)
    }

    /**
     * This runs on each return to the fragment, so the profile request, the cache refresh and the
     * delayed header update repeat every time.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            this.getInfo()
            UserDataCache.getSingle().refreshData(activity)
            // setUserData runs about 2000 ms later and reads whatever UserDataCache holds at that
            // moment.
            mHandler.sendEmptyMessageDelayed(1, 2000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending message so that setUserData is not called against destroyed views.
        mHandler.removeCallbacksAndMessages(null)
    }

    //--- 个人中心接口
    private fun getInfo() = http {
        setUrl("api/userinfo")
        onSuccess {
            try {
                val body = JSONObject(it)
                val code = body.optInt("errcode")
                val msg = body.optString("errmsg")
                // Only errcode 200 updates the screen; any other code leaves every view and field
                // as it was.
                if (code == 200) {
                    val data = body.optJSONObject("data")
                    getNickName = data.optString("nickname")
                    getPhoneNumber = data.optString("mobile")
                    recommend_code.text = "激活码：" + data.optString("recommend_code")
                    user_balance.text = data.optString("balance")
                    blance = data.optString("balance").toDouble()
                    member_balance = data.optString("member_balance").toDouble()
                    // Each earnings value is parsed, passed through MathUtil.reservedDecimal and
                    // shown after a currency sign.
                    today_ygsr.text = "¥ " + MathUtil.reservedDecimal(data.optString("today_ygsr").toDouble())
                    month_ygsr.text = "¥ " + MathUtil.reservedDecimal(data.optString("month_ygsr").toDouble())
                    all_ygsr.text = "¥ " + MathUtil.reservedDecimal(data.optString("all_ygsr").toDouble())
                    upgrade_btn.text = data.optString("keep_title")

                    // is_keep 0 enables the button and attaches the upgrade listener, 1 disables
                    // it, and any other value leaves the previous state; toInt throws if the field
                    // is missing.
                    if(0 == data.optString("is_keep").toInt()){
                        upgrade_btn.isEnabled = true
                        upgrade_btn.setOnClickListener {
                            startActivity(Intent(activity,UpgradeActivity::class.java))
                        }
                    }else{
                        if(1 == data.optString("is_keep").toInt()){
                            upgrade_btn.isEnabled = false
                        }
                    }

                    // The listener is set only after a successful response and reads the companion
                    // values when clicked, so blance 12.5 is passed on as "12.5".
                    withdraw_layout.setOnClickListener {
                        start(FgtBindWithdrawalAccount.newInstance(blance.toString(),member_balance.toString(),"fy"))
                    }
                }

            }catch (ex : Exception){
                ex.printStackTrace()
            }
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun showBalance(context: Context?) {
        // The dialog is built from a custom layout, and its text views are filled from
        // UserDataCache when it opens.
        val dialog = AlertDialog.Builder(context).create()
        val inflate = LayoutInflater.from(context).inflate(com.dalvorix.xtyp.R.layout.dialog_balance_view, null)
        val tvAccount = inflate.findViewById(com.dalvorix.xtyp.R.id.tvAccount) as TextView
        val tvBalance = inflate.findViewById(com.dalvorix.xtyp.R.id.tvBalance) as TextView
        val tvGold = inflate.findViewById(com.dalvorix.xtyp.R.id.tvGold) as TextView
        val tvVip = inflate.findViewById(com.dalvorix.xtyp.R.id.tvVip) as TextView
        val tvTimeout = inflate.findViewById(com.dalvorix.xtyp.R.id.tvTimeout) as TextView
        tvAccount.text = "账户：" + UserDataCache.getSingle().account
        tvBalance.text = "余额：${UserDataCache.getSingle().userInfo.balance}"
        tvGold.text = "购物金：${UserDataCache.getSingle().userInfo.exchange_balance}"
        tvTimeout.text = "有效期：${UserDataCache.getSingle().userInfo.expdate}"
        // Recharge starts RechargeActivity before closing the dialog; the gold-exchange button
        // only closes it.
        inflate.findViewById<View>(com.dalvorix.xtyp.R.id.btnRecharge).setOnClickListener {
            context?.startActivity(Intent(context, RechargeActivity::class.java))
            dialog.dismiss()
        }
        inflate.findViewById<View>(com.dalvorix.xtyp.R.id.btnGoldExchange).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setView(inflate)
        dialog.show()
    }


    /**
     * These are shared by every instance and last for the whole process, holding the balances from
     * the last response that parsed successfully.
     */
    companion object {
        //--余额
        var blance = 0.00
        var member_balance = 0.00
    }

    /**
     * Posts the cached account name and password as form fields, then shows the server's errmsg as
     * a toast, whatever the outcome.
     */
    private fun requestSignDay(){
        val map: MutableMap<String, String> = HashMap()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("need3/signday", map, String::class.java, object : HttpCallBackListener<Any>() {
            override fun onBack(result: HttpResult<Any>) {
                Toast.makeText(activity,result.errmsg,Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 接收处理消息
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    try {
                        setUserData()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setUserData() {
        user_name.text = UserDataCache.getSingle().account
        user_balances.text = "余额：${UserDataCache.getSingle().userInfo.balance}"
        exchange_balance.text = "购物金：${UserDataCache.getSingle().userInfo.exchange_balance}"
    }

}
