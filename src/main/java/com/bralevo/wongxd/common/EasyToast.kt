/*
 * A single-constant enum whose show hands the message straight to ToastUtil.show.
 */
package com.bralevo.wongxd.common

import com.bralevo.lib.util.ToastUtil

/**
 * 提示, 同 ToastUtil
 */
enum class EasyToast {
    DEFAULT;

    fun show(msg: String?) = ToastUtil.show(msg)
}
