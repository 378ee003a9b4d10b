package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Hands danmaku to its channels: a free channel shows a message at once, otherwise it waits its
 * turn until a channel is free again.
 */
public class DanmakuManager {
    private final ArrayList<DanmakuChannel> channels = new ArrayList<DanmakuChannel>();
    private final LinkedList<DanmakuMessage> waiting = new LinkedList<DanmakuMessage>();

    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);
    }

    public void addMessage(DanmakuMessage message) {
        waiting.add(message);
        next();
    }

    /** Gives the waiting messages to the free channels; a channel calls it when it is free again. */
    void next() {
        for (DanmakuChannel channel : channels) {
            if (waiting.isEmpty()) {
                return;
            }
            if (!channel.isRunning()) {
                channel.show(waiting.removeFirst());
            }
        }
    }
}
