/*
 * Parsed response holding one poster image string, empty by default, and a nullable rurl link.
 */
package com.bralevo.wongxd.me.bean

/**
 * 带推荐码的分享海报和推荐链接 (api/getshareposter)
 */
class BigPosterBean {
    var errcode = 0
    var errmsg: String? = null
    var data: DataBean = DataBean()

    class DataBean {
        var poster_img: String = ""
        var rurl: String? = null
    }
}
