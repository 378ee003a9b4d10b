/*
 * At start-up, gives PrefsManager the application context before any screen asks for preferences.
 */
package com.belrerel.store;

import android.app.Application;

import com.belrerel.store.common.util.PrefsManager;

public class StoreApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
    }
}
