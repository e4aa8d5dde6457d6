/*
 * Holds the openid returned when a WeChat login finds no bound phone, readable only through its
 * getter.
 */
package com.bralevo.data.bean;

/**
 * 微信登录时未绑定手机, 服务器返回的openid
 */
public class OpenIdBean {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
