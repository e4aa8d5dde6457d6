/*
 * Base for the app's FragmentActivity screens. It keeps the activity as context, offers a generic
 * findView and manages one reusable, non-cancelable progress dialog plus simple alert dialogs.
 * onDestroy dismisses the progress dialog first so it is not left on a destroyed window.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Activity基类: 上下文, 查找控件, 进度框和提示框
 */
public class BaseActivity extends FragmentActivity {
    protected Activity context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the call site, not here.
        return (T) findViewById(id);
    }

    public void showProgressDialog(String msg) {
        // Created once and reused, so repeated calls only change the message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String title, String msg, String okText, DialogInterface.OnClickListener ok) {
        showAlertDialog(title, msg, okText, ok, null, null, true);
    }

    public void showAlertDialog(String title, String msg, String okText, DialogInterface.OnClickListener ok,
                                String cancelText, DialogInterface.OnClickListener cancel, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, ok).setCancelable(cancelable);
        // A null cancel text means no second button; the short overload passes null and makes the
        // dialog cancelable.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancel);
        }
        builder.show();
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        super.onDestroy();
    }
}
