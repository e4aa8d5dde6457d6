/*
 * Shows recommended goods with BaseQuickAdapter, which inflates item_recommend_goods for each row
 * and calls convert to fill it from an ItemsBean. Each row gets an image via Glide with a default
 * placeholder, the title, the end price, monthly sales and the coupon amount.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.xtyp.R;
import com.bralavik.bean.ItemsBean;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ItemsBean,BaseViewHolder> {

    public RecommendAdapter(@Nullable List<ItemsBean> data) {
        super(R.layout.item_recommend_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemsBean item) {
      ImageView image=helper.getView(R.id.recommend_goods_image);
        Glide.with(mContext).load(item.getMaster_image()).placeholder(com.bralevo.push.R.drawable.home_product_default).into(image);
        helper.setText(R.id.recommend_goods_title,item.getTitle());
        // Both prices get a ￥ prefix, and sales are wrapped with a label and a unit suffix.
        helper.setText(R.id.recommend_goods_newprice,"￥"+item.getEnd_price());
        helper.setText(R.id.sales_month,"月销量："+item.getSales()+"件");
        helper.setText(R.id.recommend_goods_coupons,"￥"+item.getCoupon_price());
    }


}
