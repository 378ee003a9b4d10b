package com.belrerel.store.ui.activity;

/**
 * A tap in the licence photo grid (IdPhotoItemClickListener's rule).
 */
class LicensePhotoItemClickListener extends IdPhotoItemClickListener {
    LicensePhotoItemClickListener(ApplyJoinActivity activity) {
        super(activity, ApplyJoinActivity.GROUP_LICENSE, activity.licensePhotos);
    }
}
