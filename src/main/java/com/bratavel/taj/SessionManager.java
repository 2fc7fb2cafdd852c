/*
 * Keeps the device's log-in and the last marquee text in SharedPreferences, so they outlive the
 * screens and the app's process.
 */
package com.bratavel.taj;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every instance reads and writes the same preferences file. A SessionManager created anywhere
 * sees what another wrote, and the tests rely on that.
 */
public class SessionManager {
    private static final String PREF_NAME = "TajKioskSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_DEVICE_ID = "deviceid";
    private static final String KEY_MARQUEE = "marquee";

    SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String username, String password, String deviceId) {
        // apply updates the in-memory copy at once and writes to disk in the background. Reads
        // right after it in the same process already see the new values.
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_DEVICE_ID, deviceId)
                .apply();
    }

    public boolean isLoggedIn() {
        // Stays false until createLoginSession runs. Nothing in this class sets it back.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getUsername() {
        // Null when no log-in has been stored.
        return pref.getString(KEY_USERNAME, null);
    }

    public void createMarquee(String text) {
        pref.edit().putString(KEY_MARQUEE, text).apply();
    }

    public String getMarquee() {
        // Returns an empty string rather than null when no marquee is stored, so a caller can show
        // the result directly.
        return pref.getString(KEY_MARQUEE, "");
    }
}
