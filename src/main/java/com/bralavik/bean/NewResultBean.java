/*
 * Keyword search response. Its items reuse the fields of NewShopBean.ItemBean through the nested
 * subclass.
 */
package com.bralavik.bean;

import java.util.List;

/**
 * 按关键字搜索的商品
 */
public class NewResultBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    /** 字段与 NewShopBean.ItemBean 相同 */
    public static class ItemBean extends NewShopBean.ItemBean {
    }
}
