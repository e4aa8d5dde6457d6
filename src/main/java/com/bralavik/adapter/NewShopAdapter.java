/*
 * Renders NewShopBean.ItemBean entries into the same newshop_item row layout as the result
 * adapter, one row per list element, with title, sales, old price, coupon price and a
 * Picasso-loaded image. Row views are recycled through a ViewHolder kept as the view's tag. Each
 * bind reads the "userInfo" preference and parses it with Gson as LoginBean.AppConfigBean to set
 * the away_buy label.
 */
package com.bralavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.dalvorix.xtyp.R;
import com.squareup.picasso.Picasso;
import com.bralavik.bean.LoginBean;
import com.bralavik.bean.NewShopBean;

import java.util.List;

public class NewShopAdapter extends BaseAdapter {

    private List<NewShopBean.ItemBean> items;
    private Context context;

    /**
     * The list is held by reference, and getCount and getItem read it directly on every call.
     */
    public NewShopAdapter(List<NewShopBean.ItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Only a null view is inflated; any other view is assumed to carry the ViewHolder set on
        // it here, so its children are reached without further lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.newshop_item, null);
            viewHolder = new ViewHolder();
            viewHolder.product_img = (ImageView) view.findViewById(R.id.product_img);
            viewHolder.title_product = (TextView) view.findViewById(R.id.title_product);
            viewHolder.dikou = (TextView) view.findViewById(R.id.dikou);
            viewHolder.taobao_price = (TextView) view.findViewById(R.id.taobao_price);
            viewHolder.taobao_xiaoliang = (TextView) view.findViewById(R.id.taobao_xiaoliang);
            viewHolder.away_buy = (TextView) view.findViewById(R.id.away_buy);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        NewShopBean.ItemBean item = items.get(i);
        String configInfo = PreferenceUtils.getPrefString(context, "userInfo", "");
        // An empty or missing preference skips the label, leaving a reused row's earlier text in
        // place; invalid JSON throws from Gson.
        if (!TextUtils.isEmpty(configInfo)) {
            Gson gson = new Gson();
            LoginBean.AppConfigBean appConfig = gson.fromJson(configInfo, LoginBean.AppConfigBean.class);
            viewHolder.away_buy.setText(appConfig.getBtn_label());
        }
        viewHolder.title_product.setText(item.getTitle());
        viewHolder.taobao_xiaoliang.setText("销量：" + item.getSales());
        viewHolder.taobao_price.setText("淘宝价：" + item.getOld_price());
        viewHolder.dikou.setText("可抵扣：" + item.getCoupon_price());
        // Picasso loads asynchronously and replaces any earlier request bound to the same recycled
        // ImageView, so a fast scroll does not show a stale image.
        Picasso.with(context).load(item.getMaster_image()).into(viewHolder.product_img);
        return view;
    }

    public class ViewHolder {
        private ImageView product_img;
        private TextView title_product;
        private TextView dikou, taobao_price, taobao_xiaoliang, away_buy;
    }
}
