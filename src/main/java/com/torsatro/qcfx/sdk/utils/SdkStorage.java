/*
 * Wraps the app-private qcfx_sdk SharedPreferences in a static store. init must run before any
 * use, since store stays null until then. Calling init again replaces the instance.
 */
package com.torsatro.qcfx.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class SdkStorage {

    public static SdkStorage store;
    private final SharedPreferences preferences;

    private SdkStorage(Context context) {
        preferences = context.getSharedPreferences("qcfx_sdk", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        store = new SdkStorage(context);
    }

    public String getString(String key) {
        // Returns null for a key that was never written.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a following getString in the same process
        // already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
