/*
 * Thin static wrappers over the app's default SharedPreferences. The token, hot_search and
 * userInfo values used elsewhere are read through getPrefString.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class PreferenceUtils {
    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a read made right after already sees the new
        // value in memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void clearPref(Context context) {
        // Removes every key, including the token that HttpUtils sends with each request.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
