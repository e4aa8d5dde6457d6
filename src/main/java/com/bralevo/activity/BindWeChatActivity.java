/*
 * Shows the WeChat authorization screen and moves the user on from it. On start it goes straight
 * to MainActivity when both an account and a password are cached; otherwise it picks a server if
 * no domain is stored. Tapping the login view sends a WeChat auth request. BindReceiver handles
 * the local "bind_phone" broadcasts and either opens BindPhoneActivity for request 100 or logs in
 * and opens MainActivity. newLogin posts the cached account with the device sign and saves the
 * returned token and app config in preferences.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.selectdomain.ServerManager;
import com.dalvorix.xtyp.R;
import com.dalvorix.xtyp.wxapi.Constants;
import com.bralavik.bean.LoginBean;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class BindWeChatActivity extends BaseActivity {
    private static final String TAG = BindWeChatActivity.class.getName();

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.login_checkbox)
    CheckBox loginCheckbox;
    @BindView(R.id.login_agreement)
    TextView textPolicy;
    @BindView(R.id.login_to_wechat)
    TextView loginToWechat;
    /**
     * The receiver is kept so onDestroy can unregister it, and it is cleared afterwards so the
     * null check skips a second unregister.
     */
    private BindReceiver receiver;
    private SpannableString spannableString;

    /**
     * 双击退出系统计时参数
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_we_chat);
        ButterKnife.bind(this);
        titleText.setText("授权登录");
        IntentFilter filter = new IntentFilter("bind_phone");
        receiver = new BindReceiver();
        // 只收本应用 WXEntryActivity 发的广播
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        LinphoneHelper.init(this);
        String account = UserDataCache.getSingle().getAccount();
        String password = UserDataCache.getSingle().getPassword();
        Log.d(TAG, "onCreate: 回到微信登录页面");
        // Both values must be non-empty, so a cached account alone does not skip this screen.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing after startActivity means that pressing back in MainActivity does not
            // return here.
            finish();
        } else {
            // A server is selected only when no domain is stored yet.
            if (TextUtils.isEmpty(ServerManager.getInstance().getDomain())) {
                ServerManager.getInstance().selectServer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //把协议文字中的一段设为可点击的链接
        spannableString = new SpannableString(textPolicy.getText().toString());
        String sb = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan myURLSpan = new URLSpan(sb);
        spannableString.setSpan(myURLSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPolicy.setText(spannableString);
        textPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void newLogin(String username) {
        // The guard only requires some cached account, but the username argument is what is
        // actually sent.
        if (UserDataCache.getSingle().getAccount() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("n_username", username);
            map.put("n_imei", GlobalData.getInstance().deviceData.getUniqueSign());
            HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                    DataDao.LOGIN, map, this, LoginBean.class,
                    new INetListenner() {
                        @Override
                        public void onResult(IBaseModel result) {
                            // Only an HttpResultNew with what 1 is handled, and any other result
                            // is ignored. Code 200 with data saves the login, code 200 without
                            // data does nothing, and any other code shows the server message.
                            if (result instanceof HttpResultNew) {
                                HttpResultNew httpResult = (HttpResultNew) result;
                                if (httpResult.what == 1) {
                                    if (httpResult.getErrcode() == 200) {
                                        if (httpResult.getData() != null) {
                                            LoginBean loginBean = (LoginBean) httpResult.getData();
                                            PreferenceUtils.setPrefString(BindWeChatActivity.this, "token", loginBean.getToken());
                                            System.out.println("userInfo/////" + loginBean.getApp_config().getApp_name() + "tooken///" + loginBean.getToken());
                                            // The app config is stored as Gson JSON, and its
                                            // hot_search value is also stored on its own.
                                            PreferenceUtils.setPrefString(BindWeChatActivity.this, "userInfo", new Gson().toJson(loginBean.getApp_config()));
                                            PreferenceUtils.setPrefString(BindWeChatActivity.this, "hot_search", loginBean.getApp_config().getHot_search());
                                            // 收到 main 广播时已打开首页并关闭本页
                                            if (!isFinishing()) {
                                                startActivity(new Intent(BindWeChatActivity.this, MainActivity.class));
                                                finish();
                                            }
                                        }

                                    } else {
                                        String msg = httpResult.getMsg();
                                        Toast.makeText(BindWeChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }, 1, true);
        }
    }

    /**
     * Parses result.text as a JSON object. String.valueOf turns a missing "type" or "setp" into
     * the text "null" rather than failing. It then opens ValidateActivity from self with the
     * number, both values and the server message as the prompt.
     */
    public static void doCheckCode(HttpResult result, Activity self, String number) {
        HashMap hashMap = JSON.parseObject(result.text, HashMap.class);
        String type = String.valueOf(hashMap.get("type"));
        String setp = String.valueOf(hashMap.get("setp"));
        Intent intent = new Intent(self, ValidateActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("type", type);
        intent.putExtra("setp", setp);
        intent.putExtra("prompt", result.errmsg);
        self.startActivity(intent);
    }

    @OnClick({R.id.title_back, R.id.login_to_wechat, R.id.login_agreement})
    public void onViewClicked(View view) {
        // Clicks on login_agreement reach the default branch and do nothing here.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.login_to_wechat:
                weLogin();
                break;
            default: break;
        }
    }

    private void weLogin() {
        // Without the agreement checked, no auth request is sent.
        if (!loginCheckbox.isChecked()) {
            ToastUtil.show("您需要阅读并同意用户协议。");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user info, and the state is a fixed string.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Constants.wx_api must already be set up. The reply does not come back to this method.
        Constants.wx_api.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the one BindReceiver uses to open BindPhoneActivity. resultCode is not
        // checked, so a bind is recognised by a non-empty cached account, which BindPhoneActivity
        // writes when binding succeeds.
        if (requestCode == 100 && UserDataCache.getSingle().getAccount() != null && !TextUtils.isEmpty(UserDataCache.getSingle().getAccount())) {
            newLogin(UserDataCache.getSingle().getAccount());
            UserDataCache.getSingle().setBindWechart(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back counts; held-key repeats and other keys go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // exitTime starts at 0, so the first press always shows the hint. For example, a
            // second press 1500 ms later exits, while one 2500 ms later shows the hint again and
            // restarts the timer.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process, not just this screen.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class BindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast must carry a "what" string extra. "phone" opens the bind screen for
            // request 100, and "main" finishes the login here.
            if (intent.getStringExtra("what").equals("phone")) {
                startActivityForResult(new Intent(BindWeChatActivity.this, BindPhoneActivity.class), 100);
            }
            if (intent.getStringExtra("what").equals("main")) {
                // The cached user's mobile becomes the account before newLogin runs, because
                // newLogin does nothing while the account is null.
                UserDataCache.getSingle().setAccount(UserDataCache.getSingle().getUserInfo().mobile);
                newLogin(UserDataCache.getSingle().getAccount());
                UserDataCache.getSingle().setBindWechart(true);
                startActivity(new Intent(BindWeChatActivity.this, MainActivity.class));
                finish();
            }
        }
    }
}
