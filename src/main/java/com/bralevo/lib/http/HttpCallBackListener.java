package com.bralevo.lib.http;

/**
 * 请求回调, 在主线程调用
 */
public abstract class HttpCallBackListener<T> {
    public abstract void onBack(HttpResult<T> result);
}
