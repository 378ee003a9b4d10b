package com.belrerel.store.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Told when the captured picture has been scanned into the gallery; nothing is left to do then.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    MediaScanListener(ApplyJoinActivity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
