/*
 * Parsed team response: an error code and message, plus a data object. The data object holds
 * member rows and two counters, anum and bnum, which default to 0. Each row has uid and nickname
 * defaulting to empty strings, and nullable username, created and keep fields.
 */
package com.bralevo.wongxd.me.bean

/**
 * 我的团队 (api/getmyteam)
 */
class MyTeamBean {
    var errcode = 0
    var errmsg: String? = null
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = emptyList()
        var anum = 0
        var bnum = 0

        class ListBean {
            var uid: String = ""
            var username: String? = null
            var nickname: String = ""
            var created: String? = null
            var keep_title: String? = null
            var keep_rate_sub: String? = null
            var keep_exp_time: String? = null
        }
    }
}
