package com.bralevo.data.cache;

import android.content.Context;

import com.bralevo.data.bean.VersionInfo;
import com.bralevo.lib.BaseApplication;

/**
 * 应用级缓存: 最新版本信息(存接口原文)
 */
public class AppCache {
    private static AppCache single;

    public static synchronized AppCache getSingle() {
        if (single == null) {
            single = new AppCache();
        }
        return single;
    }

    public void setVersionInfo(String rawText, VersionInfo versionInfo) {
        BaseApplication.appContext.getSharedPreferences("app_cache", Context.MODE_PRIVATE)
                .edit().putString("version_info", rawText).apply();
    }
}
