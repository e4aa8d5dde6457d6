package com.bralevo.data.bean;

/**
 * 功能模块: 名称, 图标, 类型(moduleselect)和网页地址
 */
public class Module {
    public String name;
    public String ico;
    public String moduleselect;
    public String url;
}
