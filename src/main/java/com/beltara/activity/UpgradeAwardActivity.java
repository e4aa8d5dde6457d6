/*
 * Shows only a title bar labelled for upgrade rewards, whose back button closes the screen; no
 * data is loaded.
 */
package com.beltara.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.dalvorix.xtyp.R;

/**
 * 升级奖励: 标题栏和返回
 */
public class UpgradeAwardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar_img);
        ((TextView) findView(R.id.title_text)).setText("升级奖励");
        findView(R.id.title_back).setOnClickListener(v -> finish());
    }
}
