/*
 * Placeholder screen that shows only a title bar reading VIP视频 and a back button that finishes the
 * activity.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvorix.xtyp.R;

/**
 * VIP视频: 标题栏和返回
 */
public class MoviesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar_img);
        ((TextView) findView(R.id.title_text)).setText("VIP视频");
        findView(R.id.title_back).setOnClickListener(v -> finish());
    }
}
