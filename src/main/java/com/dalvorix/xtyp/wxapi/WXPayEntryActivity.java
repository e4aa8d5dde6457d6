/*
 * Shows WeChat pay results in the alert_dialog layout. The API handle is created with
 * TenpayHelper.APP_ID, which is only filled once a TenpayHelper has been constructed. Both
 * onCreate and onNewIntent pass their intent to handleIntent, which calls onResp. onResp writes a
 * message into tvMsg, and the ok button finishes the activity.
 */
package com.dalvorix.xtyp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvorix.xtyp.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private TextView tvTitle;
    private TextView tvMsg;
    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("支付结果");
        tvMsg = (TextView) findViewById(R.id.alert_message);

        api = WXAPIFactory.createWXAPI(this, TenpayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in line with the newest intent when this activity instance
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Public with a single View parameter, the shape Android requires for a layout onClick
     * handler.
     */
    public void ok(View view) {
        finish();
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            String info = null;
            // errCode 0 reports success and -2 reports a user cancel; any other code gets the
            // general failure text. Other response types leave the message unchanged.
            if (resp.errCode == 0) {
                info = "支付成功。";
            }else if (resp.errCode == -2) {
                info = "支付失败：您取消了当前支付。";
            } else {
                info = "支付失败：其他异常。";
            }
            tvMsg.setText(info);
        }
    }
}
