package com.bralevo.lib.http;

import java.util.Map;

/**
 * 每个请求都带的公共参数和请求头
 */
public interface HttpBaseParams {
    Map<String, String> getParams(Map<String, String> params);

    Map<String, String> getHeaders(Map<String, String> headers);
}
