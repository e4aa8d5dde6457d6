/*
 * Plain holder of a category id and name; the name is used as a tab title.
 */
package com.renbeno.bean;

/**
 * 商家分类(也用作标签页的标题)
 */
public class ClassBean {
    public String id;
    public String name;
}
