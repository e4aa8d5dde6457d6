/*
 * Parsed response: an error code, a message, and entries with a created time, a type label, a
 * balance and an integer type that defaults to 0.
 */
package com.bralevo.wongxd.me.bean

/**
 * 账户明细 (api/getcashlist)
 */
class AccountDetailBean {
    var errcode = 0
    var errmsg: String? = null
    var data: List<DataBean> = emptyList()

    class DataBean {
        var created: String? = null
        var type_msg: String? = null
        var balance: String? = null
        var type = 0
    }
}
