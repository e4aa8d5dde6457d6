/*
 * Home screen after login that builds one bottom-bar TextView per entry and then opens the first
 * entry holding a plain Fragment. The entry's tag and the page type decide how a click opens it:
 * ISupportFragment pages start in AtyContainer, tagged plain Fragments are shown inside
 * main_content by show, and untagged classes start as Activities. The static mainActivity lets
 * other code reach the live instance, for example to call selectCall. When no token is stored yet,
 * startup also runs AtyRegister.newLogin with the cached account.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.CallRecordFragment;
import com.beltara.fragment.FgtPersonalCenter;
import com.bralevo.wongxd.AtyContainer;
import com.bralevo.wongxd.AtyRegister;
import com.bralevo.wongxd.fanxian.AtyFanxian;
import com.bralevo.wongxd.me.FgtMe;
import com.bralevo.wongxd.ticket.AtyTicket;
import com.dalvorix.xtyp.R;
import com.renbeno.activity.RenbeNoActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * 登录后的首页: 底部一排入口, Fragment在本页显示, Activity另行打开
 */
public class MainActivity extends SupportActivity {
    /**
     * The most recently created instance, reset to null in onDestroy; callers must check it for
     * null.
     */
    public static MainActivity mainActivity;
    /**
     * Keyed by label in insertion order, so iteration follows the bar order from left to right.
     */
    private final Map<String, TextView> entries = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        addEntry("拨号", CallRecordFragment.class);
        addEntry("商家", RenbeNoActivity.class);
        addEntry("返现", AtyFanxian.class);
        addEntry("领券", AtyTicket.class);
        addEntry("账户", PersonalActivity.class);
        addEntry("个人中心", FgtPersonalCenter.class);
        addEntry("我的", FgtMe.class);
        // Clicks the leftmost entry whose tag is set, which runs show for it, so one fragment is
        // visible at startup.
        for (TextView entry : entries.values()) {
            if (entry.getTag() != null) {
                entry.performClick();
                break;
            }
        }
        // 淘客接口的token: 登录后还没有时取一次
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "token", ""))) {
            new AtyRegister().newLogin(this, UserDataCache.getSingle().getAccount());
        }
    }

    private void addEntry(final String name, final Class<?> page) {
        final TextView entry = new TextView(this);
        entry.setText(name);
        entry.setGravity(Gravity.CENTER);
        entry.setTextColor(0xff333333);
        // 模块的页面(ISupportFragment)在AtyContainer里打开, 其他Fragment在本页显示
        if (Fragment.class.isAssignableFrom(page) && !ISupportFragment.class.isAssignableFrom(page)) {
            // The tag holds the class and marks an entry for in-page display; untagged entries
            // open elsewhere.
            entry.setTag(page);
        }
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ISupportFragment is checked again at click time because the tag alone does not
                // separate those pages from Activities.
                if (ISupportFragment.class.isAssignableFrom(page)) {
                    AtyContainer.startFgt(MainActivity.this, (ISupportFragment) Fragment.instantiate(MainActivity.this, page.getName()));
                } else if (entry.getTag() == null) {
                    // Untagged entries that are not ISupportFragment are treated as Activity
                    // classes.
                    startActivity(new Intent(MainActivity.this, page));
                } else {
                    show(name, page);
                }
            }
        });
        ((LinearLayout) findViewById(R.id.main_bar)).addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Labels are map keys and also fragment tags in show, so each label must be unique.
        entries.put(name, entry);
    }

    /** 显示入口的Fragment, 隐藏其他的(已建的保留) */
    private void show(String name, Class<?> page) {
        // Fragments are found by their entry label used as the tag, so each page is created once
        // and reused on later clicks.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(name);
        FragmentTransaction ft = fm.beginTransaction();
        // Hides every fragment the manager holds except the target, including any that other code
        // added.
        for (Fragment other : fm.getFragments()) {
            if (other != fragment) {
                ft.hide(other);
            }
        }
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor. Any reflection failure is
                // rethrown unchecked.
                ft.add(R.id.main_content, (Fragment) page.newInstance(), name);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            ft.show(fragment);
        }
        // Commits at once and allows a saved state, so the fragment exists before the bar colours
        // update below.
        ft.commitNowAllowingStateLoss();
        // Only the entry for the given label ends up selected and in the main colour; all others
        // return to grey.
        for (TextView entry : entries.values()) {
            entry.setSelected(entry == entries.get(name));
            entry.setTextColor(entry.isSelected() ? getResources().getColor(R.color.main_color) : 0xff333333);
        }
    }

    /** 切到拨号页 */
    public void selectCall() {
        // Does nothing when no 拨号 entry exists. Otherwise it goes through the same click path as a
        // tap.
        TextView entry = entries.get("拨号");
        if (entry != null) {
            entry.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if a newer instance has not already replaced it.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }
}
