/*
 * Shows a personal-centre screen and keeps its account figures current. onLazyInitView wires click
 * listeners on the inflated layout: they open other fragments through AtyContainer, copy the
 * referral code, or launch an external app or web page. onSupportVisible calls getInfo each time
 * the fragment becomes visible. getInfo fills the name, referral code and earnings views from
 * api/userinfo and stores the balance in the shared field blance, which the withdraw button passes
 * on. The copy and share listeners read tv_activite_code, so they only see a code after getInfo
 * has succeeded.
 */
package com.bralevo.wongxd.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.bralevo.activity.MessageActivity
import com.bralevo.activity.WebViewActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.views.view.CircleImageView
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.FgtWeb
import com.bralevo.wongxd.common.http
import com.dalvorix.taobaoke.R
import com.bralavik.utils.ToastUtil

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

class FgtMe : FgtTemp() {
    /**
     * Custom-scheme link opened with ACTION_VIEW when the external app is installed; the web
     * fallback uses the http form of the same path.
     */
    val ORDERURL = "taobao://h5.m.taobao.com/mlapp/olist.html"

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and readable from other
         * classes; it stays 0.00 until a successful getInfo parses a balance.
         */
        var blance = 0.00
    }
    /**
     * Runs once, with the view already inflated, so each listener below is attached a single time
     * and requireView is safe inside the callbacks.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
            startActivity(Intent(activity, MessageActivity::class.java))
        }

        requireView().findViewById<RoundTextView>(R.id.tv_copy).setOnClickListener {
            val tv_code = requireView().findViewById<TextView>(R.id.tv_activite_code)
            val code = tv_code.text.toString()
            // The code view is empty until getInfo fills it, so a click before the first
            // successful refresh lands here.
            if (code.isBlank()) {
                ToastUtil.show("未能获取到推荐码")
                return@setOnClickListener
            }
            val cbm: ClipboardManager =
                    requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Replaces the clipboard contents with the code as plain text.
            cbm.text = code
            ToastUtil.show("成功复制推荐码")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_goto_income_detail).setOnClickListener {
            start(com.beltara.fragment.FgtIncomeStatement())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_tuijianhaoyou).setOnClickListener {
            // Passes whatever text the code view holds at click time, which can be empty before
            // getInfo has succeeded.
            start(FgtShare.newInstance(requireView().findViewById<TextView>(R.id.tv_activite_code).text.toString()))
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_team).setOnClickListener {
            start(FgtMyTeam())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_tao_order).setOnClickListener {
            // When the package is installed, the scheme link is tried first. Any exception from
            // startActivity, such as no activity resolving the scheme, falls back to
            // WebViewActivity, which is also the path when the app is missing.
            if (checkPackage(requireActivity(), "com.taobao.taobao")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(ORDERURL)//订单
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("title", "淘宝订单")
                    intent.putExtra("url", "http://h5.m.taobao.com/mlapp/olist.html")
                    startActivity(intent)
                }
            } else {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("title", "淘宝订单")
                intent.putExtra("url", "http://h5.m.taobao.com/mlapp/olist.html")
                startActivity(intent)
            }

        }
        requireView().findViewById<LinearLayout>(R.id.ll_tao_cart).setOnClickListener {
            // As with the order link, a scheme that cannot be resolved falls back to the web page.
            if (checkPackage(requireActivity(), "com.taobao.taobao")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("taobao://cart.taobao.com/cart.html")
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("title", "购物车")
                    intent.putExtra("url", "taobao://cart.taobao.com/cart.html")
                    startActivity(intent)
                }
            } else {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("title", "购物车")
                intent.putExtra("url", "taobao://cart.taobao.com/cart.html")
                startActivity(intent)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_help).setOnClickListener {
            // Requests the help page with type=help and hands the response body to FgtWeb as its
            // HTML content under the title.
            http {
                url = "taoshop/web"
                params["type"] = "help"
                onSuccess { html ->
                    start(FgtWeb.newInstance("帮助", html))
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener {
            start(FgtSetting())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            start(FgtAbout())
        }
        // Loads a fixed drawable from another module's resources into the round header; it is not
        // the user's avatar.
        Glide.with(this)
                .load(com.dalvorix.xtyp.R.drawable.w_icon)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_header))
        requireView().findViewById<LinearLayout>(R.id.ll_charge).setOnClickListener {
            Log.e("个人中心 充值",UserDataCache.getSingle().getUserInfo().app.client_pay_url)
            // Builds home_url + "/pay/client/u/" + account + "/aid/" + packageid. For example, H,
            // A and P give "H/pay/client/u/A/aid/P". This value is written to the log, while the
            // page opened below uses client_pay_url from the cached user info.
            val chargeUrl = getString(com.bralevo.push.R.string.home_url) + "/pay/client/u/" +
                    UserDataCache.getSingle().getAccount() + "/aid/" + getString(com.bralevo.push.R.string.packageid)
            Log.e("个人中心 充值  chargeUrl", chargeUrl)
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "在线充值")
            intent.putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url)

            startActivity(intent)
        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which maps to false.
     * A null or empty name returns false before any lookup. GET_UNINSTALLED_PACKAGES also matches
     * packages that were removed but kept their data.
     */
    fun checkPackage(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        return true
    }

    /**
     * Layout resource this fragment shows, taken from another module's R class.
     */
    override fun layoutRes(): Int {
        return com.dalvorix.xtyp.R.layout.fgt_me
    }

    /**
     * Does not call super, so every start in this class opens the target through
     * AtyContainer.startFgt on the host activity.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(requireActivity(), toFragment)
    }

    /**
     * Runs each time the fragment is shown, so the figures refresh after returning from withdraw
     * or other screens. The try only guards exceptions thrown while starting the request.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            getInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only errcode 200 updates the UI; any other code leaves the views as they were.
     */
    fun getInfo() {
        http {
            url = "api/userinfo"
            onSuccess {
                try {
                    val json = JSONObject(it)
                    val code = json.optInt("errcode")
                    val msg = json.optString("errmsg")
                    if (code == 200) {
                        // A missing data object makes the optString calls below throw, and the
                        // catch at the end swallows it.
                        val data = json.optJSONObject("data")
                        requireView().findViewById<TextView>(R.id.tv_name).text =
                                data.optString("nickname")
                        requireView().findViewById<TextView>(R.id.tv_activite_code).text =
                                data.optString("recommend_code")
                        requireView().findViewById<TextView>(R.id.tv_money).text = "可提现金额:   ￥ " + data.optString("balance")
                        blance=data.optString("balance").toDouble()
                        requireView().findViewById<TextView>(R.id.tv_today).text =
                                "￥ ${data.optString("today_ygsr")}"
                        requireView().findViewById<TextView>(R.id.tv_month).text =
                                "￥ ${data.optString("month_ygsr")}"
                        requireView().findViewById<TextView>(R.id.tv_total).text =
                                "￥ ${data.optString("all_ygsr")}"

                        // Each successful refresh attaches a new listener that reads blance at
                        // click time. A balance of "12.50" is therefore passed on as "12.5".
                        requireView().findViewById<RoundTextView>(R.id.tv_withdraw).setOnClickListener {
                           start(FgtWithDraw.newInstance(blance.toString(),"fy"))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
