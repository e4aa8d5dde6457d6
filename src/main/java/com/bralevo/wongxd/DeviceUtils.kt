/*
 * Returns a device identifier. It uses the system ANDROID_ID when that is non-blank; otherwise it
 * uses a random UUID kept in the "device" preferences, so later calls return the same value.
 */
package com.bralevo.wongxd

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备识别码: 优先ANDROID_ID, 没有时生成一个并保存
 */
object DeviceUtils {
    @JvmStatic
    fun getUniqueId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrBlank()) return androidId
        val sp = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        // Only the first fallback call generates and stores a UUID. apply saves it asynchronously,
        // while the value is returned straight away.
        return sp.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString("uuid", it).apply()
        }
    }
}
