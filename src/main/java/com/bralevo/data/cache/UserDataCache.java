package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.bean.WXConfig;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户数据缓存(账号, 密码, 用户信息, 广告图), 存在SharedPreferences里
 */
public class UserDataCache {
    private static UserDataCache single;

    public static synchronized UserDataCache getSingle() {
        if (single == null) {
            single = new UserDataCache();
        }
        return single;
    }

    private SharedPreferences sp() {
        return BaseApplication.appContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /** 没有存过时为"" */
    public String getAccount() {
        return sp().getString("account", "");
    }

    public void setAccount(String account) {
        sp().edit().putString("account", account).apply();
    }

    public String getPassword() {
        return sp().getString("password", "");
    }

    public void setPassword(String password) {
        sp().edit().putString("password", password).apply();
    }

    public UserLoginBean getUserInfo() {
        String json = sp().getString("user_info", "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserLoginBean.class);
    }

    /** 保存用户信息; 各接口的text内容不一, 所以按bean序列化保存 */
    public void setUserInfo(UserLoginBean bean, String rawText) {
        sp().edit().putString("user_info", bean == null ? "" : new Gson().toJson(bean)).apply();
    }

    /** 从服务器重新取用户信息 */
    public void refreshData(Context context) {
        if (TextUtils.isEmpty(getAccount())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", getAccount());
        map.put("password", getPassword());
        HttpRequest.getSingle().post("apisc/userinfo", map, UserLoginBean.class, new HttpCallBackListener<UserLoginBean>() {
            @Override
            public void onBack(HttpResult<UserLoginBean> result) {
                if (result.errcode == 0 && result.data != null) {
                    setUserInfo(result.data, result.text);
                }
            }
        });
    }

    /** 微信登录得到的openid, 绑定手机时用 */
    public String getOpenId() {
        return sp().getString("openid", "");
    }

    public void setOpenId(String openId) {
        sp().edit().putString("openid", openId).apply();
    }

    /** 退出登录: 清除全部缓存 */
    public void clearAll() {
        sp().edit().clear().apply();
    }

    /** 是否已绑定微信 */
    public void setBindWechart(boolean bind) {
        sp().edit().putBoolean("bind_wechat", bind).apply();
    }

    /** 微信支付配置, 没有时各项为空 */
    public WXConfig getWXConfig() {
        WXConfig config = new Gson().fromJson(sp().getString("wx_config", "{}"), WXConfig.class);
        if (config.payconfig == null) {
            config.payconfig = new WXConfig.PayConfig();
        }
        return config;
    }

    public void setWXConfig(WXConfig config) {
        sp().edit().putString("wx_config", new Gson().toJson(config)).apply();
    }

    public String getAdImageUrl() {
        return sp().getString("ad_image", "");
    }

    /** 格式 "图片地址,点击地址" */
    public void setAdImageUrl(String adImageUrl) {
        sp().edit().putString("ad_image", adImageUrl).apply();
    }
}
