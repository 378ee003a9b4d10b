package com.belrerel.store.ui.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store205.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Off the main thread: uploads the photos of the three groups to object storage (the first ID
 * photo to the front folder, the second to the back one), collects their URLs and reports to the
 * screen's handler. Submitting stays blocked meanwhile.
 */
class PhotoUploadRunnable implements Runnable {
    static final int UPLOADED = 1, FAILED = 2;

    private final ApplyJoinActivity activity;
    private final ArrayList<PhotoItem> idPhotos, licensePhotos, doorPhotos;
    private final long batch = System.currentTimeMillis();
    private int count;

    PhotoUploadRunnable(ApplyJoinActivity activity, ArrayList<PhotoItem> idPhotos, ArrayList<PhotoItem> licensePhotos, ArrayList<PhotoItem> doorPhotos) {
        this.activity = activity;
        this.idPhotos = new ArrayList<PhotoItem>(idPhotos);
        this.licensePhotos = new ArrayList<PhotoItem>(licensePhotos);
        this.doorPhotos = new ArrayList<PhotoItem>(doorPhotos);
        activity.canSubmit = false;
    }

    @Override
    public void run() {
        try {
            ArrayList<String> ids = new ArrayList<String>(), licenses = new ArrayList<String>(), doors = new ArrayList<String>();
            for (int i = 0; i < idPhotos.size(); i++) {
                ids.add(upload(i == 0 ? activity.idCardFrontUrl : activity.idCardBackUrl, idPhotos.get(i)));
            }
            for (PhotoItem photo : licensePhotos) {
                licenses.add(upload(activity.licenseUrl, photo));
            }
            for (PhotoItem photo : doorPhotos) {
                doors.add(upload(activity.shopPicUrl, photo));
            }
            activity.uploadedIds = ids;
            activity.uploadedLicenses = licenses;
            activity.uploadedDoors = doors;
            activity.handler.obtainMessage(UPLOADED).sendToTarget();
        } catch (ClientException | ServiceException e) {
            activity.handler.obtainMessage(FAILED, activity.getString(R.string.upload_failed)).sendToTarget();
        }
    }

    /** Puts the photo into the folder that url names and answers the photo's URL. */
    private String upload(String url, PhotoItem photo) throws ClientException, ServiceException {
        List<String> segments = Uri.parse(url).getPathSegments();
        String name = batch + "_" + (++count) + ".jpg";
        String key = TextUtils.join("/", segments.subList(1, segments.size())) + "/" + name;
        activity.ossClient.putObject(new PutObjectRequest(segments.get(0), key, photo.toJpeg()));
        return (url.endsWith("/") ? url : url + "/") + name;
    }
}
