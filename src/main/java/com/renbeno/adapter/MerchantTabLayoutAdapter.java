/*
 * State pager adapter that pairs a list of titles with a list of fragment pages by index.
 */
package com.renbeno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renbeno.bean.ClassBean;

import java.util.List;

/**
 * 标签页: 每个标题(ClassBean.name)一页.
 * 搜索时会换上新的页面, 所以不复用旧的Fragment.
 */
public class MerchantTabLayoutAdapter extends FragmentStatePagerAdapter {
    /**
     * Both lists are kept as given, not copied, so changing them and then notifying the adapter
     * changes the tabs.
     */
    private final List<ClassBean> titles;
    private final List<Fragment> pages;

    public MerchantTabLayoutAdapter(FragmentManager fm, List<ClassBean> titles, List<Fragment> pages) {
        super(fm);
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // The count is the shorter of the two lists, so no position reaches past either one; with
        // 3 titles and 2 pages, only 2 tabs appear.
        return Math.min(titles.size(), pages.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so it
        // rebuilds the pages from getItem.
        return POSITION_NONE;
    }
}
