/*
 * Version-update response: a force flag, the message and the download url, matching what
 * UpdateManager takes.
 */
package com.bralavik.bean;

/**
 * 版本更新信息
 */
public class UpDatedBean {
    /** 1为强制更新 */
    private int force;
    private String msg;
    private String url;

    public int getForce() {
        return force;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
