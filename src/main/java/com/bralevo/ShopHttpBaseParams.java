/*
 * Supplies the shared request fields for the shop HTTP layer. getParams copies the caller's
 * params, adds appid from resources and a seconds timestamp, then signs the map. getHeaders adds
 * an os header. Both build new maps and do not change their input.
 */
package com.bralevo;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpBaseParams;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城接口的公共参数和请求头: 每个请求带 appid 和时间戳, 并签名
 */
public class ShopHttpBaseParams implements HttpBaseParams {

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("appid", BaseApplication.appContext.getString(R.string.diy4));
        all.put("timeline", "" + System.currentTimeMillis() / 1000);
        // Signing comes last so appid and timeline are covered; any appid or timeline the caller
        // supplied has already been overwritten.
        all.put("sign", EncryptionUtil.getSign(all));
        return all;
    }

    @Override
    public Map<String, String> getHeaders(Map<String, String> headers) {
        Map<String, String> all = new HashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        all.put("os", "android");
        return all;
    }
}
