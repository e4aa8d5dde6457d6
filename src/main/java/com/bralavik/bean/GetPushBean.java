/*
 * Push config response model; only push_appid is exposed.
 */
package com.bralavik.bean;

/**
 * 推送配置
 */
public class GetPushBean {
    private String push_appid;

    public String getPush_appid() {
        return push_appid;
    }
}
