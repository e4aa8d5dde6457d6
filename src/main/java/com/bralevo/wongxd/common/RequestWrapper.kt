/*
 * Two entry points, http and ntsHttp, let callers fill a RequestWrapper through a builder block
 * and then send it asynchronously with OkHttp. Each path rewrites the wrapper's url and params in
 * place, logs the request with the token masked, builds the request from the method name, and
 * enqueues it. Results come back on OkHttp's callback thread and are reposted through
 * MainLooper.runOnUiThread to the wrapper's _success or _fail. Only the http path calls _finish,
 * and it does so before the response is examined.
 */
package com.bralevo.wongxd.common

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.bralevo.ShopHttpBaseParams
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.util.EncryptionUtil
import com.bralevo.lib.util.Log
import com.dalvorix.taobaoke.JmApp
import com.dalvorix.xtyp.R

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * 用法：
 * http {
 *     url
 *     params
 *     finish {
 *     }
 *     success {
 *     }
 *     fail {
 *     }
 * }
 */

fun http(init: RequestWrapper.() -> Unit) {
    // init runs on this fresh wrapper before the request is built, so url, params, method and
    // callbacks must be set inside the block.
    val wrapper = RequestWrapper()
    wrapper.init()

    onExecute(wrapper)
}

private fun onExecute(wrap: RequestWrapper) {
    // The tk_host string is prefixed to the caller's url, so callers pass a path that is relative
    // to that host.
    wrap.url = JmApp.appContext.getString(R.string.tk_host) + wrap.url
    val headers = Headers.of(ShopHttpBaseParams().getHeaders(wrap.headers))

    var request: Request? = null
    val builderform = FormBody.Builder()
    // Seconds since the epoch as a string, for example 12345678 ms gives "12345".
    val timestamp = "" + System.currentTimeMillis() / 1000
    wrap.params.put("appid", JmApp.appContext.getString(R.string.diy4))
    wrap.params.put("timeline", timestamp)
    wrap.params.put("token", PreferenceUtils.getPrefString(JmApp.appContext, "token", "") ?: "")
    // sign is computed from the map after appid, timeline and token have been put, so those three
    // values are part of what getSign receives.
    wrap.params.put("sign", EncryptionUtil.getSign(wrap.params))

    val builderLog = StringBuilder()
    for ((key, value) in wrap.params) {
        builderform.add(key, value)
        // the token is not written to the log
        builderLog.append(key + "--" + (if (key == "token") "***" else value))
        builderLog.append("\r\n")
    }

    Log.e("tk requsest " + wrap.url, headers.toString() + "\r\n" + builderLog.toString())
    // The method is upper-cased first, so "post" and "POST" both build a POST with the form body.
    when (wrap.method!!.toUpperCase()) {
        "GET"    -> request = Request.Builder().url(wrap.url).headers(headers).build()
        "POST"   -> request = Request.Builder().url(wrap.url).headers(headers).post(builderform.build()).build()
        "PUT"    -> request = Request.Builder().url(wrap.url).headers(headers).put(builderform.build()).build()
        "DELETE" -> request = Request.Builder().url(wrap.url).headers(headers).delete(builderform.build()).build()
    }
    // A new client is built for every call, and wrap.timeout is applied only as the connect
    // timeout, in seconds.
    val mOkHttpClient = OkHttpClient.Builder().connectTimeout(wrap.timeout.toLong(), TimeUnit.SECONDS).build()
    mOkHttpClient.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call?, e: IOException?) {
            // _finish runs directly on OkHttp's thread rather than being posted, and it runs
            // before the fail callback is posted.
            wrap._finish()

            e?.message
            MainLooper.runOnUiThread(Runnable { wrap._fail(Throwable("连接服务器失败")) })
        }

        override fun onResponse(call: Call?, response: Response?) {
            wrap._finish()

            // Responses for URLs containing "taoshop/web" skip logging and errcode checks, and
            // their body goes to success raw, on the main looper like the others.
            if (wrap.url!!.contains("taoshop/web")) {
                response?.let { val body = response.body()?.string() ?: "请求结果"; MainLooper.runOnUiThread { wrap._success(body) } }
            } else if (response != null) {
                val string = (response.body().string() ?: "请求结果")
                Log.e("tk requsest " + wrap.url, string)
                // A blank body goes to fail, like a failed connection.
                if (string.isNullOrBlank()) {
                    MainLooper.runOnUiThread(Runnable { wrap._fail(Throwable("服务器内部错误")) })
                } else {
                    try {
                        val jsonObj = JSONObject(string)

                        // optInt returns 0 when errcode is absent, so a body such as {"data":1}
                        // takes the fail branch, with errmsg read by optString as an empty string.
                        val errorCode = jsonObj.optInt("errcode")
                        MainLooper.runOnUiThread({
                            if (errorCode == 200) {
                                try {
                                    // An exception thrown by the caller's success handler is
                                    // caught and printed here, so it is never routed to _fail.
                                    wrap._success(string)
                                } catch (ex: Exception) {
                                    try {
                                        ex.printStackTrace()
                                    } catch (ey: Exception) {
                                        ey.printStackTrace()
                                    }
                                }
                            } else {
                                wrap._fail(Throwable(jsonObj.optString("errmsg")))
                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A body that is not a JSON object, for example plain HTML, is passed to
                        // _fail as the parse exception.
                        MainLooper.runOnUiThread({ wrap._fail(e) })
                    }


                }
            }
        }
    })
}

