package com.belrerel.store.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;

import java.util.ArrayList;

/**
 * A tap in the ID photo grid: the add cell makes this group the current one, with its photos as
 * the shared selection, and opens the camera/album popup; a photo cell removes that photo, from the
 * shared selection too while this group is the current one, so that onRestart does not bring it back.
 */
class IdPhotoItemClickListener implements AdapterView.OnItemClickListener {
    private final ApplyJoinActivity activity;
    private final String group;
    private final ArrayList<PhotoItem> photos;

    IdPhotoItemClickListener(ApplyJoinActivity activity) {
        this(activity, ApplyJoinActivity.GROUP_ID, activity.idPhotos);
    }

    IdPhotoItemClickListener(ApplyJoinActivity activity, String group, ArrayList<PhotoItem> photos) {
        this.activity = activity;
        this.group = group;
        this.photos = photos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == photos.size()) {
            activity.currentGroup = group;
            SelectedPhotos.photos.clear();
            SelectedPhotos.photos.addAll(photos);
            activity.initPopupWindow();
            activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        } else {
            PhotoItem removed = photos.remove(position);
            if (group.equals(activity.currentGroup)) {
                SelectedPhotos.photos.remove(removed);
            }
            ((ApplyJoinActivity.PhotoGridAdapter) parent.getAdapter()).refresh();
        }
    }
}
