/*
 * Backs an AdapterView with product rows: each NewResultBean.ItemBean in the held list becomes one
 * newshop_item row showing title, sales, old price, coupon price and an image loaded by Picasso.
 * getView recycles row views through a ViewHolder stored as the view's tag. On every call it
 * rereads the "userInfo" preference and, when that is non-empty, parses it with Gson into
 * LoginBean.AppConfigBean to label the away_buy button.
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
import com.bralavik.bean.NewResultBean;

import java.util.List;

public class NewResultAdapter extends BaseAdapter {

    private List<NewResultBean.ItemBean> items;
    private Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * once the adapter is told its data changed; a null list fails at the first getCount.
     */
    public NewResultAdapter(List<NewResultBean.ItemBean> items, Context context) {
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
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means there is nothing to recycle. A fresh row is inflated and its six child
        // views are cached in a holder, so later reuses skip findViewById.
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
        NewResultBean.ItemBean item = items.get(i);
        String configInfo = PreferenceUtils.getPrefString(context, "userInfo", "");
        // When the preference is empty the button text is left untouched, so a recycled row keeps
        // whatever label it had before; malformed JSON makes Gson throw here.
        if (!TextUtils.isEmpty(configInfo)) {
            Gson gson = new Gson();
            LoginBean.AppConfigBean appConfig = gson.fromJson(configInfo, LoginBean.AppConfigBean.class);
            viewHolder.away_buy.setText(appConfig.getBtn_label());
        }
        System.out.println("///222" + item.getTitle());
        viewHolder.title_product.setText(item.getTitle());
        // Labels are built by plain concatenation, so a getter returning null shows the word null
        // after its label.
        viewHolder.taobao_xiaoliang.setText("销量：" + item.getSales());
        viewHolder.taobao_price.setText("淘宝价：" + item.getOld_price());
        viewHolder.dikou.setText("可抵扣：" + item.getCoupon_price());
        Picasso.with(context).load(item.getMaster_image()).into(viewHolder.product_img);
        return view;
    }

    public class ViewHolder {
        private ImageView product_img;
        private TextView title_product;
        private TextView dikou, taobao_price, taobao_xiaoliang, away_buy;
    }

}
