package com.bralevo.lib.util;

import android.widget.Toast;

import com.bralevo.lib.BaseApplication;

/**
 * 提示工具
 */
public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
