// Stand-in for Permissions4M (com.joker.api.Permissions4M): asks Android for permissions and hands each
// answer to the activity's generated <Activity>$$PermissionsProxy.
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.api.wrapper.AnnotationWrapper;

public class Permissions4M {
    private final Activity activity;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    /** 依次申请 @PermissionsRequestSync 里的权限（由代理类开始） */
    public void requestSync() {
        proxy(activity).startSyncRequestPermissionsMethod(activity);
    }

    /** 已有的权限立即回调 granted，否则向系统申请 */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            proxy(activity).granted(activity, requestCode);
        } else {
            // This stub never calls the proxy's rationale or customRationale hooks before asking
            // again for a refused permission, as Permissions4M does; it always asks the system
            // directly.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /** 系统的申请结果：全部允许为 granted，否则 denied */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) proxy(activity).granted(activity, requestCode);
        else proxy(activity).denied(activity, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static AnnotationWrapper.PermissionsProxy<Activity> proxy(Activity activity) {
        String name = activity.getClass().getName() + "$$PermissionsProxy";
        try {
            return (AnnotationWrapper.PermissionsProxy<Activity>) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no " + name, e);
        }
    }
}
