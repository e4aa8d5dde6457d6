/*
 * Lazily created singleton that owns one PushModule. appCreateInit reads api_key from the
 * application's manifest meta-data and starts Baidu push with it. If the meta-data or the key is
 * missing, it only logs and push stays off.
 */
package com.bralevo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.bralevo.lib.util.Log;

/**
 * 功能模块管理
 */
public class ModuleManager {
    private static ModuleManager instance;
    private final PushModule push = new PushModule();

    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public PushModule getPush() {
        return push;
    }

    /** 推送模块 */
    public static class PushModule {
        /** 应用启动时用清单里的api_key开启推送 */
        public void appCreateInit(Context context) {
            try {
                // GET_META_DATA is required here; without it, metaData comes back null.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                String apiKey = meta == null ? null : meta.getString("api_key");
                // Bundle.getString also returns null when api_key is not stored as a string, so
                // that case is skipped too.
                if (apiKey == null) {
                    Log.e("push", "清单里没有api_key, 不开启推送");
                    return;
                }
                PushManager.startWork(context, 0, apiKey);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("push", e.toString());
            }
        }
    }
}
