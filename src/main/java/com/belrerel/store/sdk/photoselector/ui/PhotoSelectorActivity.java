/*
 * Lists the device's pictures, newest first, in a three-column grid and keeps the picks in the
 * shared SelectedPhotos.photos list. A tap on a picked picture removes it, and a tap on another
 * adds it only while fewer than max are picked. The done button shows the count against max, and
 * picked cells are drawn faded.
 */
package com.belrerel.store.sdk.photoselector.ui;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store205.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The album picker: lists the device's pictures; a tap picks a picture into SelectedPhotos.photos
 * (up to the "max" extra) or unpicks it; done or back finishes.
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * File paths of the pictures in the grid's order, filled once in onCreate.
     */
    private final ArrayList<String> paths = new ArrayList<String>();
    private GridView grid;
    private TextView doneButton;
    /**
     * The most pictures that may be picked, taken from the max extra; it is 1 when the extra is
     * missing.
     */
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainScreen(R.string.photo_picture);
        max = getIntent().getIntExtra("max", 1);
        // The query asks only for the file path column, ordered newest first by date added. The
        // try-with-resources closes the cursor, and a null cursor leaves the grid empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new PictureAdapter());
        grid.setOnItemClickListener(this);
        ((ViewGroup) findViewById(R.id.plain_screen)).addView(grid);
        doneButton = (TextView) findViewById(R.id.right_text_btn);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showCount();
    }

    /**
     * Finds a picture among the picks by comparing paths and returns -1 when it is not picked. It
     * scans the whole list and runs for every cell drawn.
     */
    private int pickedIndex(String path) {
        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
            if (SelectedPhotos.photos.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void showCount() {
        // The picks are not cleared when the screen opens, so the count can start above zero. For
        // example, two earlier picks with max 3 show 2 and 3 in the done text.
        doneButton.setText(getString(R.string.photo_done, SelectedPhotos.photos.size(), max));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        int picked = pickedIndex(path);
        if (picked >= 0) {
            SelectedPhotos.photos.remove(picked);
        } else if (SelectedPhotos.photos.size() < max) {
            PhotoItem photo = new PhotoItem();
            photo.setBitmap(BitmapFactory.decodeFile(path));
            photo.setImageName(new File(path).getName());
            photo.setPath(path);
            SelectedPhotos.photos.add(photo);
        }
        // Both the count and the grid are refreshed after either change, so the faded cells follow
        // the picks.
        showCount();
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView == null ? new ImageView(PhotoSelectorActivity.this) : (ImageView) convertView;
            image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Thumbnails decode at a quarter of the width and height, which keeps each cell's
            // bitmap small. For example, a 4000 by 3000 photo becomes 1000 by 750.
            options.inSampleSize = 4;
            image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
            // Picked pictures are drawn at 40% opacity.
            image.setAlpha(pickedIndex(paths.get(position)) >= 0 ? 0.4f : 1f);
            return image;
        }
    }
}
