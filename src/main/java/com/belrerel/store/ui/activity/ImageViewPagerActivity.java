/*
 * A full-screen image pager shown below the plain title bar. The caller sets the index and the URL
 * list through the static setters before starting it. onCreate takes the list as it is at that
 * moment, builds one ImageView per page and opens on the chosen index.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrerel.store205.R;

import java.util.ArrayList;

import image.ImageLoader;

/**
 * The handed images in a pager, opening at the handed index. The caller hands both through the
 * static setters before starting it.
 */
public class ImageViewPagerActivity extends BaseActivity {
    /**
     * Static, so the values persist across instances until they are set again.
     */
    private static int selection;
    private static ArrayList<String> imgUrls = new ArrayList<String>();

    public static void setSelection(int index) {
        selection = index;
    }

    public static void setImgUrls(ArrayList<String> urls) {
        // Null is replaced by an empty list, so getCount never sees null.
        imgUrls = urls == null ? new ArrayList<String>() : urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainScreen(R.string.goods_images);
        // Later setImgUrls calls do not affect an open pager, though changes made to this same
        // list object would.
        final ArrayList<String> urls = imgUrls;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        ((ViewGroup) findViewById(R.id.plain_screen)).addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // instantiateItem adds the view it creates and returns that same view, which is why
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(View container, int position) {
                ImageView image = new ImageView(ImageViewPagerActivity.this);
                ImageLoader.display(urls.get(position), image, ImageView.ScaleType.FIT_CENTER);
                ((ViewPager) container).addView(image);
                return image;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // ViewPager clamps the index to the page range, so an index past the end opens the last
        // page.
        pager.setCurrentItem(selection);
    }
}
