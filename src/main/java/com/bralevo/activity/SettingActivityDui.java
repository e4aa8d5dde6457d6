/*
 * Settings screen that inflates aty_conmmen and loads a new FgtSetting as the root fragment into
 * its fl container.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.bralevo.wongxd.AtyTemp;
import com.bralevo.wongxd.me.FgtSetting;
import com.dalvorix.xtyp.R;

/**
 * 设置: 即FgtSetting
 */
public class SettingActivityDui extends AtyTemp {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_conmmen);
        loadRootFragment(R.id.fl, new FgtSetting());
    }
}
