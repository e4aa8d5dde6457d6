/*
 * Product model that FindMoreActivity requests from need5/recommend. It exposes title, image,
 * final price, sales and coupon value, all as strings.
 */
package com.bralavik.bean;

/**
 * 推荐商品(也是商家的商品)
 */
public class ItemsBean {
    private String title;
    private String master_image;
    private String end_price;
    private String sales;
    private String coupon_price;

    public String getTitle() {
        return title;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getSales() {
        return sales;
    }

    public String getCoupon_price() {
        return coupon_price;
    }
}
