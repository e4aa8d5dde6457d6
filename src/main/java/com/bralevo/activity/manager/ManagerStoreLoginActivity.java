/*
 * Placeholder screen that shows only a title bar reading 代理登录 and a back button that finishes the
 * activity.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.dalvorix.xtyp.R;

/**
 * 代理登录: 标题栏和返回
 */
public class ManagerStoreLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar_img);
        ((TextView) findView(R.id.title_text)).setText("代理登录");
        findView(R.id.title_back).setOnClickListener(v -> finish());
    }
}
