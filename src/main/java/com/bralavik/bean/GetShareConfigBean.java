package com.bralavik.bean;

/**
 * 分享配置(调用方只要求返回成功, 不读内容)
 */
public class GetShareConfigBean {
}
