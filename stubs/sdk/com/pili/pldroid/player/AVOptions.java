/*
 * Stand-in for the PLDroid player SDK (not available here): the player's options by name.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> values = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    /** The option's value, or fallback when it is not set. */
    public int getInteger(String key, int fallback) {
        Integer value = values.get(key);
        return value == null ? fallback : value;
    }
}
