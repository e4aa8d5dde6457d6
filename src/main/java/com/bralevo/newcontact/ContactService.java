package com.bralevo.newcontact;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;

import com.bralevo.service.T9Service;

/**
 * 联系人服务: 通讯录变化时重新读取联系人
 */
public class ContactService extends Service {
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            T9Service.getInstance().queryContactAll();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        } catch (SecurityException e) {
            // 没有联系人权限时不监听
        }
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
