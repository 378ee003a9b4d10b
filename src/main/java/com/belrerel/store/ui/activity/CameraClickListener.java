/*
 * The popup's camera button closes the popup, makes a new file path in the app's pictures folder,
 * and starts the camera with that path as its output under REQUEST_IMAGE_CODE.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * The popup's camera: the camera writes a new picture to capturePath.
 */
class CameraClickListener implements View.OnClickListener {
    private final ApplyJoinActivity activity;

    CameraClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the folder if it is missing and does nothing when it already exists.
        folder.mkdirs();
        // A name built from the current millisecond, e.g. IMG_1234567890123.jpg, so each capture
        // gets a new file.
        activity.captureName = "IMG_" + System.currentTimeMillis() + ".jpg";
        // Kept on the activity, since the camera's result carries no path back through this
        // listener.
        activity.capturePath = new File(folder, activity.captureName).getAbsolutePath();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.capturePath)));
        activity.startActivityForResult(capture, ApplyJoinActivity.REQUEST_IMAGE_CODE);
    }
}
