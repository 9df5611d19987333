/*
 * Thin wrapper over one private SharedPreferences file opened by name, so separate instances read
 * and write the same data. A missing boolean reads as false and a missing string reads as the
 * caller's default. Writes use apply, so they reach memory at once and disk in the background, and
 * no write reports failure.
 */
package com.evlavia.simontokfreevpnnewprivate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file: premium and reward flags, subscription ids and prices.
 */
public class Preference {
    private static final String PREF_NAME = "vpn-preference";
    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isBooleenPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanpreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getStringpreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setStringpreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setLongpreference(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
