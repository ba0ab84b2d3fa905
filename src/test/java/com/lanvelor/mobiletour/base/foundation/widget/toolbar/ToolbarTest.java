/*
 * Uses a plain LvmmBaseActivity to host three widgets. ActionBarView becomes the support action
 * bar's custom view with no start inset, shows its title and right button, and finishes the
 * activity from its icon. KcActionbar shows its title and, as built here, leaves the bar hidden.
 * CommLoadingDialog rotates its image while the animator runs and hides its text when set to null.
 */
package com.lanvelor.mobiletour.base.foundation.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;
import com.lanvelor.mobiletour.base.foundation.widget.dialog.CommLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The action bar views sit in the support action bar, show a title and go back; the loading dialog turns. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /**
     * Each test gets a fresh activity driven through setup to resumed.
     */
    static LvmmBaseActivity activity() {
        return Robolectric.buildActivity(LvmmBaseActivity.class).setup().get();
    }

    @Test
    public void actionBarViewFillsTheActionBarAndGoesBack() {
        LvmmBaseActivity activity = activity();
        ActionBarView bar = new ActionBarView(activity, true);
        assertEquals(bar, activity.getSupportActionBar().getCustomView());
        // The bar's parent is the Toolbar, and a start inset of 0 lets the custom view begin at
        // the left edge.
        assertEquals(0, ((Toolbar) bar.getParent()).getContentInsetStart());
        bar.getBar_title().setText("我的订单");
        assertEquals(View.VISIBLE, bar.barTitle.getVisibility());
        assertEquals(View.VISIBLE, bar.getBar_btn_right().getVisibility());
        // The icon acts as back and finishes the activity.
        bar.barIcon.performClick();
        assertTrue(activity.isFinishing());
        bar.hideActionBar();
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void kcActionbarShowsTitleAndHidesTheBarWhenAsked() {
        LvmmBaseActivity activity = activity();
        // With these arguments the bar becomes the custom view while the support action bar
        // reports not showing, and the right view stays visible.
        KcActionbar bar = new KcActionbar(activity, "城市选择", 0, true);
        assertEquals("城市选择", ((TextView) bar.findViewById(R.id.bar_title)).getText().toString());
        assertEquals(bar, activity.getSupportActionBar().getCustomView());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, bar.getRightView().getVisibility());
        bar.findViewById(R.id.bar_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsTextAndTurnsUntilStopped() {
        CommLoadingDialog dialog = new CommLoadingDialog(activity());
        dialog.setContentText("正在提交");
        dialog.show();
        // startAnimation runs the rotation animator. Idling 750 ms advances the clock so the image
        // has turned past 0 degrees.
        dialog.startAnimation();
        assertTrue(dialog.rotationAnimator.isRunning());
        com.alsaria.android.ui.WidgetsTest.idle(750);
        assertEquals("正在提交", dialog.contentText.getText().toString());
        assertTrue(dialog.animImg.getRotation() > 0);
        // After stopAnimation the animator no longer runs. A null text then hides the text view
        // rather than showing an empty line.
        dialog.stopAnimation();
        assertFalse(dialog.rotationAnimator.isRunning());
        dialog.setContentText(null);
        assertEquals(View.GONE, dialog.contentText.getVisibility());
    }
}
