/*
 * Builds the fields each request starts with: the platform, the app version from AppConfig and the
 * current time.
 */
package api;

import java.util.HashMap;

import config.AppConfig;

/**
 * The fields that every request carries.
 */
public class CommonParams {
    public static HashMap<String, String> getCommonParams() {
        // A new map on every call, so callers can add their own fields without affecting other
        // requests.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("version", AppConfig.version);
        // Whole seconds, not milliseconds; for example 12345678 ms becomes "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
