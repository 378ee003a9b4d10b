/*
 * Carries one gift's display data to GiftFrameLayout. setModel reads the sender name, the words
 * and both images but not the count, which play takes as its own argument.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

/**
 * A gift to animate: how many, who sent it, its words, the sender's avatar and the gift's image.
 */
public class GiftModel {
    /**
     * Defaults to 0 until set; nothing here checks that it is positive.
     */
    private int giftCount;
    private String senderName;
    private String giftText;
    private String senderAvatar;
    private String giftImage;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }
}
