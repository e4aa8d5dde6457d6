/*
 * Second login step, used when the server asks for a code. The user enters it, check posts it with
 * the number and type extras, and on success login restarts through LoginActivity.doLogin with the
 * password from the response. The endpoint comes from the setp extra, and prompt fills the
 * explanatory text.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录的安全验证: extras number, type, setp(下一步的序号), prompt(提示).
 * 验证码通过后服务器给出账号密码, 再按原流程登录
 */
public class ValidateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        ((TextView) findView(R.id.title_text)).setText("安全验证");
        ((TextView) findView(R.id.validate_prompt)).setText(getIntent().getStringExtra("prompt"));
        findView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText etCode = findView(R.id.validate_code);
        findView(R.id.validate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // A trimmed empty code stops here with a toast and no request.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                check(code);
            }
        });
    }

    private void check(String code) {
        // Final, because the response callback reuses the same number for the follow-up login.
        final String number = getIntent().getStringExtra("number");
        Map<String, String> map = new HashMap<>();
        map.put("username", number);
        map.put("type", getIntent().getStringExtra("type"));
        map.put("code", code);
        // The mode is always sent as "0".
        map.put("mode", "0");
        showProgressDialog("正在验证...");
        // The step number builds the path, so setp "2" posts to apisc/loginstep2; a missing extra
        // becomes the text "null" in the path.
        HttpRequest.getSingle().post("apisc/loginstep" + getIntent().getStringExtra("setp"), map, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> result) {
                // The dialog is closed before either branch, so a failed check leaves the screen
                // usable for a retry.
                cancelProgressDialog();
                if (result.errcode == 0) {
                    // String.valueOf turns a missing "password" key into the text "null" rather
                    // than throwing.
                    LoginActivity.doLogin(ValidateActivity.this, number, String.valueOf(result.data.get("password")));
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
