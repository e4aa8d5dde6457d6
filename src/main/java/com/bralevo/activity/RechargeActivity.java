/*
 * Handles prepaid-card top-up for a typed phone number. onCreate inflates the layout, then
 * initView finds the views, setListener wires the back row and the pay button, and initData sets
 * the title and links part of the agreement text. A pay tap needs the agreement box ticked and
 * passes local checks on the three fields before recharge posts them to the payment endpoint. The
 * reply's errcode and extcode decide whether to offer a login, just close, pass the result to
 * BindWeChatActivity, or show the server message.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡支付
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private Button btPay;
    private EditText _phoneNumber;
    private EditText _cardNumber;
    private EditText _cardPassword;
    private LinearLayout left_layout;
    private TextView center_text;
    private CheckBox mCheckBox;
    private TextView agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycard_activity);
        // Order matters: setListener and initData use the fields that initView assigns, so calling
        // them first would throw a NullPointerException.
        initView();
        setListener();
        initData();
    }


    public void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        center_text = (TextView) findViewById(R.id.center_text);
        _phoneNumber = (EditText) findViewById(R.id.card_phone);
        _cardNumber = (EditText) findViewById(R.id.card_number);
        _cardPassword = (EditText) findViewById(R.id.card_password);
        _phoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        _cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        _cardPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        btPay = (Button) findViewById(R.id.bt_card_pay);
        mCheckBox = (CheckBox) findViewById(R.id.recharge_checkbox);
        agreement = (TextView) findViewById(R.id.recharge_agreement);
    }

    private void setListener() {
        left_layout.setOnClickListener(this);
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order, and each failure shows one toast and returns, so
                // only the first problem found is reported.
                if (!mCheckBox.isChecked()) {
                    ToastUtil.show("您需要阅读并同意充值协议");
                    return;
                }
                String phoneNumber = _phoneNumber.getText().toString().trim();
                String cardNumber = _cardNumber.getText().toString().trim();
                String cardPassword = _cardPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(cardPassword)) {
                    ToastUtil.show("请先填写手机号码、充值卡卡号、充值卡密码。");
                    return;
                }
                // Accepts exactly 11 or 12 characters after trimming; a 10-character entry fails
                // both comparisons and is rejected.
                if (phoneNumber.length() != 11&&phoneNumber.length() != 12) {
                    ToastUtil.show("请输入正确的手机号码。");
                    return;
                }
                // Bounds are inclusive: 4 and 20 characters pass, 3 or 21 are rejected; the
                // password check below uses the same range.
                if (cardNumber.length() < 4 || cardNumber.length() > 20) {
                    ToastUtil.show("请输入正确的卡号。");
                    return;
                }
                if (cardPassword.length() < 4 || cardPassword.length() > 20) {
                    ToastUtil.show("请输入正确的卡号密码。");
                    return;
                }
                recharge(phoneNumber, cardNumber, cardPassword);
            }
        });
    }

    private void initData() {
        center_text.setText("快捷充值");
        SpannableString ss = new SpannableString(agreement.getText().toString());
        // The link target is the API domain followed by a wap/rule path carrying the app's package
        // id and the type segment login.
        String uri = HttpRequest.getSingle().getApiDomain() + "wap" + "/" + "rule" + "/" + "aid" + "/" + GlobalData.getInstance().appInfoUtil.getPackageId()
                + "/" + "type" + "/" + "login";
        // Characters 10 through 13 of the agreement text become the link, so the text must be at
        // least 14 characters long or setSpan throws.
        ss.setSpan(new URLSpan(uri),10,14,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(ss);
        // Without LinkMovementMethod the URLSpan is drawn but tapping it does not open the link.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // Only the back row is registered with this listener; the pay button has its own anonymous
        // listener.
        if (view == left_layout) {
            this.finish();
        }
    }

    /**
     * 充值卡支付
     */
    private void recharge(final String phoneNumber, String cardNumber, String cardPassword) {

        if (NetworkInfoUtil.isAvailable()) {
            Map<String, String> param = new HashMap<>();
            param.put("username", phoneNumber);
            param.put("cardname", cardNumber);
            param.put("cardpass", cardPassword);

            HttpRequest.getSingle().post("apisc/payment", param, HashMap.class, new HttpCallBackListener<HashMap>() {

                @Override
                public void onBack(HttpResult<HashMap> result) {
                    if (result.errcode == 0) {
                        // String.valueOf turns a missing extcode into the text null, so that case
                        // takes the plain success branch (toast and close), as does any value
                        // other than 1.
                        String extcode = String.valueOf(result.data.get("extcode"));
                        if ("1".equals(extcode)) {
                            // Confirming starts a login with the entered phone number and the
                            // password held in UserDataCache; the screen is not finished here.
                            showAlertDialog("温馨提示:", "恭喜您充值成功，是否直接登入", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressDialog("正在登录中...");
                                    LoginActivity.doLogin(RechargeActivity.this, phoneNumber,
                                            UserDataCache.getSingle().getPassword());
                                }
                            });

                        }else{
                            ToastUtil.show("充值成功");
                            RechargeActivity.this.finish();
                        }
                    }else if (result.errcode == 2) {
                        ToastUtil.show(result.errmsg);
                        // The whole result and the phone number are handed to
                        // BindWeChatActivity.doCheckCode after the server message is shown.
                        BindWeChatActivity.doCheckCode(result, RechargeActivity.this, phoneNumber);
                    } else {
                        ToastUtil.show(result.errmsg);
                    }
                }
            });
        } else {
            ToastUtil.show("网络不可用，请检查网络。");
        }
    }
}
