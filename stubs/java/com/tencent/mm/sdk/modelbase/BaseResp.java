// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): WeChat's answer. It travels in the
// extras of the Intent that starts the app's WeChat callback activity (toBundle/fromBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    private int type;

    /** 1 授权，2 分享，5 支付 */
    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_type", getType());
        bundle.putInt("wx_resp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        type = bundle.getInt("wx_resp_type");
        errCode = bundle.getInt("wx_resp_errcode");
    }
}
