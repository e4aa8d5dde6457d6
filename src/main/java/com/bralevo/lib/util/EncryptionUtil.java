package com.bralevo.lib.util;

import android.text.TextUtils;
import android.util.Base64;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加密与签名
 */
public class EncryptionUtil {

    /** 小写十六进制的MD5 */
    public static String md5Encode(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 用本应用的密钥(diy5)签名 */
    public static String getSign(Map<String, String> params) {
        return getSign(params, BaseApplication.appContext.getString(R.string.diy5));
    }

    /** 除sign外的参数按键排序, 拼成 k=v&k=v, 再接 &key=密钥, 取MD5 */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
            }
        }
        return md5Encode(sb.append("key=").append(key).toString());
    }

    /** 账号放进URL路径前的编码(URL安全的Base64) */
    public static String bralevoEncode(String account) {
        if (account == null) {
            return "";
        }
        return Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** 检查请求所需的配置是否齐全, 缺少时直接报错 */
    public static void verifyConfig() {
        StringBuilder missing = new StringBuilder();
        int[] ids = {R.string.tk_host, R.string.diy4, R.string.diy5};
        for (int id : ids) {
            if (TextUtils.isEmpty(BaseApplication.appContext.getString(id))) {
                missing.append(' ').append(BaseApplication.appContext.getResources().getResourceEntryName(id));
            }
        }
        if (BaseApplication.appContext.getResources().getStringArray(R.array.api_domains).length == 0) {
            missing.append(" api_domains");
        }
        if (missing.length() > 0) {
            throw new IllegalStateException("缺少配置:" + missing);
        }
    }
}
