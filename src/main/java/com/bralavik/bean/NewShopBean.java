/*
 * Response for api/searchgoods with an empty keyword: an item list whose entries carry title,
 * sales, original price, coupon price and main image, all as strings.
 */
package com.bralavik.bean;

import java.util.List;

/**
 * 商品列表 (搜索接口, 没有关键字时的全部商品)
 */
public class NewShopBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    /**
     * Base item type that NewResultBean.ItemBean extends, so a field change here affects both
     * kinds of search result.
     */
    public static class ItemBean {
        private String title;
        private String sales;
        private String old_price;
        private String coupon_price;
        private String master_image;

        public String getTitle() {
            return title;
        }

        public String getSales() {
            return sales;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getMaster_image() {
            return master_image;
        }
    }
}
