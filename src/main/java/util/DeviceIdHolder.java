package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved state on the device: the cached config and the popup limit (next allowed time,
 * whether a popup may show, how many showed today). inBackground lives in memory only.
 */
public class DeviceIdHolder {
    public final String timeKey = "DeviceIdHolder:time";
    public final String countKey = "DeviceIdHolder:count";
    public final String configKey = "DeviceIdHolder:config";
    public final String displayedKey = "DeviceIdHolder:displayed";
    public SharedPreferences preferences;
    public boolean inBackground = false;

    public DeviceIdHolder(Activity activity) {
        if (activity != null) {
            preferences = activity.getSharedPreferences(DeviceIdHolder.class.getSimpleName(), Context.MODE_PRIVATE);
        }
    }

    public long getTime() {
        return preferences.getLong(timeKey, 0L);
    }

    public void setTime(long time) {
        preferences.edit().putLong(timeKey, time).apply();
    }

    public boolean isDisplayed() {
        return preferences.getBoolean(displayedKey, true);
    }

    public void setDisplayed(boolean displayed) {
        preferences.edit().putBoolean(displayedKey, displayed).apply();
    }

    public int getCount() {
        return preferences.getInt(countKey, 0);
    }

    public void resetCount() {
        preferences.edit().putInt(countKey, 0).apply();
    }
}
