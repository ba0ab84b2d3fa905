/*
 * Starts the test app server and bus gateway, checks that the package's launcher intent resolves
 * to HomeActivity, and builds that activity. It then waits until the screen's visible texts
 * include the home page content and prints them. screen and collectTexts walk the decor view tree
 * depth first, so the list follows layout order.
 */
package com.lanvelor.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.mobiletour.home.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.AppHolder;
import server.TestGateway;
import server.TestServer;

/**
 * The launcher intent opens HomeActivity, with the app server's stand-in up and the app's host
 * setting on it; it prints the texts its screen shows once the stand-in's home page is in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        // Both servers are started before the activity runs so its requests reach them; their URLs
        // are printed to the test output.
        System.out.println("App server stand-in at " + TestServer.start().url());
        System.out.println("Bus gateway stand-in at " + TestGateway.start().url());
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);

        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Setup must have registered this App and the new activity with AppHolder.
        assertSame(app, AppHolder.getInstance().getApplication());
        assertTrue(AppHolder.getInstance().getActivities().contains(home));
        // Waits for a text that only the home page reply brings, since it arrives after setup.
        TestServer.await(() -> screen(home).contains("雁门关"));
        List<String> texts = screen(home);
        System.out.println("Screen of " + home.getClass().getSimpleName() + ": " + texts);
        assertTrue(texts.contains("Mobile Tour"));
    }

    /** The texts the activity's screen shows, after the replies that came in. */
    static List<String> screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collectTexts(View view, List<String> texts) {
        // A non-VISIBLE view skips its whole subtree, so INVISIBLE and GONE parts add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after the parent's own text, giving a
            // depth-first pre-order list.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
