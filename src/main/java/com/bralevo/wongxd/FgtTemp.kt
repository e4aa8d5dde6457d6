/*
 * Base fragment. Each subclass names a layout resource, which onCreateView inflates. Once the view
 * exists, a subclass may call initToolbar to fill in the shared title bar. requireView throws
 * IllegalStateException before the view is created or after it is destroyed, so initToolbar must
 * run only while a view is present.
 */
package com.bralevo.wongxd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvorix.xtyp.R
import me.yokeyword.fragmentation.SupportFragment

/**
 * 本模块Fragment的基类: 加载 layoutRes() 的布局
 */
abstract class FgtTemp : SupportFragment() {

    internal abstract fun layoutRes(): Int

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes(), container, false)

    /** 布局里的标题栏(include @layout/title_bar): 标题, 返回键退出本页 */
    fun initToolbar(title: String) {
        requireView().findViewById<TextView>(R.id.title_text).text = title
        requireView().findViewById<View>(R.id.title_back).setOnClickListener { pop() }
    }

    /** 本页的视图 (support 28 的 Fragment 没有这个方法) */
    fun requireView(): View = view ?: throw IllegalStateException("$this 还没有视图")
}
