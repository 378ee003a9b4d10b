/*
 * The popup's album button closes the popup and opens the photo picker, passing as the "max" extra
 * the photo cap of whichever group was made current when the add cell was tapped.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.sdk.photoselector.ui.PhotoSelectorActivity;

/**
 * The popup's album: the picker may fill the current group up to its cap.
 */
class AlbumClickListener implements View.OnClickListener {
    private final ApplyJoinActivity activity;

    AlbumClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        // The door and licence groups get their own caps; any other value, including a null
        // currentGroup, falls to the ID cap, since equals on the constant never throws on null.
        int max = ApplyJoinActivity.GROUP_DOOR.equals(activity.currentGroup) ? ApplyJoinActivity.MAX_DOOR_PHOTOS
                : ApplyJoinActivity.GROUP_LICENSE.equals(activity.currentGroup) ? ApplyJoinActivity.MAX_LICENSE_PHOTOS
                : ApplyJoinActivity.MAX_ID_PHOTOS;
        activity.startActivity(new Intent(activity, PhotoSelectorActivity.class).putExtra("max", max));
    }
}
