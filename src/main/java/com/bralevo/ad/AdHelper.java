/*
 * updateAdConfig refreshes the cached user data, which carries the banner lists, through
 * UserDataCache.refreshData.
 */
package com.bralevo.ad;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;

/**
 * 广告配置: 拨号页和个人页的轮播图随用户信息下发, 启动时重新获取
 */
public class AdHelper {
    public static void updateAdConfig() {
        UserDataCache.getSingle().refreshData(BaseApplication.appContext);
    }
}
