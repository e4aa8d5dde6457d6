package com.bralevo.lib.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回: {errcode, errmsg, data, text}, errcode为0表示成功
 */
public class HttpResult<T> {
    public int errcode;
    public String errmsg;
    public T data;
    public String text;

    /**
     * data按给定的类解析, 数组解析成List; 没给类(或给String)时保留JSON文本
     */
    public static Object parseData(JsonElement e, Class<?> cls) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (cls == null || cls == String.class) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        Gson gson = new Gson();
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(gson.fromJson(item, cls));
            }
            return list;
        }
        return gson.fromJson(e, cls);
    }
}
