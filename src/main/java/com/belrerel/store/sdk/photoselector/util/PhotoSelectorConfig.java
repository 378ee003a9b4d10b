package com.belrerel.store.sdk.photoselector.util;

public class PhotoSelectorConfig {
    /** 1: several pictures may be picked. */
    public static int selectType = 1;
}
