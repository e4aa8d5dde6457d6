/*
 * Lazily created singleton whose initJDSdk only logs the package name of the given context.
 * getInstance is synchronized, so concurrent first calls share one instance.
 */
package com.bralavik.utils;

import android.content.Context;

import com.bralevo.lib.util.Log;

/**
 * 京东SDK入口. 京东SDK不在本构建中(无处可得), 初始化只写日志
 */
public class JingDongUtil {
    private static JingDongUtil instance;

    public static synchronized JingDongUtil getInstance() {
        if (instance == null) {
            instance = new JingDongUtil();
        }
        return instance;
    }

    public void initJDSdk(Context context) {
        Log.d("JingDongUtil", "京东SDK初始化: " + context.getPackageName());
    }
}
