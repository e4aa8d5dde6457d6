/*
 * Recommended-products screen. It attaches an empty two-column grid first, then posts the cached
 * account and password to need5/recommend through the shared HttpRequest client. When errcode is 0
 * it fills the adapter; otherwise it shows the message as a toast. Unlike HttpUtils results, where
 * 200 means success, this client reports success as 0.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralavik.adapter.RecommendAdapter;
import com.bralavik.bean.ItemsBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品推荐: 服务器推荐的商品
 */
public class FindMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more);
        ((TextView) findView(R.id.title_text)).setText("精品推荐");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        // Starts with null data, so the grid is attached and laid out before the request returns.
        final RecommendAdapter adapter = new RecommendAdapter(null);
        RecyclerView rv = findView(R.id.find_more_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need5/recommend", params, ItemsBean.class, new HttpCallBackListener<List<ItemsBean>>() {
            @Override
            public void onBack(HttpResult<List<ItemsBean>> result) {
                // The listener's type already makes result.data a List<ItemsBean>, so no cast is
                // needed here.
                if (result.errcode == 0) {
                    adapter.setNewData(result.data);
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
