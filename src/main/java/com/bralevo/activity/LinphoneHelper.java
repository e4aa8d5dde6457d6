/*
 * Wraps the SipCore voice stack. init starts it, loginLinphone starts it and registers an account
 * unless the host is empty, call dials and then opens CallActivity, and exit stops it. call can
 * register on demand, using the account, password and SIP host cached in UserDataCache when its
 * first dial fails.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.Log;

import sipstack.SipCore;

/**
 * 网络电话: 启动语音协议栈, 登录语音账号, 拨打, 退出
 */
public class LinphoneHelper {

    public static void init(Context context) {
        SipCore.start(context);
    }

    /** 用登录账号在语音服务器上注册; 没有服务器地址时不注册 */
    public static void loginLinphone(Activity activity, String username, String password, String siphost, String sipport) {
        if (TextUtils.isEmpty(siphost)) {
            Log.e("LinphoneHelper", "没有语音服务器地址");
            return;
        }
        init(activity);
        // An empty port falls back to 5060, so sipport "" registers on siphost:5060; the host was
        // already checked non-empty above.
        SipCore.register(username, password, siphost, TextUtils.isEmpty(sipport) ? "5060" : sipport);
    }

    /** 通过语音协议栈拨打号码并打开通话界面; 本次启动还没注册时先用缓存的账号注册 */
    public static void call(View anchor, String number, String name) {
        Activity activity = (Activity) anchor.getContext();
        boolean calling = SipCore.call(number);
        UserLoginBean info = UserDataCache.getSingle().getUserInfo();
        // A failed first dial with cached user info leads to one registration and one retry. With
        // no cached info the first result stands.
        if (!calling && info != null) {
            loginLinphone(activity, UserDataCache.getSingle().getAccount(), UserDataCache.getSingle().getPassword(), info.siphost, info.sipport);
            calling = SipCore.call(number);
        }
        // CallActivity opens even when both dials failed; the "calling" extra carries the outcome
        // to it.
        activity.startActivity(new Intent(activity, CallActivity.class)
                .putExtra("number", number).putExtra("name", name).putExtra("calling", calling));
    }

    public static void exit() {
        SipCore.stop();
    }
}
