/*
 * Placeholder screen that shows only a title bar reading 我的优惠券 and a back button that finishes the
 * activity.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvorix.xtyp.R;

/**
 * 我的优惠券: 标题栏和返回
 */
public class MyCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar_img);
        ((TextView) findView(R.id.title_text)).setText("我的优惠券");
        findView(R.id.title_back).setOnClickListener(v -> finish());
    }
}
