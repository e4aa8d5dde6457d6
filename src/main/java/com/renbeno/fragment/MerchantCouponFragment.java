/*
 * Lists coupons handed in through transmitDatas instead of fetching them; load shows whatever list
 * it holds, which is empty by default.
 */
package com.renbeno.fragment;

import com.renbeno.bean.NewMzacctBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家的优惠券(随商家信息一起来)
 */
public class MerchantCouponFragment extends MerchantListFragment<NewMzacctBean.Counpon> {
    private List<NewMzacctBean.Counpon> counpon = new ArrayList<>();

    /**
     * The list must be handed in before the view is created, because load runs in onCreateView and
     * reads it only then.
     */
    public void transmitDatas(List<NewMzacctBean.Counpon> counpon) {
        this.counpon = counpon;
    }

    @Override
    void load() {
        show(counpon);
    }

    @Override
    String[] row(NewMzacctBean.Counpon item) {
        // A null image slot hides the row picture. Money comes first with a ￥ prefix, followed by
        // the title and the expiry.
        return new String[]{null, "￥" + item.money, item.title, "有效期至 " + item.end_time};
    }
}
