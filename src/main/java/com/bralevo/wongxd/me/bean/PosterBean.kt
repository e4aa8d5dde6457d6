/*
 * Parsed response listing posters, each with an integer id and an image string that defaults to
 * empty.
 */
package com.bralevo.wongxd.me.bean

/**
 * 分享海报列表 (api/getposter)
 */
class PosterBean {
    var errcode = 0
    var errmsg: String? = null
    var data: List<DataBean> = emptyList()

    class DataBean {
        var poster_id = 0
        var img: String = ""
    }
}
