/*
 * Each call starts its own thread that downloads and decodes the picture, then posts the bitmap to
 * the main thread. The view's tag holds the latest URL asked for it, so only the last request for
 * a view can set its image.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from its URL off the main thread into an ImageView.
 */
public class ImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void display(final String url, final ImageView view, ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        // The tag is set before the empty check, so an empty or null URL still cancels any earlier
        // download meant for this view.
        view.setTag(url);
        if (url == null || url.equals("")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // A failed download or decode leaves the view's current image as it is.
                    return;
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap means the stream could not be decoded; a tag mismatch
                        // means the view has since been given another URL.
                        if (loaded != null && url.equals(view.getTag())) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
