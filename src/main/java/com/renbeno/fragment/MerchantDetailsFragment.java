/*
 * Fetches a merchant's goods for the id argument and shows each item's image, title, ￥ price and
 * monthly sales.
 */
package com.renbeno.fragment;

import com.bralavik.bean.ItemsBean;

import java.util.Collections;

/**
 * 商家的优选商品
 */
public class MerchantDetailsFragment extends MerchantListFragment<ItemsBean> {

    @Override
    void load() {
        // A missing id argument is sent as an empty string.
        request("need5/mzgoods", Collections.singletonMap("mz_agentid", arg("id")), ItemsBean.class);
    }

    @Override
    String[] row(ItemsBean item) {
        return new String[]{item.getMaster_image(), item.getTitle(), "￥" + item.getEnd_price(), "月销量：" + item.getSales() + "件"};
    }
}
