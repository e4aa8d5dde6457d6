/*
 * Runs a task on the main thread: at once when already on it, otherwise posted to run later.
 */
package com.bralevo.wongxd.common

import android.os.Handler
import android.os.Looper

/**
 * 切到主线程执行
 */
object MainLooper {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else handler.post(runnable)
    }
}
