/*
 * Collects a phone number and a verification code, asks the server to send the code, then posts a
 * bind request that also carries the cached openid and password. All three clickable views enter
 * through onViewClicked. gainCode disables its button before requesting a code; on success btnEx
 * counts down 60 seconds on a worker thread and reports each second to codeHandle, which updates
 * the button. A successful bind writes the account, user info and password to UserDataCache, sets
 * result 200 and closes. phoneNum is shared by both requests and is re-read from the field on each
 * click.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.xtyp.R;

import java.util.HashMap;

/**
 * 微信登录时 未绑定手机的话 跳转到此页面输入手机号码绑定手机号
 */

public class BindPhoneActivity extends BaseActivity {

    private static final String TAG = BindPhoneActivity.class.getName();

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.yan_number)
    EditText yanNumber;
    @BindView(R.id.gain_code)
    TextView gainCode;
    @BindView(R.id.bind_btn)
    TextView bindBtn;
    @BindView(R.id.login_checkbox)
    CheckBox loginCheckbox;
    @BindView(R.id.login_agreement)
    TextView loginAgreement;
    private SpannableString spannableString;

    private String phoneNum;
    private String yanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // ButterKnife.bind has to come after setContentView so the required views exist, and
        // before initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("绑定手机");
        //把协议文字中的一段设为可点击的链接
        spannableString = new SpannableString(loginAgreement.getText().toString());
        // The link target is the API domain followed by a rules path that carries this app's
        // package id.
        String sb = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan myURLSpan = new URLSpan(sb);
        // The span covers characters 10 to 13 of the agreement text, because the end index is
        // exclusive. The text must therefore be at least 14 characters long or setSpan throws.
        // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either edge.
        spannableString.setSpan(myURLSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginAgreement.setText(spannableString);
        // Without LinkMovementMethod the URLSpan is only drawn as a link and does not react to
        // taps.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Shows the keyboard on entry and resizes the window, so the input fields stay above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean isMobile(String phone) {
        // Null and empty input both return false here, so matches is never called on null.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // matches requires the whole string to fit the pattern, so only 11-digit numbers pass.
            // For example, "13000000000" passes, while "12000000000" and the 12-digit
            // "130000000000" fail.
            String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9其中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
            return phone.matches(telRegex);
        }
    }

    @OnClick({R.id.title_back, R.id.bind_btn, R.id.gain_code})
    public void onViewClicked(View view) {
        // Any id outside these three cases falls through with no action.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bind_btn:
                bindPhone();
                break;
            case R.id.gain_code:
                gainCode();
                break;
        }
    }

    /**
     * The handler is created while the activity is being constructed on the main thread, so it
     * runs on that thread's looper. That lets it change gainCode even though btnEx sends from a
     * worker thread. Returning false lets the Handler's own handleMessage run after this callback.
     */
    private Handler codeHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // what 1 ends the countdown and re-enables the button. what 0 carries the remaining
            // seconds in arg1.
            if (message.what == 1) {
                gainCode.setText("获取验证码");
                gainCode.setClickable(true);
            }
            if (message.what == 0) {
                gainCode.setText(message.arg1 + " s重新发送 ");
            }
            return false;
        }
    });

    private void btnEx() {
        // The button stays disabled for the whole countdown, and only the final what 1 message
        // enables it again.
        gainCode.setClickable(false);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Sends 60, 59 and so on down to 1, one per second, so the label shows 60 first
                // and 1 last. The reset arrives about 60 seconds after the start.
                for (int i = 60; i > 0; i--) {
                    try {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = i;
                        codeHandle.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts that second short, and the loop carries on with
                        // the next count.
                        e.printStackTrace();
                    }
                }
                codeHandle.sendEmptyMessage(1);
            }
        };
        new Thread(run).start();
    }

    private void bindPhone() {
        phoneNum = phoneNumber.getText().toString().trim();
        // The agreement is checked first, then the phone number, then the code, and the first
        // failure shows a message and stops.
        if (!loginCheckbox.isChecked()) {
            ToastUtil.show("您需要阅读并同意用户协议。");
            return;
        }
        if (!TextUtils.isEmpty(phoneNum) && isMobile(phoneNum)) {
            yanCode = yanNumber.getText().toString().trim();
            if (TextUtils.isEmpty(yanCode)) {
                com.bralavik.utils.ToastUtil.show("请输入验证码");
                yanNumber.requestFocus();
                return;
            }
            // The password is read once and captured for the callback, so the value that was sent
            // is the one written back after success.
            final String password = UserDataCache.getSingle().getPassword();
            HashMap<String, String> map = new HashMap<>();
            map.put("rnd_code", yanCode);
            map.put("openid", UserDataCache.getSingle().getOpenId());
            map.put("username", phoneNum);
            map.put("password", password);
            map.put("mode", "0");
            HttpRequest.getSingle().post("http://api.example:2015/needv2/bindphone",
                    map, UserLoginBean.class, new HttpCallBackListener<UserLoginBean>() {
                        @Override
                        public void onBack(HttpResult<UserLoginBean> result) {
                            Log.d(TAG, "HttpResult: " + result.errcode + "===" + result.data);
                            // errcode 0 means the phone was bound. Any other code shows the server
                            // message and leaves the screen open for another try.
                            if (result.errcode == 0) {
                                Log.i(TAG, "onBack: 绑定手机号码成功");
                                com.bralavik.utils.ToastUtil.show(result.errmsg);
                                UserDataCache.getSingle().setAccount(phoneNum);
                                UserLoginBean data = result.data;
                                UserDataCache.getSingle().setUserInfo(data, result.text);
                                UserDataCache.getSingle().setPassword(password);
                                // BindWeChatActivity started this screen with request 100, and on
                                // return it reads the account saved above.
                                setResult(200);
                                finish();
                            } else {
                                com.bralavik.utils.ToastUtil.show(result.errmsg);
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            phoneNumber.requestFocus();
            return;
        }
    }

    private void gainCode() {
        phoneNum = phoneNumber.getText().toString().trim();
        // This is the same validation as in bindPhone, so an invalid number never reaches the
        // server.
        if (!TextUtils.isEmpty(phoneNum) && isMobile(phoneNum)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phoneNum);
            // 请求未返回前不能再点
            gainCode.setClickable(false);
            HttpRequest.getSingle().post("http://api.example:2015/needv2/newsendmsgByBind",
                    map, null, new HttpCallBackListener() {
                        @Override
                        public void onBack(HttpResult result) {
                            Log.d(TAG, "HttpResult: " + result.errcode + "===" + result.data);
                            // On success the countdown keeps the button disabled. On failure it is
                            // re-enabled at once so the user can retry.
                            if (result.errcode == 0) {
                                com.bralavik.utils.ToastUtil.show(result.errmsg);
                                Log.i(TAG, result.errmsg);
                                btnEx();
                            } else {
                                gainCode.setClickable(true);
                                com.bralavik.utils.ToastUtil.show(result.errmsg);
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            phoneNumber.requestFocus();
            return;
        }
    }
}
