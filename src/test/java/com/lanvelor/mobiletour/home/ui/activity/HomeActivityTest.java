/*
 * Tests HomeActivity from its start against the app server run by TestServer. Each test sets the
 * server's content, files, ads and published versions before start() builds the activity. setUp
 * turns PopupQueue off; the update test turns it back on with its own entries. The view helpers
 * walk the whole tree from the decor view: texts collects visible non-empty texts, withText finds
 * a view by exact text, and itemOf climbs from that view to the nearest ancestor with a click
 * listener. Main-looper time is advanced with ShadowLooper to drive the ticker, banner, ad
 * countdown and update dialog.
 */
package com.lanvelor.mobiletour.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvelor.mobiletour.base.foundation.bean.MemoryPayload;
import com.lanvelor.mobiletour.base.foundation.utils.app.DownloadFileService;
import com.lanvelor.mobiletour.base.foundation.widget.banner.BannerView;
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus;
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity;
import com.lanvelor.mobiletour.base.login.activity.LoginActivity;
import com.lanvelor.mobiletour.base.map.activity.MapActivity;
import com.lanvelor.mobiletour.home.ui.widget.DependencyView;
import com.lanvelor.sx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.ui.PopupQueue;
import app.ui.UpdateDialog;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** HomeActivity from its start, with the app server's stand-in (its sample home page). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Set before every test because the update test sets this static flag to true.
        PopupQueue.enabled = false;
    }

    public static byte[] png() throws Exception {
        // An 8 by 6 RGB image, all black since a new BufferedImage starts zeroed, encoded as PNG
        // so the server has a small valid image to serve.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" of now plus minutes, with the given milliseconds. */
    public static String time(int minutes, int millis) {
        // Now is cut to whole seconds before the minutes and milliseconds are added, so the
        // milliseconds are exactly those given. For example, minutes -5 with millis 600 gives five
        // minutes ago at .600.
        long at = (System.currentTimeMillis() / 1000 + minutes * 60L) * 1000 + millis;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(at));
    }

    /** Loads an image once, so that the image loader's first start is not counted in the ad's 3 s. */
    private void warmUpImageLoader() throws Exception {
        server.files.put("warm.png", png());
        // A one-element array, because the anonymous target can only capture effectively final
        // locals yet must record the load.
        boolean[] done = {false};
        Glide.with(app).load(server.url() + "/files/warm.png").asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                done[0] = true;
            }
        });
        TestServer.await(() -> done[0]);
    }

    private String adImage() throws Exception {
        // The warm-up load runs first, so the ad's own image load does not include the loader's
        // start-up time.
        warmUpImageLoader();
        server.files.put("ad.png", png());
        return server.url() + "/files/ad.png";
    }

    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static List<String> texts(View view, List<String> into) {
        // Only a view's own visibility is checked. Children of a hidden group are still walked,
        // and collected if they are themselves VISIBLE with text.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        // instanceof is tested before the cast on each pass, so a leaf view ends the walk at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    static View withText(View view, String text) {
        // Depth-first in child order, returning the first exact match, or null when none is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The tile, card... that shows this text (the view whose click opens it). */
    static View itemOf(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    @Test
    public void homePageShowsTheServersTitleTilesNewsAndProducts() throws Exception {
        // Gson reads this unquoted JSON leniently into nested maps. The result adds a second
        // product, 平型关, to the ticket list.
        server.products.get("ticket").add(new com.google.gson.Gson().fromJson("{prodType:TICKET, productId:T2, productName:平型关,"
                + " productTypeName:门票, prodInfo:{prodName:平型关, minimumPrice:'60', prodAddress:大同市灵丘县}}", Object.class));
        HomeActivity home = start();
        // Waits until the server's content and the added product are both on screen before reading
        // the texts once.
        TestServer.await(() -> screen(home).containsAll(java.util.Arrays.asList("迎泽宾馆", "长城上的关隘", "平型关", "五一假期景区门票预约开启")));
        List<String> texts = screen(home);
        for (String text : new String[]{"Mobile Tour", "长城 · 太行 · 黄河", "今日推荐", "景区门票", "我的订单", "五一假期景区门票预约开启",
                "太原古城一日游", "¥199起", "长城", "雁门关", "长城上的关隘"}) {
            assertTrue(text, texts.contains(text));
        }
        // The ticker turns to the next title after 3 s (Robolectric's ViewAnimator keeps its own shown child,
        // so the switcher's views are read whether shown or not).
        TextSwitcher ticker = home.findViewById(R.id.ts_content);
        // Three seconds of main-looper time let the ticker advance once.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Both children are read because either one may hold the newly shown title.
        String lines = ((TextView) ticker.getChildAt(0)).getText() + "|" + ((TextView) ticker.getChildAt(1)).getText();
        assertTrue(lines, lines.contains("太原至五台山旅游专线开通"));

        itemOf(home, "太原古城一日游").performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // A route product's detail URL is built from the server's base URL with productCode and
        // hideAppHeader=1.
        assertEquals(server.url() + "/sx/line/#/prdDetail?productCode=R1&hideAppHeader=1", detail.getStringExtra("url"));
        BannerView banner = home.findViewById(R.id.banner_view);
        banner.adapter.getImages().get(0).performClick();
        // The banner's first image opens its place detail without hideAppHeader, unlike the list
        // items.
        assertEquals(server.url() + "/sx/place/#/detail?productId=T1", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // A place tab's second product, shown across above the list.
        itemOf(home, "平型关").performClick();
        assertEquals(server.url() + "/sx/place/#/detail?productId=T2&hideAppHeader=1", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void bannerTurnsAgainAfterItIsDetachedAndAttached() {
        FrameLayout parent = new FrameLayout(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        BannerView banner = new BannerView(app, null);
        parent.addView(banner, 300, 200);
        banner.setImages(java.util.Arrays.asList(server.url() + "/files/a.png", server.url() + "/files/b.png"), 1, position -> { });
        parent.removeView(banner);   // e.g. scrolled out of its list, then back
        // The banner is detached and attached again before any time passes. Being on item 1 one
        // second later shows that turning resumes after reattachment.
        parent.addView(banner, 300, 200);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void tileOpensItsPageAndWaitsForTheLoginWhenItNeedsOne() throws Exception {
        HomeActivity home = start();
        TestServer.await(() -> screen(home).contains("我的订单"));
        ShadowActivity shadow = shadowOf(home);
        itemOf(home, "景区门票").performClick();
        // A tile that needs no login starts its web page at once.
        assertEquals(server.url() + "/sx/place/#/list", shadow.getNextStartedActivity().getStringExtra("url"));

        itemOf(home, "我的订单").performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("游山西", login.intent.getBundleExtra("bundle").getString("registryEntry"));
        // The shadow records a start for result in both of its lists, so the login intent is also
        // the next plain started activity.
        assertEquals(login.intent, shadow.getNextStartedActivity());

        // Login state and a server token are stored before RESULT_OK is delivered. The home page
        // then opens the order list it was holding.
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        UserSession.saveToken(app, server.addUser("13800000000").token);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent page = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/sx/order/#/list", page.getStringExtra("url"));
    }

    @Test
    public void openScreenAdShowsCountsDownAndOpensItsLink() throws Exception {
        // The ad's window began five minutes earlier and ends an hour later, so it is live at
        // start.
        server.addAd(1, "春季特惠", 3, 0, time(-5, 600), time(60, 0), adImage(), server.url() + "/sx/ad");
        HomeActivity home = start();
        TextView timer = home.findViewById(R.id.tv_ad_timer);
        View ad = home.findViewById(R.id.iv_ad);
        TestServer.await(() -> timer.getVisibility() == View.VISIBLE);
        assertEquals("跳过 3", timer.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 2", timer.getText().toString());
        ad.performClick();
        // While is_agree_install_app_protocol is unset the ad click starts nothing. Once it is
        // true, the click opens the link with the ad's title and hides the ad view while the home
        // page stays open.
        assertNull("opens only once the install agreement is accepted", shadowOf(home).getNextStartedActivity());
        SharedPrefsUtils.putBoolean(app, "is_agree_install_app_protocol", true);
        ad.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url() + "/sx/ad", page.getStringExtra("url"));
        assertEquals("春季特惠", page.getStringExtra("title"));
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(home.isFinishing());

        // The next start reads the day's count that the first ad wrote.
        home = start();
        TextView nextTimer = home.findViewById(R.id.tv_ad_timer);
        TestServer.await(() -> nextTimer.getVisibility() == View.VISIBLE);
        // Four seconds is longer than the 3-second countdown, after which the ad view is gone.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.findViewById(R.id.iv_ad).getVisibility());
    }

    @Test
    public void popupAdShowsAfterTheOpenScreenAndOpensItsLink() throws Exception {
        // The ad is added with style 2 set on its entry and is expected to appear as a dialog.
        server.addAd(2, "酒店节", 5, 0, time(-5, 0), time(60, 0), adImage(), server.url() + "/sx/hotel").put("style", 2);
        HomeActivity home = start();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ad_iv).performClick();
        // Clicking the image dismisses the dialog before the link opens.
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url() + "/sx/hotel", page.getStringExtra("url"));
        assertEquals("酒店节", page.getStringExtra("title"));
    }

    @Test
    public void updateWaitsForTheOpenScreenAdThenDownloadsAndInstalls() throws Exception {
        PopupQueue.queue.clear();
        // The queue is cleared and given five empty items under keys 0 to 4 before it is enabled
        // for this test.
        for (int i = 0; i < 5; i++) PopupQueue.queue.put(i, new PopupQueue.PopupItem(""));
        PopupQueue.enabled = true;
        server.files.put("app.apk", "APK".getBytes());
        // A forced version V1.0.1 is published that points at the served APK bytes.
        server.publishVersion("V1.0.1", server.url() + "/files/app.apk", true);
        server.addAd(1, "春季特惠", 3, 0, time(-5, 0), time(60, 0), adImage(), server.url() + "/sx/ad");
        HomeActivity home = start();
        // Waits for both the visible ad timer and the stored UPDATE_VERSION, so the version reply
        // has arrived while the ad is still up. The null dialog check then shows the update is
        // held back.
        TestServer.await(() -> home.findViewById(R.id.tv_ad_timer).getVisibility() == View.VISIBLE
                && SharedPrefsUtils.getString2(app, "UPDATE_VERSION") != null);
        assertNull("the update waits for the open-screen ad", ShadowDialog.getLatestDialog());
        // Once the ad's time has run out, the forced-update dialog shows with the forced text and
        // no close button.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        assertEquals(app.getString(R.string.update_content_force), ((TextView) update.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.close).getVisibility());

        ServiceController<DownloadFileService> download = Robolectric.buildService(DownloadFileService.class).create();
        // The service is created by hand and registered for binding, so the dialog's bind reaches
        // this instance. The started-service intent is then delivered to it with startCommand.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileService.class), download.get().onBind(null));
        update.findViewById(R.id.update).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), service.getComponent().getClassName());
        download.withIntent(service).startCommand(0, 1);
        // The download finishes off the main thread, so the wait polls for the install intent.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is shared as a content URI under the app's file provider authority, typed as a
        // package archive.
        assertTrue(install.getData().toString().matches("content://com.lanvelor.sx.fileprovider/.*/mobiletour.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue("a forced update ends the app once downloaded", ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void noUpdatePromptForTheCurrentVersion() throws Exception {
        server.publishVersion("V1.0.0", server.url() + "/files/app.apk", false);
        HomeActivity home = start();
        TestServer.await(() -> SharedPrefsUtils.getString2(app, "UPDATE_VERSION") != null);
        // Runs anything posted after the version reply, so a dialog, if one were coming, would
        // show before the null check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        server.publishVersion("V1.0.10", server.url() + "/files/app.apk", false);
        start();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // A newer version that is not forced shows its dialog with the close button visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.close).getVisibility());
    }

    @Test
    public void mapTabOpensTheMapOnTheBusEventAndOnTheTabOfANewIntent() {
        HomeActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        // Setting goToMap on the yjyGotoMapTab live data starts MapActivity at once, since
        // setValue delivers to active observers synchronously.
        LiveDataBus.INSTANCE.getOrCreateLiveData("yjyGotoMapTab").setValue("goToMap");
        assertEquals(MapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        MemoryPayload.indexTab = HomeActivity.MAP_TAB;
        // onNewIntent reads MemoryPayload.indexTab. MAP_TAB starts MapActivity, while HOME_TAB
        // starts nothing and leaves the home tab selected.
        home.onNewIntent(new Intent());
        assertEquals(MapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        MemoryPayload.indexTab = HomeActivity.HOME_TAB;
        home.onNewIntent(new Intent());
        assertNull(shadow.getNextStartedActivity());
        assertEquals(HomeActivity.HOME_TAB, ((TabLayout) home.findViewById(R.id.home_tabs)).getSelectedTabPosition());
    }

    @Test
    public void dependencyViewFollowsTheFinger() {
        FrameLayout parent = new FrameLayout(app);
        DependencyView prompt = new DependencyView(app);
        parent.addView(prompt);
        // Laid out by hand because nothing measures these views here; the prompt starts at left
        // 100.
        parent.layout(0, 0, 400, 400);
        prompt.layout(100, 100, 200, 140);
        int left = prompt.getLeft();
        long now = SystemClock.uptimeMillis();
        // A down event at x 110, then moves to 140 and 170, all at y 120, is 60 pixels in all, so
        // the prompt's left must move by the same 60.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 110}, {MotionEvent.ACTION_MOVE, 140}, {MotionEvent.ACTION_MOVE, 170}}) {
            parent.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], move[1], 120, 0));
        }
        assertEquals(left + 60, prompt.getLeft());
    }

    @Test
    public void oneNewsTitleKeepsTurning() throws Exception {
        server.news.clear();
        server.news.add("五一假期景区门票预约开启");
        HomeActivity home = start();
        TestServer.await(() -> screen(home).contains("五一假期景区门票预约开启"));
        // Seven seconds covers more than one turn, and with a single title the ticker must still
        // show it on one of its two children.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        TextSwitcher ticker = home.findViewById(R.id.ts_content);
        String lines = ((TextView) ticker.getChildAt(0)).getText() + "|" + ((TextView) ticker.getChildAt(1)).getText();
        assertTrue(lines, lines.contains("五一假期景区门票预约开启"));
    }
}
