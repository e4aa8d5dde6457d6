package com.bralevo.wongxd.me.bean

/**
 * 收益报表 (api/incomeinfo): ygsr 预估收入, jssr 结算收入, wjs 未结算
 */
class IncomingDetailBean {
    var errcode = 0
    var errmsg: String? = null
    var data = DataBean()

    class DataBean {
        var all_ygsr = 0.0
        var all_jssr = 0.0
        var all_wjs = 0.0
        var month_jssr = 0.0
        var lastmonth_jssr = 0.0
        var month_ygsr = 0.0
        var lastmonth_ygsr = 0.0
        var today = TodayBean()
    }

    /** 今日: 结算预估收入, 结算笔数, 成交预估收入 */
    class TodayBean {
        var js_ygsr = 0.0
        var js_num = 0.0
        var cj_ygsr = 0.0
    }
}
