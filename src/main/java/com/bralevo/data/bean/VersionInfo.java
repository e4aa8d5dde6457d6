/*
 * Latest client version info: version number, forced flag ("1" means forced), message and url.
 */
package com.bralevo.data.bean;

/**
 * 客户端最新版本
 */
public class VersionInfo {
    public int version;
    /** "1"为强制更新 */
    public String forced;
    public String msg;
    public String url;
}
