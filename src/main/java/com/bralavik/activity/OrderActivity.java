/*
 * Exchange-orders screen. It posts once to api/orderlist on create and shows the returned orders
 * in a ListView through OderAdapter. tv_empty shows while there are no rows, and any error becomes
 * a toast.
 */
package com.bralavik.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.http.HttpUtils;

import com.bralavik.adapter.OderAdapter;
import com.bralavik.bean.OderListBean;
import com.bralavik.utils.ToastUtil;
import com.bralevo.activity.BaseActivity;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 兑换订单: 服务器的订单列表
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ((TextView) findView(R.id.title_text)).setText("兑换订单");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        final ListView lv = findView(R.id.lv);
        // Set before the request, so the empty view also covers the wait and failed loads.
        lv.setEmptyView(findView(R.id.tv_empty));
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), "api/orderlist", new HashMap<String, Object>(), this,
                OderListBean.class, hn -> {
                    if (hn.getErrcode() == 200) {
                        // The data is read as a list of OderListBean, so the server's data field
                        // has to be an array for this cast to hold.
                        lv.setAdapter(new OderAdapter(this, (List<OderListBean>) hn.getData(), R.layout.item_order));
                    } else {
                        ToastUtil.show(hn.getMsg());
                    }
                }, 1, true);
    }
}
