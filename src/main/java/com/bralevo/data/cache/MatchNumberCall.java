/*
 * Caches a string for each phone-number key in the private SharedPreferences file
 * "MatchNumberCall" through one lazily created instance whose single Editor does every write. Each
 * setter commits synchronously. removeAll empties the file.
 */
package com.bralevo.data.cache;

import android.app.Activity;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

import java.util.Iterator;
import java.util.Map;

public class MatchNumberCall {
    private static final String FILE_NAME = "MatchNumberCall";

    private SharedPreferences.Editor editor;
    private static SharedPreferences cache;
    private static MatchNumberCall instance;

    /**
     * Only reached through getSingle, so the static cache is assigned once in normal use.
     */
    private MatchNumberCall() {
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        editor = cache.edit();
    }

    public static MatchNumberCall getSingle() {
        if (instance == null) {
            instance = new MatchNumberCall();
        }
        return instance;
    }

    public String getMatchNumber(String phone){
        // Returns "" when the number has no stored value.
        return cache.getString(phone, "");
    }

    public void setMatchNumber(String phone,String status){
        editor.putString(phone, status);
        editor.commit();
    }


    /**
     * Puts every entry and then commits once, so a large map costs one disk write. An empty or
     * null map commits nothing.
     */
    public void setMatchNumberByMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            editor.putString(key, map.get(key));
        }
        editor.commit();
    }

    /**
     * Writes entries exactly as setMatchNumberByMap does: the map's keys and values, one commit,
     * nothing on a null or empty map.
     */
    public void setMatchNumberIndexByMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            editor.putString(key, map.get(key));
        }
        editor.commit();
    }


    public void removeAll(){
        // clear() on the shared editor drops every key in the file when committed, including keys
        // stored by earlier calls.
        editor.clear().commit();
    }

}
