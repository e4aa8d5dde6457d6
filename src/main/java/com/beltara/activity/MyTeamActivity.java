/*
 * Hosts FgtMyTeam as the root fragment in the fl container of a shared layout; all of the screen's
 * content comes from that fragment.
 */
package com.beltara.activity;

import android.os.Bundle;

import com.bralevo.wongxd.AtyTemp;
import com.bralevo.wongxd.me.FgtMyTeam;
import com.dalvorix.xtyp.R;

/**
 * 我的团队: 显示 FgtMyTeam
 */
public class MyTeamActivity extends AtyTemp {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_conmmen);
        loadRootFragment(R.id.fl, new FgtMyTeam());
    }
}
