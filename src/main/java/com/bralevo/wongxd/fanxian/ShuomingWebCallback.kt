/*
 * Request setup passed to http: asks the taoshop/web endpoint for the explanation content and
 * opens it in FgtWeb through the owner fragment.
 */
package com.bralevo.wongxd.fanxian

import com.bralevo.wongxd.FgtWeb
import com.bralevo.wongxd.common.RequestWrapper

class ShuomingWebCallback(private val owner: FgtFanxian) : (RequestWrapper) -> Unit {
    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url = "taoshop/web"
        wrapper.params.put("type", "massage")
        wrapper.onSuccess {
            owner.start(FgtWeb.newInstance("返现说明", it))
        }
    }
}
