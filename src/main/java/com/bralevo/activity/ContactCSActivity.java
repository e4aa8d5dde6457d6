/*
 * Shows the customer-service phone, QQ and WeChat read from the userInfo JSON preference, which
 * Gson parses as LoginBean.AppConfigBean. Any missing field is shown as 暂无.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.bean.LoginBean;
import com.dalvorix.xtyp.R;
import com.google.gson.Gson;

/**
 * 联系客服: 登录时保存的应用配置(userInfo)里的客服电话, QQ, 微信
 */
public class ContactCSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_cs);
        ((TextView) findView(R.id.title_text)).setText("联系客服");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        // The default "{}" parses to an empty config, so a preference that was never saved shows
        // placeholders instead of failing.
        LoginBean.AppConfigBean config = new Gson().fromJson(PreferenceUtils.getPrefString(this, "userInfo", "{}"), LoginBean.AppConfigBean.class);
        ((TextView) findView(R.id.tv_phone)).setText("客服电话：" + value(config.getService_phone()));
        ((TextView) findView(R.id.tv_qq)).setText("客服QQ：" + value(config.getService_qq()));
        ((TextView) findView(R.id.tv_wx)).setText("客服微信：" + value(config.getService_wx()));
    }

    private static String value(String s) {
        return s == null ? "暂无" : s;
    }
}
