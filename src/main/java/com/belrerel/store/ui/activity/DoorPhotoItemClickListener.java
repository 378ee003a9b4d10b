package com.belrerel.store.ui.activity;

/**
 * A tap in the door photo grid (IdPhotoItemClickListener's rule).
 */
class DoorPhotoItemClickListener extends IdPhotoItemClickListener {
    DoorPhotoItemClickListener(ApplyJoinActivity activity) {
        super(activity, ApplyJoinActivity.GROUP_DOOR, activity.doorPhotos);
    }
}
