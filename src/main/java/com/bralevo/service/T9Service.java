package com.bralevo.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.bralevo.data.cache.MatchFrientData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.Log;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人: 读取手机通讯录, 上传到服务器
 */
public class T9Service {
    private static T9Service instance;
    private volatile List<Contact> contacts = new ArrayList<>();

    /** 一个联系人号码 */
    public static class Contact {
        public String name;
        public String number;
    }

    public static synchronized T9Service getInstance() {
        if (instance == null) {
            instance = new T9Service();
        }
        return instance;
    }

    /** 在后台线程读取全部联系人; 没有权限时不读 */
    public void queryContactAll() {
        if (ContextCompat.checkSelfPermission(BaseApplication.appContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Contact> list = new ArrayList<>();
                Cursor cursor = BaseApplication.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Contact contact = new Contact();
                        contact.name = cursor.getString(0);
                        contact.number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9+]", "");
                        list.add(contact);
                    }
                    cursor.close();
                }
                contacts = list;
            }
        }).start();
    }

    /** 已读取的全部联系人 */
    public List<Contact> getContactListAll() {
        return contacts;
    }

    /** 把联系人号码上传到服务器; 服务器答复其中已注册的号码, 存为匹配好友 */
    public void uploadContact() {
        if (contacts.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("contacts", new Gson().toJson(contacts));
        HttpRequest.getSingle().post("apisc/uploadcontact", map, null, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                if (result.errcode != 0) {
                    Log.e("T9Service", "上传联系人失败: " + result.errmsg);
                    return;
                }
                Map<String, Object> friends = new HashMap<>();
                for (String number : new Gson().fromJson(result.text, String[].class)) {
                    friends.put(number, "1");
                }
                MatchFrientData.getSingle().removeAll();
                MatchFrientData.getSingle().setMatchFrientNumberByMap(friends);
            }
        });
    }
}
