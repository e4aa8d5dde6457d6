/*
 * One exchange order from api/orderlist. Its id, picture, original, paid and coupon prices and
 * creation time are all kept as strings; created suits DateUtils.timedates.
 */
package com.bralavik.bean;

/**
 * 兑换订单; created为秒时间戳
 */
public class OderListBean {
    private String order_id;
    private String pic;
    private String old_price;
    private String price;
    private String coupon_price;
    private String created;

    public String getOrder_id() {
        return order_id;
    }

    public String getPic() {
        return pic;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getPrice() {
        return price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getCreated() {
        return created;
    }
}
