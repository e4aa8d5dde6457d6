/*
 * Plain holder pairing an ico string with a url string.
 */
package com.renbeno.bean;

/**
 * 附近商家页的广告: 图片和点击打开的网页
 */
public class GetBannerBean {
    public String ico;
    public String url;
}
