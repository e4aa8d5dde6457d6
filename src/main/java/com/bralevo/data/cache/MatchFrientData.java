/*
 * Caches a string for each key (used as phone numbers) in the private SharedPreferences file
 * "MatchFrientData" through one lazily created instance. Reads go to the preferences. All writes
 * go through a single Editor and are committed synchronously.
 */
package com.bralevo.data.cache;

import android.app.Activity;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

import java.util.Iterator;
import java.util.Map;

/**
 * 匹配好友缓存
 */
public class MatchFrientData {
    private static final String FILE_NAME = "MatchFrientData";

    /**
     * Created once in the constructor and reused for every put and clear, so each commit writes
     * whatever that editor holds.
     */
    private SharedPreferences.Editor editor;
    private static SharedPreferences cache;
    private static MatchFrientData instance;

    private MatchFrientData() {
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        editor = cache.edit();
    }

    /**
     * Creates the instance on first call; later calls return it, so only one Editor exists for
     * this file.
     */
    public static MatchFrientData getSingle() {
        if (instance == null) {
            instance = new MatchFrientData();
        }
        return instance;
    }

    public String getMatchFrientNumber(String phone){
        // A key that was never stored reads as "", not null.
        return cache.getString(phone, "");
    }

    public void setMatchFrientNumber(String phone,String status){
        editor.putString(phone, status);
        editor.commit();
    }


    /**
     * Values are stored as their String.valueOf form: Integer 3 becomes "3", and a null value
     * becomes "null". All keys go in one commit.
     */
    public void setMatchFrientNumberByMap(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            editor.putString(key, String.valueOf(map.get(key)));
        }
        editor.commit();
    }


    public void removeAll(){
        editor.clear().commit();
    }

    public int getCount(){
        // Counts every key in the file, whatever its value.
        return cache.getAll().size();
    }

    public Map<String,?> getAll(){
        return cache.getAll();
    }
}
