package com.belrerel.store.sdk.live.rongimlibchatroom.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in the live room: the gift's id (type) and its words, or the gift's details as JSON
 * text (gift_name, gift_img).
 */
public class GiftMessage extends MessageContent {
    private String type;
    private String content;

    public GiftMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
