/*
 * Base for merchant list pages. Subclasses implement load to obtain items and row to map each item
 * to four strings: image URL, title, text and extra. onCreateView inflates the list with its empty
 * view and calls load straight away. Data then arrives either at once through show or later
 * through request. request adds the cached account credentials to the parameters and posts them.
 * On errcode 0 it passes the result list to show; otherwise it shows the server message as a
 * toast.
 */
package com.renbeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家的列表页: 一个列表和空提示, 每行是 图片(可无), 标题, 内容, 附加
 */
abstract class MerchantListFragment<T> extends Fragment {
    private ListView list;

    /** RenbeNoActivity 传来的数据, 存在 arguments 里 */
    public void transmitData(Map<String, String> map) {
        Bundle args = new Bundle();
        for (Map.Entry<String, String> e : map.entrySet()) {
            args.putString(e.getKey(), e.getValue());
        }
        setArguments(args);
    }

    String arg(String key) {
        // A missing bundle or a missing key both give an empty string, never null.
        return getArguments() == null ? "" : getArguments().getString(key, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_list, container, false);
        list = view.findViewById(R.id.merchant_list);
        // The empty view shows whenever the adapter is missing or has no rows, including before
        // any data arrives.
        list.setEmptyView(view.findViewById(R.id.merchant_empty));
        // load runs after list is assigned, because show writes into it. Each time the view is
        // recreated, the data is fetched again.
        load();
        return view;
    }

    /** 取数据, 用 show 显示 */
    abstract void load();

    /** 一行的 图片地址, 标题, 内容, 附加 */
    abstract String[] row(T item);

    void show(List<T> items) {
        // Every call builds a fresh adapter, so the rows are replaced rather than appended.
        list.setAdapter(new CommonAdapter<T>(getActivity(), items, R.layout.item_merchant_row) {
            @Override
            public void convert(ViewHolder holder, T item) {
                String[] r = row(item);
                ImageView image = holder.getView(R.id.row_image);
                // An empty or null URL hides the image. Otherwise the image is made visible again,
                // which matters because recycled rows keep their earlier state.
                image.setVisibility(TextUtils.isEmpty(r[0]) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(r[0])) {
                    Glide.with(mContext).load(r[0]).into(image);
                }
                holder.setText(R.id.row_title, r[1]).setText(R.id.row_text, r[2]).setText(R.id.row_extra, r[3]);
            }
        });
    }

    /** 带上登录账号向服务器取列表 */
    void request(String path, Map<String, String> params, Class<?> dataClass) {
        // The map is copied because callers may pass an immutable map such as singletonMap, which
        // cannot take the added credentials.
        Map<String, String> all = new HashMap<>(params);
        all.put("username", UserDataCache.getSingle().getAccount());
        all.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post(path, all, dataClass, new HttpCallBackListener<List<T>>() {
            @Override
            public void onBack(HttpResult<List<T>> result) {
                // The callback can arrive after the fragment has left its activity; getActivity is
                // null then, and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // An errcode of 0 means success; any other code shows the server's message as a
                // toast.
                if (result.errcode == 0) {
                    show(result.data);
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
