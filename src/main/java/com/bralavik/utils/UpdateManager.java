/*
 * Shows a new-version dialog whose update button opens url through WebViewActivity.startBrowser.
 * The four-argument constructor shows it at once, while the three-argument one waits for
 * updatePrompt. A forced prompt has no later button, cannot be cancelled and stays open after the
 * update button is pressed. dismissDialog lets the host close it.
 */
package com.bralavik.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bralevo.activity.WebViewActivity;

/**
 * 版本更新提示: 显示更新说明, "立即更新"打开下载地址; 强制更新时不能关闭
 */
public class UpdateManager {
    private final Context context;
    private final String msg;
    private final String url;
    private AlertDialog dialog;
    /**
     * The last value passed to updatePrompt, read back through isForced.
     */
    private boolean forced;

    public UpdateManager(Context context, String msg, String url) {
        this.context = context;
        this.msg = msg;
        this.url = url;
    }

    /** 创建即提示 */
    public UpdateManager(Context context, String msg, String url, boolean force) {
        this(context, msg, url);
        updatePrompt(force);
    }

    public void updatePrompt(final boolean forced) {
        this.forced = forced;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(msg)
                .setPositiveButton("立即更新", null).setCancelable(!forced);
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // 自己处理点击, 强制更新时提示框不关
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.startBrowser(context, url);
                        if (!forced) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public boolean isForced() {
        return forced;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
