/*
 * Shows a page in an in-app WebView titled by the "title" extra and loads the "url" extra when
 * present, with JavaScript and DOM storage on. Back steps through the page history before leaving.
 * startBrowser prefers an external viewer and falls back to this activity. clearWebViewCache wipes
 * the WebView cache, cookies and web storage.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralevo.lib.BaseApplication;
import com.dalvorix.xtyp.R;

/**
 * 网页: extras "title" 标题, "url" 地址
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findView(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra the view stays blank, with only the title bar working.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and finishes only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** 用手机浏览器打开, 没有浏览器时在本页打开 */
    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to join, so the new-task flag is needed for
        // startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback passes no title extra, so the title bar stays empty.
            Intent web = new Intent(context, WebViewActivity.class).putExtra("url", url);
            if (!(context instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(web);
        }
    }

    /** 清除网页缓存, cookie和网页存储 */
    public static void clearWebViewCache() {
        // A temporary WebView exists only to call clearCache(true), which clears the shared cache
        // rather than one view's; WebView creation must happen on the main thread.
        new WebView(BaseApplication.appContext).clearCache(true);
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
