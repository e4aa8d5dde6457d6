/*
 * Holds one static helper that shows a numeric input dialog for the area code. It is not an
 * Activity and keeps no state. The dialog is prefilled from the "area_code" preference and writes
 * it back only when the input is valid.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.lib.util.ToastUtil;

/**
 * 设置: 区号
 */
public class SettingsTabActivity {

    /** 设置区号的对话框, 区号存在 "area_code" */
    public static void showUpdateAreaCode(final Activity activity) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("例如 010");
        // Prefills any saved code, so confirming without edits saves the same value again.
        input.setText(PreferenceUtils.getPrefString(activity, "area_code", ""));
        new AlertDialog.Builder(activity).setTitle("设置区号").setView(input).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = input.getText().toString().trim();
                        // Needs a leading 0 and then two or three digits: "010" and "0755" pass,
                        // while "10" or "01234" fail. A failure only shows a toast, and the dialog
                        // still closes.
                        if (!code.matches("0\\d{2,3}")) {
                            ToastUtil.show("请输入正确的区号");
                            return;
                        }
                        PreferenceUtils.setPrefString(activity, "area_code", code);
                        ToastUtil.show("区号已设为 " + code);
                    }
                }).show();
    }
}
