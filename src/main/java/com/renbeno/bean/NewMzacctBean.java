/*
 * Public-field holder for one merchant, with nested types for coordinates and coupons. Every
 * scalar value is a string.
 */
package com.renbeno.bean;

import java.util.List;

/**
 * 商家信息(本用户所属的商家, 也是商家列表的一行)
 */
public class NewMzacctBean {
    /**
     * MerchantItemFragment shows appname as the row title, brand_ico as the image, address as the
     * text and hotcall as the extra.
     */
    public String appname;
    public String brand_ico;
    public String hotcall;
    /** 人气 */
    public String popularity;
    public String address;
    public Location location;
    public List<Counpon> counpon;
    public String brand_tip;
    public String start_time;
    public String end_time;
    public String content;
    /** 营业执照图片 */
    public String license;

    /** 经纬度 */
    public static class Location {
        /**
         * Longitude and latitude are kept as strings, not numbers.
         */
        public String lng;
        public String lat;
    }

    /** 优惠券 */
    public static class Counpon {
        public String title;
        /**
         * MerchantCouponFragment shows money with a ￥ prefix and end_time after an expiry label.
         */
        public String money;
        public String end_time;
    }
}
