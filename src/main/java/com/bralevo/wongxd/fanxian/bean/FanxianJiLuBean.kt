/*
 * Parsed response: an error code, a message, and entries that each carry a created string and a
 * balance string.
 */
package com.bralevo.wongxd.fanxian.bean

/**
 * 返现记录 (api/getcashlist)
 */
class FanxianJiLuBean {
    var errcode = 0
    var errmsg: String? = null
    var data: List<DataBean> = emptyList()

    class DataBean {
        var created: String? = null
        var balance: String? = null
    }
}
