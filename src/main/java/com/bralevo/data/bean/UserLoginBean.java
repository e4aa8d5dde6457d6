/*
 * Plain data holder for the login response: SIP connection, balances, banners, modules, and the
 * app and settings sub-objects. Only the nested SetBean and BannerBean hide their fields behind
 * getters.
 */
package com.bralevo.data.bean;

import java.util.List;

/**
 * 登录返回的用户信息
 */
public class UserLoginBean {
    /** 语音服务器地址和端口 */
    public String siphost;
    /**
     * May be empty; LinphoneHelper then registers on port 5060.
     */
    public String sipport;
    /** 余额, 购物金, 有效期 */
    public String balance;
    public String exchange_balance;
    public String expdate;
    /** 拨号页的广告图 */
    public List<Banner> dial_banner;
    /** 绑定的手机号 */
    public String mobile;
    /**
     * Holds the manager QR code and the personal-page banners.
     */
    public SetBean set;
    /** 所属商家编号 */
    public String platform;
    /** 附近商家页的功能模块 */
    public List<Module> module;
    /**
     * Holds app-wide links, the hotline, the referral text and the bulletin.
     */
    public AppBean app;

    /** 应用的配置 */
    public static class AppBean {
        /** 充值网页, 商城网页 */
        public String client_pay_url;
        public String client_shop_url;
        /** 客服热线 */
        public String hotcall;
        /** 推荐好友的文字 */
        public String recommend_msg;
        /** 通告 */
        public String bulletin;
    }

    /** 用户的设置 */
    public static class SetBean {
        /** 管理员二维码 */
        private String manager_qr;

        public String getManager_qr() {
            return manager_qr;
        }

        /** 个人页的广告位 */
        private List<BannerBean> personal_banner;

        /**
         * Returns the list held, which may be null when none is present.
         */
        public List<BannerBean> getPersonal_banner() {
            return personal_banner;
        }
    }

    /** 广告: 图片和点击打开的地址 */
    public static class BannerBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
