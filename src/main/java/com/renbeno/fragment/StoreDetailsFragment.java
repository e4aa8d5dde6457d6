/*
 * Shows a merchant's brand tip, time, content and license image from string arguments set through
 * transmitData. Text views whose key is missing get null and so show nothing. The license image
 * loads only when its string is non-empty; otherwise the image view is left as the layout defines
 * it.
 */
package com.renbeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvorix.xtyp.R;

import java.util.Map;

/**
 * 商家信息: 简介, 营业时间, 详情, 营业执照
 */
public class StoreDetailsFragment extends Fragment {

    /**
     * Each map entry becomes a string argument. onCreateView reads the keys brand_tip, time,
     * content and license.
     */
    public void transmitData(Map<String, String> map) {
        Bundle args = new Bundle();
        for (Map.Entry<String, String> e : map.entrySet()) {
            args.putString(e.getKey(), e.getValue());
        }
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_details, container, false);
        // Falls back to an empty bundle, so each lookup returns null instead of failing when no
        // arguments were set.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.store_brand_tip)).setText(args.getString("brand_tip"));
        ((TextView) view.findViewById(R.id.store_time)).setText(args.getString("time"));
        ((TextView) view.findViewById(R.id.store_content)).setText(args.getString("content"));
        if (!TextUtils.isEmpty(args.getString("license"))) {
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(args.getString("license")).into((ImageView) view.findViewById(R.id.store_license));
        }
        return view;
    }
}
