package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartatra.island.ios.notification.entity.AppPackageList;
import com.google.gson.Gson;

/**
 * The app's settings: remote settings from the splash, the island's position and camera layout,
 * and the saved app lists, all in the default shared preferences.
 */
public class AdPrefs {

    public final SharedPreferences preferences;

    public AdPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AdPrefs getInstance(Context context) {
        return new AdPrefs(context);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The apps saved on the apps list, or null when none were saved.
     */
    public static AppPackageList readSavedApps(Context context) {
        return readList(context, "SELECTED_PKG");
    }

    /**
     * The apps saved on the filter list, or null when none were saved.
     */
    public static AppPackageList readSavedAppList(Context context) {
        return readList(context, "FILTER_PKG");
    }

    public static AppPackageList readList(Context context, String key) {
        String json = getInstance(context).preferences.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, AppPackageList.class);
    }

    public int getYPos() {
        return preferences.getInt("Y_POS", 10);
    }

    public int getYHeight() {
        return preferences.getInt("Y_HEIGHT", 30);
    }

    public void setCamCount(int count) {
        preferences.edit().putInt("CAM_COUNT", count).apply();
    }

    public void setCamPos(int position) {
        preferences.edit().putInt("CAM_POS", position).apply();
    }
}
