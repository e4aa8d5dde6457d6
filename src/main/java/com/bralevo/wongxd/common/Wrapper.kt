/*
 * Mutable description of one request: the url, parameter and header maps, a method defaulting to
 * POST, a timeout of 15, and callbacks that default to no-ops. Calling onSuccess or onFail again
 * replaces the earlier callback.
 */
package com.bralevo.wongxd.common

/**
 * http {} / ntsHttp {} 的请求描述: 地址, 参数, 回调
 */
class RequestWrapper {
    @JvmField
    var url: String? = null
    var params: MutableMap<String, String> = HashMap()
    var headers: MutableMap<String, String> = HashMap()
    var method: String? = "POST"
    /** 连接超时, 秒 */
    var timeout: Int = 15

    var _success: (String) -> Unit = {}
    var _fail: (Throwable) -> Unit = {}
    var _finish: () -> Unit = {}

    fun setUrl(url: String) {
        this.url = url
    }

    fun onSuccess(block: (String) -> Unit) {
        _success = block
    }

    fun onFail(block: (Throwable) -> Unit) {
        _fail = block
    }
}
