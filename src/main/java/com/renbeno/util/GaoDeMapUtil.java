/*
 * Gets one device position from the AMap location client and reports it to the server for the
 * cached account. uploadLocation starts a single-shot request. Its listener releases the client,
 * keeps the fix as "longitude,latitude" for getLocation, and passes the coordinates to upload,
 * which posts them with the cached account and password. A failed fix or a failed upload is only
 * logged.
 */
package com.renbeno.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 高德定位: 定位一次, 把位置上传到服务器
 */
public class GaoDeMapUtil {
    private static GaoDeMapUtil instance;
    // 最近一次定位的 "经度,纬度", 还没有时为""
    private String lastLocation = "";

    /**
     * Synchronized, so threads calling at the same time during first use all get one instance. It
     * is created on first call and never replaced.
     */
    public static synchronized GaoDeMapUtil getInstance() {
        if (instance == null) {
            instance = new GaoDeMapUtil();
        }
        return instance;
    }

    public void uploadLocation(Context context) {
        // The application context is used, so the client does not hold on to the caller's context.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        // One-shot mode means the listener expects a single callback, which is why the listener
        // destroys the client itself.
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Destroyed before the checks, so the client is released whether the fix failed or
                // succeeded.
                client.onDestroy();
                if (location == null || location.getErrorCode() != 0) {
                    Log.e("GaoDeMapUtil", "定位失败: " + (location == null ? "" : location.getErrorInfo()));
                    return;
                }
                // Stored before upload, so getLocation returns the fix even when no account is
                // cached. For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
                lastLocation = location.getLongitude() + "," + location.getLatitude();
                upload(location.getLongitude(), location.getLatitude());
            }
        });
        client.startLocation();
    }

    /** 最近一次定位(导航链接的起点) */
    public String getLocation() {
        return lastLocation;
    }

    private void upload(double lng, double lat) {
        String account = UserDataCache.getSingle().getAccount();
        // With no cached account nothing is posted, but the location recorded above stays.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("lng", String.valueOf(lng));
        map.put("lat", String.valueOf(lat));
        HttpRequest.getSingle().post("apisc/uploadlocation", map, null, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                // A nonzero errcode is only logged. Nothing is retried.
                if (result.errcode != 0) {
                    Log.e("GaoDeMapUtil", "上传位置失败: " + result.errmsg);
                }
            }
        });
    }
}
