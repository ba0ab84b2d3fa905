/*
 * Shows a full-screen image gallery. It reads image URLs and a start index from the launching
 * Intent, hides the action bar, and fills an ImageGalleryViewPager whose height is set to the
 * screen height. The pager is released in onDestroy.
 */
package com.lanvelor.mobiletour.base.foundation.widget.imagegallery;

import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.ActionBarView;

import java.util.Arrays;

import app.util.AndroidUtils;
import app.util.feedback.AppLog;

public class ImageGalleryActivity extends LvmmBaseActivity {

    public ImageGalleryViewPager viewPager;

    public String[] images;
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        new ActionBarView(this, true).hideActionBar();
        final Intent intent = getIntent();
        if (null != intent) {
            // Expects an extra named "bundle" that holds a string array "images" and an int
            // "position".
            Bundle bundle = intent.getBundleExtra("bundle");
            images = bundle.getStringArray("images");
            position = bundle.getInt("position");
            AppLog.info("images size is:" + images.length + "  position is:" + position);
        }

        initViewPager();
    }

    public final void initViewPager() {
        viewPager = findViewById(R.id.image_gallery_top);
        viewPager.setViewPagerHeight(AndroidUtils.getScreenHeight(this));
        // Auto-play is off, and fillParent 1 makes each image wrap its own size instead of being
        // cropped to fill the pager.
        viewPager.setImages(null == images ? null : Arrays.asList(images), false, 1);
        // setCurrentItem fires the pager's page listener, which loads that image; setImages has
        // already loaded page 0, so only positive positions need the jump.
        if (viewPager.getViewPager() != null && position > 0) {
            viewPager.getViewPager().setCurrentItem(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // release stops auto-play, detaches the adapter and removes the pager's views.
            viewPager.release();
            viewPager = null;
        }
    }
}
