/*
 * Fetches merchants for the class id argument. When hosted in RenbeNoActivity, it also sends that
 * activity's keywords. Each row shows the icon, name, address and hotcall.
 */
package com.renbeno.fragment;

import com.renbeno.activity.RenbeNoActivity;
import com.renbeno.bean.NewMzacctBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个分类的商家(没有分类时全部商家, 近的在前), 按附近商家页的搜索词筛选
 */
public class MerchantItemFragment extends MerchantListFragment<NewMzacctBean> {

    @Override
    void load() {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", arg("id"));
        // In any other host, such as RenbeNoListActivity, the keywords go as an empty string.
        params.put("keywords", getActivity() instanceof RenbeNoActivity ? ((RenbeNoActivity) getActivity()).getKeyWords : "");
        request("need5/mzlist", params, NewMzacctBean.class);
    }

    @Override
    String[] row(NewMzacctBean item) {
        return new String[]{item.brand_ico, item.appname, item.address, item.hotcall};
    }
}
