/*
 * Checks how base screens route lifecycle callbacks and run their presenters. RecordingScreen
 * replaces its lifecycleDelegate with one that logs each callback into the shared static steps
 * list and forwards only onCreate and onDestroy to the real delegate; the first test compares that
 * log with the lifecycle the controller drove. MvpScreen and MvpFragment check that the presenter
 * from createPresenter is attached to its view, started after initViews, and detached on destroy.
 * Because steps is static and shared, each test clears it first.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvelor.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.common.AppHolder;
import mvp.base.ActivityDelegate;
import mvp.base.BasePresenter;
import mvp.base.BaseView;

/** Base screens forward each lifecycle step to ActivityDelegate; MVP screens attach, start and detach their presenter. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Static so that screens Robolectric instantiates can log without a reference from the test.
     */
    static final List<String> steps = new ArrayList<>();

    /**
     * Minimal concrete screen on an existing toast layout. initViews2 and initViews only log,
     * which reveals when and in what order the base calls them.
     */
    public static class Screen extends BaseActivity {
        @Override public int getLayoutId() { return R.layout.layout_toast; }
        @Override public void initViews2() { steps.add("initViews2"); }
        @Override public void initViews() { steps.add("initViews"); }
    }

    /** Records each step and still runs the real delegate. */
    public static class RecordingScreen extends Screen {
        {
            // Runs in the instance initializer, before Robolectric calls onCreate, so the base
            // uses this delegate for the whole lifecycle. The real delegate receives only onCreate
            // and onDestroy, and the test checks the AppHolder activity list after each.
            final ActivityDelegate real = ActivityDelegate.create(this);
            lifecycleDelegate = new ActivityDelegate() {
                @Override public void onCreate(Bundle b) { steps.add("onCreate"); real.onCreate(b); }
                @Override public void onStart() { steps.add("onStart"); }
                @Override public void onRestart() { steps.add("onRestart"); }
                @Override public void onResume() { steps.add("onResume"); }
                @Override public void onPause() { steps.add("onPause"); }
                @Override public void onSaveInstanceState(Bundle b) { steps.add("onSaveInstanceState"); }
                @Override public void onStop() { steps.add("onStop"); }
                @Override public void onRestoreInstanceState(Bundle b) { steps.add("onRestoreInstanceState"); }
                @Override public void onDestroy() { steps.add("onDestroy"); real.onDestroy(); }
            };
        }
    }

    /**
     * Presenter built with a null model. start counts its calls and logs "start".
     */
    public static class Presenter extends BasePresenter<mvp.base.Model, BaseView> {
        int starts;
        Presenter() { super(null); }
        @Override public void start() { starts++; steps.add("start"); }
    }

    public static class MvpScreen extends BaseMvpActivity<Presenter> {
        @Override public int getLayoutId() { return R.layout.layout_toast; }
        @Override public void initViews2() { }
        @Override public void initViews() { steps.add("initViews"); }
        @Override public Presenter createPresenter() { return new Presenter(); }
        @Override public Context getContext() { return this; }
    }

    /**
     * initView keeps the root it is handed so the test can compare it with getView().
     */
    public static class MvpFragment extends BaseMvpFragment<Presenter> {
        View boundRoot;
        @Override public int getLayoutId() { return R.layout.layout_toast; }
        @Override public void initView(@NonNull View rootView) { boundRoot = rootView; steps.add("initView"); }
        @Override public void initViews() { steps.add("initViews"); }
        @Override public Presenter createPresenter() { return new Presenter(); }
    }

    @Test
    public void everyLifecycleStepReachesTheDelegate() {
        steps.clear();
        ActivityController<RecordingScreen> c = Robolectric.buildActivity(RecordingScreen.class);
        // After create, the screen is in AppHolder's activity list; after destroy it must be gone.
        RecordingScreen screen = c.create().start().postCreate(null).resume().get();
        assertTrue(AppHolder.getInstance().getActivities().contains(screen));
        // The expected log shows initViews2 then initViews running right after onCreate and before
        // onStart, and the restart cycle producing onRestart, onStart, onResume in that order.
        c.pause().stop().restart().resume().pause().saveInstanceState(new Bundle()).stop().destroy();
        assertEquals(List.of("onCreate", "initViews2", "initViews", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onSaveInstanceState", "onStop", "onDestroy"), steps);
        assertFalse(AppHolder.getInstance().getActivities().contains(screen));
        // The layout from getLayoutId is in place, since toast_tv is found.
        assertEquals(R.id.toast_tv, screen.findViewById(R.id.toast_tv).getId());

        steps.clear();
        // A restore after start logs onRestoreInstanceState after onStart.
        Robolectric.buildActivity(RecordingScreen.class).create().start().restoreInstanceState(new Bundle());
        assertEquals(List.of("onCreate", "initViews2", "initViews", "onStart", "onRestoreInstanceState"), steps);
    }

    @Test
    public void mvpActivityAttachesStartsAndDetachesItsPresenter() {
        steps.clear();
        // setup drives create, start, postCreate and resume. The expected steps show start running
        // once, after initViews.
        ActivityController<MvpScreen> c = Robolectric.buildActivity(MvpScreen.class).setup();
        Presenter presenter = c.get().presenter;
        assertTrue(presenter.isViewAttached());
        assertEquals(c.get(), presenter.getView());
        assertEquals(List.of("initViews", "start"), steps);
        c.destroy();
        assertFalse(presenter.isViewAttached());
    }

    @Test
    public void mvpFragmentStartsItsPresenterOnceItsViewExists() {
        steps.clear();
        // A plain AppCompatActivity hosts the fragment. commitNow runs the add synchronously, so
        // the fragment's view and presenter exist once it returns.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MvpFragment fragment = new MvpFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Presenter presenter = fragment.presenter;
        assertTrue(presenter.isViewAttached());
        assertEquals(fragment.getView(), fragment.boundRoot);
        assertEquals(fragment.getContext(), c.get());
        // Fragment order: initView with the inflated root, then initViews, then the presenter's
        // start.
        assertEquals(List.of("initView", "initViews", "start"), steps);
        c.destroy();
        assertFalse(presenter.isViewAttached());
    }
}
