/*
 * Lazily created singleton that groups device and screen helpers. Each helper reads from
 * BaseApplication.appContext on every call, so nothing is cached here.
 */
package com.bralevo.data;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.wongxd.DeviceUtils;

/**
 * 全局数据
 */
public class GlobalData {
    private static GlobalData instance;
    public final DeviceData deviceData = new DeviceData();
    public final ScreenData screenData = new ScreenData();
    public final AppInfoUtil appInfoUtil = AppInfoUtil.getInstance();

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    /** 设备信息 */
    public static class DeviceData {
        /** 手机识别码 */
        public String getUniqueSign() {
            // Asks DeviceUtils each time instead of storing the id.
            return DeviceUtils.getUniqueId(BaseApplication.appContext);
        }
    }

    /** 屏幕信息 */
    public static class ScreenData {
        /** 屏幕宽度(像素) */
        public int getScreenWidth() {
            // Read on every call, so the value follows the current display metrics, for example
            // after rotation.
            return BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
        }

        /** 屏幕高度(像素) */
        public int getScreenHeight() {
            return BaseApplication.appContext.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
