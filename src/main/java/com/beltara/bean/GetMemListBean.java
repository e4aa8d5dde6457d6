/*
 * Holds one membership grade from the grade list request, with a getter and setter for each public
 * string field. The upgrade screen reads its id, title, price, benefit message and pay type: pay
 * type "pay" selects Alipay and any other value selects balance payment, and the id is sent back
 * as pay_id when paying.
 */
package com.beltara.bean;

public class GetMemListBean {
    public String id;
    public String title;  //标题
    /**
     * Shown with a ￥ prefix and in the pay button label; kept as text and never parsed as a number
     * here.
     */
    public String member_balance;  //价格
    public String exp_time;
    public String comm_rate_a;
    public String comm_rate_b;
    public String comm_rate_c;
    public String keep_rate_sub;
    public String sub_calc_range;
    /**
     * Benefit text shown as-is under the chosen grade.
     */
    public String income_msg;
    /**
     * Compared with equals, so null or any value other than "pay" means balance payment.
     */
    public String pay_type;  //pay：支付宝，其余：余额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMember_balance() {
        return member_balance;
    }

    public void setMember_balance(String member_balance) {
        this.member_balance = member_balance;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getComm_rate_a() {
        return comm_rate_a;
    }

    public void setComm_rate_a(String comm_rate_a) {
        this.comm_rate_a = comm_rate_a;
    }

    public String getComm_rate_b() {
        return comm_rate_b;
    }

    public void setComm_rate_b(String comm_rate_b) {
        this.comm_rate_b = comm_rate_b;
    }

    public String getComm_rate_c() {
        return comm_rate_c;
    }

    public void setComm_rate_c(String comm_rate_c) {
        this.comm_rate_c = comm_rate_c;
    }

    public String getKeep_rate_sub() {
        return keep_rate_sub;
    }

    public void setKeep_rate_sub(String keep_rate_sub) {
        this.keep_rate_sub = keep_rate_sub;
    }

    public String getSub_calc_range() {
        return sub_calc_range;
    }

    public void setSub_calc_range(String sub_calc_range) {
        this.sub_calc_range = sub_calc_range;
    }

    public String getIncome_msg() {
        return income_msg;
    }

    public void setIncome_msg(String income_msg) {
        this.income_msg = income_msg;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
