/*
 * A source of type Int is set directly as a drawable resource id; any other value is passed to
 * Glide.
 */
package com.bralevo.wongxd.common

import android.widget.ImageView
import com.bumptech.glide.Glide

/** 显示图片: 资源id直接设置, 其他(网址, 文件)用Glide加载 */
fun ImageView.loadImg(src: Any?) {
    if (src is Int) setImageResource(src) else Glide.with(context).load(src).into(this)
}

fun loadImg(iv: ImageView, url: String?) = iv.loadImg(url)
