package com.belrerel.store.sdk.photoselector.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A picked or captured picture: its bitmap, its file name and its path.
 */
public class PhotoItem {
    private Bitmap bitmap;
    private String imageName = "";
    private String path = "";

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The picture as JPEG bytes, as it is uploaded. */
    public byte[] toJpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
