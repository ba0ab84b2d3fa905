/*
 * Opens ImageGalleryActivity on two served images with start position 1, then checks the counter
 * text. It waits until the save view is visible, saves the current image to external storage, and
 * taps the page to close the activity.
 */
package com.lanvelor.mobiletour.base.foundation.widget.imagegallery;

import static com.lanvelor.mobiletour.home.ui.activity.HomeActivityTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.AppServer;
import server.TestServer;

/** The gallery opens at the given image, loads it, saves it, and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageGalleryActivityTest {

    @Test
    public void opensAtTheImageSavesItAndClosesOnATap() throws Exception {
        AppServer server = TestServer.start();
        server.files.put("one.png", png());
        server.files.put("two.png", png());
        Bundle bundle = new Bundle();
        // The image URLs and start position travel inside a nested Bundle under the "bundle"
        // extra.
        bundle.putStringArray("images", new String[]{server.url() + "/files/one.png", server.url() + "/files/two.png"});
        bundle.putInt("position", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class).putExtra("bundle", bundle);
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        // Position 1 is the second image, shown 1-based as "2/2张".
        assertEquals("2/2张", ((TextView) gallery.findViewById(R.id.indicator)).getText().toString());
        View save = gallery.findViewById(R.id.download_view);
        // The test takes the save view becoming visible as the image having loaded.
        TestServer.await(() -> save.getVisibility() == View.VISIBLE);

        // External storage is marked mounted before saving. The file is checked right after the
        // click, so the save finishes within performClick.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        save.performClick();
        // Saved under sampleapp/downloadPic with the current image's file name, two.png.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "sampleapp/downloadPic/two.png").exists());

        // Clicking the view pager's first child finishes the activity.
        gallery.viewPager.getViewPager().getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
    }
}
