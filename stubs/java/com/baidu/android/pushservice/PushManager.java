// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice): no push service here; the start is logged.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "startWork " + context.getPackageName() + " loginType=" + loginType + " apiKey=" + apiKey);
    }
}
