package com.bralevo.data.bean;

/**
 * 微信支付配置
 */
public class WXConfig {
    public PayConfig payconfig;

    public static class PayConfig {
        public String wxappid;
        /** 商户号 */
        public String wxmchid;
        /** API密钥 */
        public String wxkey;
    }
}
