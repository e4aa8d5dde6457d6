package com.bralevo.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralevo.lib.BaseApplication;

/**
 * 网络状态工具
 */
public class NetworkInfoUtil {
    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
