/*
 * Login screen that requires a non-empty trimmed phone and password, then hands both to the shared
 * login flow in AtyRegister. The phone field starts with the cached account. The register button
 * copies the current phone into the static field phone before opening AtyRegister, so that value
 * is set before the register page starts.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.wongxd.AtyRegister;
import com.dalvorix.xtyp.R;

/**
 * 登录: 手机号和密码; 没有账号时去注册
 */
public class LoginActivity extends BaseActivity {
    /** 注册页用它预填手机号 */
    public static String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText etPhone = findView(R.id.login_phone);
        final EditText etPassword = findView(R.id.login_password);
        // Prefills the last account from the cache so a returning user types only the password.
        etPhone.setText(UserDataCache.getSingle().getAccount());
        findView(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Input is trimmed first, so a phone or password of only spaces counts as empty
                // and stops here with a toast.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                doLogin(LoginActivity.this, number, password);
            }
        });
        findView(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved to the static before the start, because the register page reads it there
                // instead of from an intent extra.
                phone = etPhone.getText().toString().trim();
                startActivity(new Intent(context, AtyRegister.class));
            }
        });
    }

    /** 登录(apisc/loginstep1): 流程写在 AtyRegister.doLogin 里, 成功后进首页 */
    public static void doLogin(Activity activity, String username, String password) {
        // Creates a new AtyRegister only to run its doLogin; ValidateActivity also restarts login
        // through this method after its code check.
        new AtyRegister().doLogin(activity, username, password);
    }
}
