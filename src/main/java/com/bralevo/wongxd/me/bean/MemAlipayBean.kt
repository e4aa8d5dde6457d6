package com.bralevo.wongxd.me.bean

/**
 * 升级支付 (api/memalipay): 支付宝支付时的订单串
 */
class MemAlipayBean {
    var alipaystr: String? = null
}
