/*
 * Robolectric tests of WeChat sign-in, phone binding and WeChat pay, run against the StubServer
 * and its Db maps. The WeChat API writes each request it sends to the log under tag WXAPI, and
 * sentReq reads that log, so the tests check what would go to WeChat without a WeChat app. Server
 * data sits in Db maps, and the tests change those maps before starting the code under test.
 * loadPayConfig logs in a known user and waits for the pay-settings reply; the pay tests call it
 * before building a TenpayHelper.
 */
package com.dalvorix.xtyp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.AppTestBase;
import com.bralevo.activity.BindPhoneActivity;
import com.bralevo.activity.BindWeChatActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpResult;
import com.dalvorix.xtyp.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.Db;
import stubserver.StubServer;

public class WeChatTest extends AppTestBase {

    /** The request the WeChat stand-in last logged as not carried, or null. */
    private static String sentReq() {
        String sent = null;
        // Scans every WXAPI log line and keeps the last one starting with sendReq, so after
        // several sends the newest wins; with no such line the result stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
            if (item.msg.startsWith("sendReq")) {
                sent = item.msg;
            }
        }
        return sent;
    }

    @Test
    public void signInNeedsAgreementThenSendsAuthRequest() {
        BindWeChatActivity a = Robolectric.buildActivity(BindWeChatActivity.class).setup().get();
        click(a, R.id.login_to_wechat);
        // With the agreement box unticked, the click only shows this toast, and the null from
        // sentReq confirms that nothing was sent.
        assertEquals("您需要阅读并同意用户协议。", ShadowToast.getTextOfLatestToast());
        assertNull(sentReq());
        ((CheckBox) a.findViewById(R.id.login_checkbox)).setChecked(true);
        click(a, R.id.login_to_wechat);
        // Passing sentReq() as the message prints the logged line if the check fails; the line
        // must name the SendAuth request class and the snsapi_userinfo scope.
        assertTrue(sentReq(), sentReq().contains("SendAuth$Req") && sentReq().contains("scope=snsapi_userinfo"));
    }

    @Test
    public void authResponseReachesServerAndShowsItsRefusal() {
        // The response is packed into a Bundle, the form in which WXEntryActivity reads it from
        // its intent extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "0a1b2c";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        assertTrue(ShadowToast.showedToast("授权成功"));
        // After the local success toast, the code goes to the server, which cannot verify it with
        // WeChat; the latest toast then carries that refusal, and waitFor covers the async call.
        waitFor(() -> "微信授权失败: 无法向微信核实授权码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindingRefusesBadNumberAndEmptyCodeThenSendsCodeAndBinds() {
        // Binding needs the openid already in the user cache; at the end the test checks that the
        // server's user record got it.
        UserDataCache.getSingle().setOpenId("oWX7f3a9c");
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.login_checkbox)).setChecked(true);
        EditText phone = a.findViewById(R.id.phone_number);
        // Seven digits fail the number check before the code is looked at; the eleven-digit number
        // then fails only on the empty code.
        phone.setText("1390000");
        click(a, R.id.bind_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("19900000007");
        click(a, R.id.bind_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Asking for a code makes the stub server record it in Db map sms under the number, and
        // the test reads it back from there instead of getting an SMS.
        click(a, R.id.gain_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.yan_number)).setText(String.valueOf(Db.map("sms").get("19900000007")));
        click(a, R.id.bind_btn);
        // On success the activity finishes with result code 200 and stores the number as the
        // cached account.
        waitFor(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("19900000007", UserDataCache.getSingle().getAccount());
        assertEquals("oWX7f3a9c", Db.user("19900000007").get("openid"));
    }

    /** The pay settings as the app loads them for the logged-in user. */
    private static void loadPayConfig() {
        loggedIn("13800000001", "123456", "tk13800000001");
        // The one-slot array lets the anonymous callback set a flag that the waitFor lambda can
        // read.
        boolean[] got = {false};
        TenpayHelper.requestWXConfig(new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                got[0] = true;
            }
        });
        waitFor(() -> got[0]);
    }

    @Test
    public void payWithoutAppIdAnswersFalseInsteadOfHanging() throws Exception {
        // With an empty wxappid in the server's pay settings, building the helper must show the
        // missing-config toast.
        Db.map("wechat_pay").put("wxappid", "");
        loadPayConfig();
        TenpayHelper helper = new TenpayHelper(BaseApplication.appContext);
        assertEquals("请设置微信支付配置！", ShadowToast.getTextOfLatestToast());
        // requestTenPay runs on its own daemon thread with a 5-second limit, so a hang fails as a
        // TimeoutException and cannot keep the JVM running.
        FutureTask<Boolean> pay = new FutureTask<>(() -> helper.requestTenPay("wx20240101prepay"));
        Thread payThread = new Thread(pay);
        payThread.setDaemon(true);
        payThread.start();
        assertFalse(pay.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void payRequestIsSignedWithConfiguredKeyAndPayEntryShowsResult() {
        loadPayConfig();
        // The false return is expected here; the test then checks the logged sendReq line, split
        // on spaces into key=value pairs, skipping fields that have no '=' or start with one.
        assertFalse(new TenpayHelper(BaseApplication.appContext).requestTenPay("wx20240101prepay"));
        Map<String, String> req = new HashMap<>();
        for (String field : sentReq().split(" ")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                req.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        Map<String, Object> pay = Db.map("wechat_pay");
        assertEquals(pay.get("wxmchid"), req.get("partnerId"));
        // The expected sign is the uppercased MD5 of appid, noncestr, package, partnerid, prepayid
        // and timestamp in that order, then &key= the merchant key; the nonce and timestamp are
        // read back from the request itself.
        String signed = "appid=" + pay.get("wxappid") + "&noncestr=" + req.get("nonceStr") + "&package=Sign=WXPay&partnerid="
                + pay.get("wxmchid") + "&prepayid=wx20240101prepay&timestamp=" + req.get("timeStamp") + "&key=" + pay.get("wxkey");
        assertEquals(StubServer.md5(signed).toUpperCase(), req.get("sign"));

        // errcode -2 must produce the cancel text; the same activity then gets errcode 0 through
        // newIntent, and the same message view must switch to the success text.
        Intent cancelled = new Intent().putExtra("wx_resp_type", 5).putExtra("wx_resp_errcode", -2);
        ActivityController<WXPayEntryActivity> payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, cancelled).setup();
        TextView msg = payEntry.get().findViewById(R.id.alert_message);
        assertEquals("支付失败：您取消了当前支付。", msg.getText().toString());
        payEntry.newIntent(new Intent().putExtra("wx_resp_type", 5).putExtra("wx_resp_errcode", 0));
        assertEquals("支付成功。", msg.getText().toString());
    }
}
