/*
 * Sticky service that publishes itself through a static field between onCreate and onDestroy, so
 * other code can tell whether it is running. It offers no binding.
 */
package com.bralevo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主服务: 运行期间getInstance()不为null, 闪屏据此判断是否冷启动
 */
public class MainService extends Service {
    private static MainService instance;

    public static MainService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
