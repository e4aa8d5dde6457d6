/*
 * Call screen built from intent extras: the number, name and calling flag set the shown name and
 * status line. The hang-up button ends the call through SipCore before closing the screen.
 * showBalance is a separate static helper that any activity can call. It shows the cached user's
 * account, balance, shopping credit and expiry in a dialog with recharge and close buttons.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.dalvorix.xtyp.R;

import sipstack.SipCore;

/**
 * 通话界面: 对方名字或号码, 呼叫状态, 挂断
 */
public class CallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Extras are read without checks; a missing calling flag counts as false and shows the
        // not-logged-in status.
        String number = getIntent().getStringExtra("number");
        String name = getIntent().getStringExtra("name");
        // 没有名字(通话记录里记为"未知")时显示号码
        ((TextView) findView(R.id.call_name)).setText(TextUtils.isEmpty(name) || "未知".equals(name) ? number : name);
        ((TextView) findView(R.id.call_number)).setText(number);
        ((TextView) findView(R.id.call_state)).setText(getIntent().getBooleanExtra("calling", false) ? "正在呼叫..." : "呼叫失败: 语音账号未登录");
        findView(R.id.call_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hangs up before finish, so leaving through this button does not leave the call
                // running.
                SipCore.hangUp();
                finish();
            }
        });
    }

    /** 余额对话框: 账户, 余额, 购物金, 有效期(缓存的用户信息) */
    public static void showBalance(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_balance_view, null);
        // Reads the cached user once; the dialog shows that snapshot and does not refresh while
        // open.
        UserLoginBean info = UserDataCache.getSingle().getUserInfo();
        ((TextView) view.findViewById(R.id.tvAccount)).setText("账户：" + UserDataCache.getSingle().getAccount());
        ((TextView) view.findViewById(R.id.tvBalance)).setText("余额：" + info.balance);
        ((TextView) view.findViewById(R.id.tvGold)).setText("购物金：" + info.exchange_balance);
        ((TextView) view.findViewById(R.id.tvTimeout)).setText("有效期：" + info.expdate);
        view.findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge screen, then closes the dialog; the exchange button below
                // only closes it.
                activity.startActivity(new Intent(activity, RechargeActivity.class));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btnGoldExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The inflated view is set before show, so the dialog appears with the custom layout.
        dialog.setView(view);
        dialog.show();
    }
}
