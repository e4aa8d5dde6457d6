// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). No WeChat is on this machine:
// requests are logged and not carried (sendReq answers false); an answer arrives only in the Intent
// that starts a callback activity (BaseResp.toBundle extras) and is handed to the handler as is.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                // an app without an app id cannot be registered
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("wx_resp_type")) return false;
                int type = extras.getInt("wx_resp_type");
                BaseResp resp = type == 1 ? new SendAuth.Resp()
                        : type == 2 ? new SendMessageToWX.Resp() : new BaseResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                StringBuilder sb = new StringBuilder(req.getClass().getName());
                for (Field f : req.getClass().getFields()) {
                    try {
                        sb.append(' ').append(f.getName()).append('=').append(f.get(req));
                    } catch (IllegalAccessException ignored) {
                    }
                }
                Log.i(TAG, "sendReq not carried, WeChat is not installed: " + sb);
                return false;
            }
        };
    }
}
