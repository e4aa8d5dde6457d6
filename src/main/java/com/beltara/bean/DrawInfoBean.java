/*
 * Response model for withdrawal info: errcode, errmsg and a data block with the minimum amount,
 * the rate and the per-withdrawal deduction.
 */
package com.beltara.bean;

/**
 * 提现信息 (api/drawinfo)
 */
public class DrawInfoBean {
    public int errcode;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        /** 最低提现金额, 手续费(%) */
        public String min_cash;
        public String cash_rate;
        /** 会员余额提现: 单笔扣除的金额 */
        public int mem_cash_balance;
    }
}