/**
 * Runs the same builder flow as http but sends it through ntsOnExecute, which resolves the url and
 * params differently.
 */
fun ntsHttp(init: RequestWrapper.() -> Unit) {
    val wrapper = RequestWrapper()
    wrapper.init()

    ntsOnExecute(wrapper)
}

private fun ntsOnExecute(wrap: RequestWrapper) {
    // The url is resolved by HttpRequest's getAbsoluteUrl instead of being prefixed with the
    // tk_host resource.
    wrap.url = HttpRequest.getSingle().getAbsoluteUrl(wrap.url)
    val headers = Headers.of(ShopHttpBaseParams().getHeaders(wrap.headers))
    var request: Request? = null
    val builderform = FormBody.Builder()
    // Params are replaced by the map that ShopHttpBaseParams returns, and this path adds no appid,
    // timeline or sign of its own.
    wrap.params = ShopHttpBaseParams().getParams(wrap.params)

    val builderLog = StringBuilder()
    for ((key, value) in wrap.params) {
        builderform.add(key, value)
        // the token is not written to the log
        builderLog.append(key + "--" + (if (key == "token") "***" else value))
        builderLog.append("\r\n")
    }
    Log.e("tk requsest " + wrap.url, headers.toString() + "\r\n" + builderLog.toString())
    when (wrap.method!!.toUpperCase()) {
        "GET"    -> request = Request.Builder().url(wrap.url).headers(headers).build()
        "POST"   -> request = Request.Builder().url(wrap.url).headers(headers).post(builderform.build()).build()
        "PUT"    -> request = Request.Builder().url(wrap.url).headers(headers).put(builderform.build()).build()
        "DELETE" -> request = Request.Builder().url(wrap.url).headers(headers).delete(builderform.build()).build()
    }
    val mOkHttpClient = OkHttpClient.Builder().connectTimeout(wrap.timeout.toLong(), TimeUnit.SECONDS).build()
    mOkHttpClient.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call?, e: IOException?) {

            // The IOException message is passed on when present, and the fixed text is used only
            // when there is none.
            val errorStr = e?.message ?: "服务器内部错误"
            MainLooper.runOnUiThread(Runnable { wrap._fail(Throwable(errorStr)) })
        }

        override fun onResponse(call: Call?, response: Response?) {
            if (response != null) {
                val string = (response.body().string() ?: "请求结果")
                Log.e("nts requsest " + wrap.url, string)
                // A blank body goes to fail.
                if (string.isNullOrBlank()) {
                    MainLooper.runOnUiThread(Runnable { wrap._fail(Throwable("服务器内部错误")) })
                } else {
                    // Invalid JSON goes to fail, as in http.
                    val jsonObj = try {
                        JSONObject(string)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        MainLooper.runOnUiThread({ wrap._fail(e) })
                        // Returning here leaves onResponse, so the success post below is never
                        // reached for a body that failed to parse.
                        return
                    }

                    val errorCode = jsonObj.optInt("errcode")
                    // the result is handed to success whatever the error code
                    MainLooper.runOnUiThread({
                        wrap._success(string)
                    })
                }
            }
        }
    })
}
