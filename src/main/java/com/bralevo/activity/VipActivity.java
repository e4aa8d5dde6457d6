package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvorix.xtyp.R;

/**
 * 开通VIP: 标题栏和返回
 */
public class VipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar_img);
        ((TextView) findView(R.id.title_text)).setText("开通VIP");
        findView(R.id.title_back).setOnClickListener(v -> finish());
    }
}
