/*
 * Parsed response: an error code, a message, and rows with title, balance, return_balance, created
 * and img, all nullable strings.
 */
package com.bralevo.wongxd.me.bean

/**
 * 订单明细 (api/getlistdetail)
 */
class OrderDetailBean {
    var errcode = 0
    var errmsg: String? = null
    var data: List<DataBean> = emptyList()

    class DataBean {
        var title: String? = null
        var balance: String? = null
        var return_balance: String? = null
        var created: String? = null
        var img: String? = null
    }
}
