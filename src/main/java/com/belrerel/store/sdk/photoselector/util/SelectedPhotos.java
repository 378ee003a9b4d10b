package com.belrerel.store.sdk.photoselector.util;

import java.util.ArrayList;

/**
 * The pictures picked so far for the group being edited, shared with the album picker.
 */
public class SelectedPhotos {
    public static ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
}
