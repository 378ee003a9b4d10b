/*
 * Stand-in for the PLDroid player SDK (not available here): its DNS cache service. Nothing is
 * cached here; the host names are kept while the service runs.
 */
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class PLNetworkManager {
    private static final PLNetworkManager INSTANCE = new PLNetworkManager();
    private List<String> hosts;

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] hosts) throws UnknownHostException {
        for (String host : hosts) {
            if (host == null || host.isEmpty()) {
                throw new UnknownHostException(String.valueOf(host));
            }
        }
        this.hosts = Arrays.asList(hosts);
    }

    public void stopDnsCacheService(Context context) {
        hosts = null;
    }
}
