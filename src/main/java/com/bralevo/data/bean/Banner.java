/*
 * Plain data holder for a banner image address and the page its click opens.
 */
package com.bralevo.data.bean;

/**
 * 广告图: 图片地址和点击打开的网页
 */
public class Banner {
    public String ico;
    public String url;
}
