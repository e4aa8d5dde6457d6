package com.bralevo.lib.util;

import android.content.pm.PackageManager;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;

/**
 * 应用信息
 */
public class AppInfoUtil {
    private static AppInfoUtil instance;

    public static synchronized AppInfoUtil getInstance() {
        if (instance == null) {
            instance = new AppInfoUtil();
        }
        return instance;
    }

    public String getPackageName() {
        return BaseApplication.appContext.getPackageName();
    }

    public int getVersionCode() {
        try {
            return BaseApplication.appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 应用在服务器上的编号 */
    public String getPackageId() {
        return BaseApplication.appContext.getString(R.string.packageid);
    }

    /** 应用编号和密钥(diy4, diy5) */
    public String getAppId() {
        return BaseApplication.appContext.getString(R.string.diy4);
    }

    public String getAppKey() {
        return BaseApplication.appContext.getString(R.string.diy5);
    }

    /** 总管理员密钥 */
    public String getMain_manager_key() {
        return BaseApplication.appContext.getString(R.string.main_manager_key);
    }
}
