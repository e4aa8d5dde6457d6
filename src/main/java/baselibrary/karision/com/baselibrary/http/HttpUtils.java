/*
 * Sends signed form POSTs to the backend and turns every outcome into an HttpResultNew handed to a
 * listener. post converts the caller's parameters to strings and merges them with appid, a seconds
 * timestamp and the stored token. It signs the whole map with the app key, then enqueues the
 * request on one shared OkHttp client. A bad URL, a network failure or a body that does not parse
 * becomes an errcode -1 result instead of an exception. deliver moves every result onto the main
 * looper, so listeners can touch views directly.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.Log;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.dao.TaoKeBase;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 淘客接口请求: 带 appid/timeline/token 并签名, 结果(成功或失败)都在主线程回调
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * One client is shared by all calls, so OkHttp can reuse its connections and threads; only the
     * connect timeout is changed, to 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();

    /**
     * @param what 原样带回结果
     * @param flag 保留参数, 调用处都传 true
     */
    public static void post(String appid, String appkey, String path, Map<String, Object> params, Context context,
                            final Class<?> dataClass, final INetListenner<? super HttpResultNew> listener, final int what, boolean flag) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values become empty strings, so they are still sent and signed rather than
                // dropped.
                all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        all.put("appid", appid);
        all.put("timeline", "" + System.currentTimeMillis() / 1000);
        all.put("token", PreferenceUtils.getPrefString(context, "token", ""));
        // The sign is computed last, over every field already in the map, including appid,
        // timeline and token. A field added after this point would be sent without being covered
        // by the signature.
        all.put("sign", EncryptionUtil.getSign(all, appkey));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        final String url = TaoKeBase.BASEURL + path;
        Request request;
        // OkHttp rejects a malformed URL with IllegalArgumentException, for example when BASEURL
        // is still empty and the URL has no scheme. That case is reported as an errcode -1 result
        // instead of crashing.
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, new HttpResultNew(what, -1, "地址错误: " + url, null, ""));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, url + " " + e);
                deliver(listener, new HttpResultNew(what, -1, "连接服务器失败", null, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once; the raw text is kept in the result for
                // callers that want it.
                String body = response.body().string();
                Log.d(TAG, url + " " + body);
                HttpResultNew result;
                try {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    // A missing errcode becomes -1, so it never matches the success code 200. The
                    // data element is converted to dataClass by HttpResult.parseData.
                    int errcode = json.has("errcode") ? json.get("errcode").getAsInt() : -1;
                    String msg = json.has("errmsg") && !json.get("errmsg").isJsonNull() ? json.get("errmsg").getAsString() : "";
                    result = new HttpResultNew(what, errcode, msg, HttpResult.parseData(json.get("data"), dataClass), body);
                } catch (RuntimeException e) {
                    result = new HttpResultNew(what, -1, "服务器返回数据错误", null, body);
                }
                deliver(listener, result);
            }
        });
    }

    /**
     * Every exit from post ends here, whether the result was built on the OkHttp callback thread
     * or on the caller's thread, so listeners always run on the main thread.
     */
    private static void deliver(final INetListenner<? super HttpResultNew> listener, final HttpResultNew result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
