package com.bralevo.lib.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralevo.lib.util.Log;
import com.bralevo.selectdomain.ServerManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口请求: 相对路径拼在接口域名后, 结果在主线程回调
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private static HttpRequest single;
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
    private HttpBaseParams baseParams;

    public static synchronized HttpRequest getSingle() {
        if (single == null) {
            single = new HttpRequest();
        }
        return single;
    }

    public void setHttpBaseParams(HttpBaseParams baseParams) {
        this.baseParams = baseParams;
    }

    /** 当前选中的接口域名, 以 / 结尾 */
    public String getApiDomain() {
        ServerManager manager = ServerManager.getInstance();
        if (TextUtils.isEmpty(manager.getDomain())) {
            manager.selectServer();
        }
        return manager.getDomain();
    }

    public String getAbsoluteUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getApiDomain() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public void post(String url, Map<String, String> params, final Class<?> dataClass, final HttpCallBackListener listener) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                all.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Map<String, String> headers = new HashMap<>();
        if (baseParams != null) {
            all = baseParams.getParams(all);
            headers = baseParams.getHeaders(headers);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        final String fullUrl = getAbsoluteUrl(url);
        Request request;
        try {
            request = new Request.Builder().url(fullUrl).headers(Headers.of(headers)).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, error("地址错误: " + fullUrl));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, fullUrl + " " + e);
                deliver(listener, error("连接服务器失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.d(TAG, fullUrl + " " + body);
                deliver(listener, parse(body, dataClass));
            }
        });
    }

    private static HttpResult parse(String body, Class<?> dataClass) {
        HttpResult result = new HttpResult();
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            result.errcode = json.has("errcode") ? json.get("errcode").getAsInt() : -1;
            result.errmsg = string(json.get("errmsg"));
            result.text = string(json.get("text"));
            result.data = HttpResult.parseData(json.get("data"), dataClass);
        } catch (RuntimeException e) {
            return error("服务器返回数据错误");
        }
        return result;
    }

    private static String string(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static HttpResult error(String msg) {
        HttpResult result = new HttpResult();
        result.errcode = -1;
        result.errmsg = msg;
        return result;
    }

    private static void deliver(final HttpCallBackListener listener, final HttpResult result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBack(result);
            }
        });
    }
}
