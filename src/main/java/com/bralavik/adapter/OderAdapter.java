/*
 * Binds one OderListBean order into a row of the layout passed to the constructor. It fills in the
 * goods picture through Glide, with a default drawable shown while loading, plus the order id, a
 * struck-through old price, the current price, a formatted creation time and the discount amount.
 */
package com.bralavik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.dalvorix.xtyp.R;
import com.bralavik.bean.OderListBean;
import com.bralavik.utils.DateUtils;

import java.util.List;

public class OderAdapter extends CommonAdapter<OderListBean>{

    public OderAdapter(Context context, List<OderListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holde, OderListBean item) {
        ImageView img=holde.getView(R.id.goods_img);
        Glide.with(mContext).load(item.getPic()).placeholder(com.bralevo.push.R.drawable.home_product_default).into(img);
        holde.setText(R.id.order_id,item.getOrder_id());
        TextView old_price_text=holde.getView(R.id.order_old_price);
        // setFlags replaces every paint flag rather than adding to them, so the old price ends up
        // with exactly strike-through plus anti-aliasing.
        old_price_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        old_price_text.setText("淘宝价："+item.getOld_price());
        holde.setText(R.id.order_new_price,"￥"+item.getPrice());
        holde.setText(R.id.order_time, DateUtils.timedates(item.getCreated()));
        holde.setText(R.id.deduction_text,"已折扣："+item.getCoupon_price()+"元");
    }
}
