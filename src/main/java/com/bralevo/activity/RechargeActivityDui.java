/*
 * Tops up a balance with a prepaid card for the logged-in account. After ButterKnife binds the
 * views, initData fills in the cached account number and links part of the agreement text. A pay
 * tap goes through onViewClicked to recharge, which checks the agreement box, the phone number and
 * the card fields, then posts them to the payment endpoint. Each reply is shown in a dialog whose
 * confirm button closes the screen only on errcode 0, and an errcode 2 result is also passed to
 * BindWeChatActivity.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.dalvorix.xtyp.R;
import com.bralavik.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 余额充值
 */
public class RechargeActivityDui extends BaseActivity{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.card_password)
    EditText cardPassword;
    @BindView(R.id.bt_card_pay)
    Button btCardPay;
    @BindView(R.id.recharge_checkbox)
    CheckBox rechargeCheckbox;
    @BindView(R.id.recharge_agreement)
    TextView rechargeAgreement;
    @BindView(R.id.card_phone)
    EditText cardPhone;
    private CustomDialog dialog;
    /**
     * Starts as the cached account and is replaced by the validated input just before a request;
     * the response callback reads this field when it handles errcode 2.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_dui);
        // Must follow setContentView, since binding looks up the ids in the inflated layout and
        // throws for any id that is missing.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleText.setText("余额充值");
        phoneNumber = UserDataCache.getSingle().getAccount();
        cardPhone.setText(phoneNumber);
        SpannableString ss = new SpannableString(rechargeAgreement.getText().toString());
        String uri = HttpRequest.getSingle().getApiDomain() + "wap" + "/" + "rule" + "/" + "aid" + "/" + GlobalData.getInstance().appInfoUtil.getPackageId()
                + "/" + "type" + "/" + "login";
        // Characters 10 through 13 become the link, so the agreement text must be at least 14
        // characters long or setSpan throws.
        ss.setSpan(new URLSpan(uri), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rechargeAgreement.setText(ss);
        rechargeAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.title_back, R.id.bt_card_pay, R.id.recharge_checkbox, R.id.recharge_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_card_pay:
                recharge();
                break;
            // Checkbox and agreement clicks do nothing here: the box toggles itself and is read in
            // recharge, and the agreement link opens through LinkMovementMethod.
            case R.id.recharge_checkbox:
                break;
        }
    }

    private void recharge() {
        if (!rechargeCheckbox.isChecked()) {
            ToastUtil.show("您需要阅读并同意充值协议。");
            return;
        }
        String cardPhoneText = cardPhone.getText().toString().trim();
        // Empty input and a wrong format get separate messages, and both move focus back to the
        // field; the card fields follow the same pattern, but their length errors leave focus
        // where it is.
        if (cardPhoneText == null || TextUtils.isEmpty(cardPhoneText)) {
            ToastUtil.show("请输入手机号");
            cardPhone.requestFocus();
            return;
        }else {
            if (!isMobile(cardPhoneText)) {
                ToastUtil.show("请输入正确的手机号");
                cardPhone.requestFocus();
                return;
            }
        }
        phoneNumber = cardPhoneText;
        String card_number = cardNumber.getText().toString().trim();
        if (card_number == null || TextUtils.isEmpty(card_number)) {
            ToastUtil.show("请输入卡号");
            cardNumber.requestFocus();
            return;
        }else if (card_number.length() < 4 || card_number.length() > 20) {
            com.bralevo.lib.util.ToastUtil.show("请输入正确的卡号。");
            return;
        }
        String card_password = cardPassword.getText().toString().trim();
        if (card_password == null || TextUtils.isEmpty(card_password)) {
            ToastUtil.show("请输入充值密码");
            cardPassword.requestFocus();
            return;
        }else if (card_password.length() < 4 || card_password.length() > 20) {
            com.bralevo.lib.util.ToastUtil.show("请输入正确的卡号密码。");
            return;
        }

        if (NetworkInfoUtil.isAvailable()) {
            Map<String, String> param = new HashMap<>();
            param.put("username", phoneNumber);
            param.put("cardname", card_number);
            param.put("cardpass", card_password);

            HttpRequest.getSingle().post("apisc/payment", param, HashMap.class, new HttpCallBackListener<HashMap>() {

                @Override
                public void onBack(final HttpResult<HashMap> result) {
                   // The dialog appears for every errcode with the server's message as its text;
                   // confirming closes the screen only when errcode is 0.
                   showAlertDialog("温馨提示:",result.errmsg,"知道了", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           if (result.errcode==0){
                               finish();
                           }
                       }
                   },"取消",null,false);
                    // Runs right after the dialog is shown, not after the user answers it.
                    if (result.errcode==2){
                        BindWeChatActivity.doCheckCode(result, RechargeActivityDui.this, phoneNumber);
                    }
                }
            });
        } else {
            com.bralevo.lib.util.ToastUtil.show("网络不可用，请检查网络。");
        }
    }

    /**
     * Returns false for null or empty input, and otherwise requires the whole string to match:
     * 13800000000 passes, 12800000000 fails on its second digit, and any 10- or 12-digit input
     * fails on length.
     */
    public static boolean isMobile(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // 11 digits starting with 13 to 19
        return mobiles.matches("[1][3-9]\\d{9}");
    }
}
