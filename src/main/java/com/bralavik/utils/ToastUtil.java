package com.bralavik.utils;

/**
 * 与 com.bralevo.lib.util.ToastUtil 是同一个提示工具, 这里只是另一个名字
 */
public class ToastUtil extends com.bralevo.lib.util.ToastUtil {
}
