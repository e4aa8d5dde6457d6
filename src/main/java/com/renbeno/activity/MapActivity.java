/*
 * Lets the user type an address or fill it from a one-shot location fix, then returns it to the
 * caller. The field starts from the saved "address" preference. Confirming trims the text and
 * refuses an empty value with a toast; otherwise it sets RESULT_OK with the address extra and
 * finishes. The location client is created on the first locate tap, reused on later taps, and
 * destroyed along with the activity.
 */
package com.renbeno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.Log;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.xtyp.R;

/**
 * 选择位置: 输入地址或定位当前位置, 确定后以 "address" 返回 RESULT_OK
 */
public class MapActivity extends BaseActivity {
    private AMapLocationClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((TextView) findView(R.id.title_text)).setText("选择位置");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        final EditText edit = findView(R.id.map_address_edit);
        // Prefills from the stored preference, using an empty string when nothing is saved.
        edit.setText(PreferenceUtils.getPrefString(this, "address", ""));
        findView(R.id.map_locate).setOnClickListener(v -> locate(edit));
        findView(R.id.map_confirm).setOnClickListener(v -> {
            // Trimming first makes whitespace-only input count as empty.
            String address = edit.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtil.show("请输入地址");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("address", address));
            finish();
        });
    }

    /** 定位一次, 把所在街道填进输入框 */
    private void locate(final EditText edit) {
        // The client is created lazily, so repeated taps share one client and one listener, and
        // each tap starts a new fix.
        if (client == null) {
            client = new AMapLocationClient(this);
            // Once-location mode stops after the first result, which is why startLocation is
            // called on every tap.
            client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // An error code of 0 means success. Only the street is written, replacing
                    // whatever the user had typed.
                    if (location != null && location.getErrorCode() == 0) {
                        edit.setText(location.getStreet());
                    } else if (location != null) {
                        Log.e("MapActivity", "定位失败: " + location.getErrorCode() + " " + location.getErrorInfo());
                        ToastUtil.show("定位失败, 请输入地址");
                    }
                }
            });
        }
        client.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            // Releases the location client before the activity is torn down.
            client.onDestroy();
        }
        super.onDestroy();
    }
}
