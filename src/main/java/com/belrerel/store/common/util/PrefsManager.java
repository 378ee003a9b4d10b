/*
 * Keeps one lazily created wrapper around the private "store_prefs" preferences file. init must
 * run before the first getInstance, because the wrapper is built from the context that init
 * stored.
 */
package com.belrerel.store.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences; StoreApplication hands it the context at start.
 */
public class PrefsManager {
    private static PrefsManager instance;
    private static Context appContext;
    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("store_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Clearing the instance makes the next getInstance rebuild it from the new context.
        instance = null;
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(appContext);
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, whose changes take effect only once it is committed or
        // applied.
        return prefs.edit();
    }
}
