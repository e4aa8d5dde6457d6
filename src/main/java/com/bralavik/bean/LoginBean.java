/*
 * Holds the login response as plain Serializable data: a token plus an AppConfigBean of app-wide
 * settings, with every value kept as a String. The adapters parse the nested config straight from
 * the "userInfo" preference with Gson, so its field names must match the JSON keys exactly; in
 * those adapters only btn_label is read.
 */
package com.bralavik.bean;

import java.io.Serializable;

public class LoginBean implements Serializable{

    private String token;
    /**
     * Stays null when the JSON has no app_config key.
     */
    private AppConfigBean app_config;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AppConfigBean getApp_config() {
        return app_config;
    }

    public void setApp_config(AppConfigBean app_config) {
        this.app_config = app_config;
    }

    /**
     * AppConfigBean has no toString of its own, so the nested part prints as its class name and
     * hash code, or as null.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", app_config=" + app_config +
                '}';
    }

    /**
     * Static so Gson can build it without an enclosing LoginBean; both adapters parse it on its
     * own rather than through a LoginBean.
     */
    public static class AppConfigBean implements Serializable {

        private String id;
        private String app_name;
        private String service_qq;
        private String service_wx;
        private String service_phone;
        /**
         * buy_mode, buy_proportion and buy_fixed are kept as strings, so any numeric use has to
         * parse them first.
         */
        private String buy_mode;
        private String buy_proportion;
        private String buy_fixed;
        private String led;
        private String hot_search;
        private String btn_label;
        private String detail_remark;
        /**
         * Defaults to "0". Gson builds the object through the implicit no-arg constructor, so the
         * default survives when the key is absent, while an explicit JSON null overwrites it.
         */
        private String reappearance_open="0";
        private String pid;

        public String getReappearance_open() {
            return reappearance_open;
        }

        public void setReappearance_open(String reappearance_open) {
            this.reappearance_open = reappearance_open;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getService_qq() {
            return service_qq;
        }

        public void setService_qq(String service_qq) {
            this.service_qq = service_qq;
        }

        public String getService_wx() {
            return service_wx;
        }

        public void setService_wx(String service_wx) {
            this.service_wx = service_wx;
        }

        public String getService_phone() {
            return service_phone;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public String getBuy_mode() {
            return buy_mode;
        }

        public void setBuy_mode(String buy_mode) {
            this.buy_mode = buy_mode;
        }

        public String getBuy_proportion() {
            return buy_proportion;
        }

        public void setBuy_proportion(String buy_proportion) {
            this.buy_proportion = buy_proportion;
        }

        public String getBuy_fixed() {
            return buy_fixed;
        }

        public void setBuy_fixed(String buy_fixed) {
            this.buy_fixed = buy_fixed;
        }

        public String getLed() {
            return led;
        }

        public void setLed(String led) {
            this.led = led;
        }

        public String getHot_search() {
            return hot_search;
        }

        public void setHot_search(String hot_search) {
            this.hot_search = hot_search;
        }

        /**
         * Read by both adapters for the away_buy button text; it is null when the key is missing.
         */
        public String getBtn_label() {
            return btn_label;
        }

        public void setBtn_label(String btn_label) {
            this.btn_label = btn_label;
        }

        public String getDetail_remark() {
            return detail_remark;
        }

        public void setDetail_remark(String detail_remark) {
            this.detail_remark = detail_remark;
        }



        public String getPid() {
            return pid;
        }

        /**
         * Setters, like the others here, store the value as given with no checks.
         */
        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
