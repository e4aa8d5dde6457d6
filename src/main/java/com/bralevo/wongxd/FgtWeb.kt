/*
 * Shows a titled page whose body is an HTML string. newInstance stores the title and content as
 * arguments. The lazy init then sets the toolbar title and loads the HTML into the web view with
 * no base URL, so relative links have nothing to resolve against.
 */
package com.bralevo.wongxd

import android.os.Bundle
import android.webkit.WebView
import com.dalvorix.xtyp.R

/**
 * 显示服务器给的HTML
 */
class FgtWeb : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_web

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The arguments must have been set, as newInstance does, or the !! throws; missing keys
        // fall back to empty strings.
        initToolbar(arguments!!.getString("title", ""))
        requireView().findViewById<WebView>(R.id.wv)
            .loadDataWithBaseURL(null, arguments!!.getString("content", ""), "text/html", "utf-8", null)
    }

    companion object {
        fun newInstance(title: String, content: String) = FgtWeb().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("content", content)
            }
        }
    }
}
