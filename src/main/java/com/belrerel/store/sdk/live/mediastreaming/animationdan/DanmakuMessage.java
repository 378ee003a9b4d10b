package com.belrerel.store.sdk.live.mediastreaming.animationdan;

/**
 * One danmaku: who sent it, what it says and the sender's avatar.
 */
public class DanmakuMessage {
    public final String name;
    public final String content;
    public final String headUrl;

    public DanmakuMessage(String name, String content, String headUrl) {
        this.name = name;
        this.content = content;
        this.headUrl = headUrl;
    }
}
