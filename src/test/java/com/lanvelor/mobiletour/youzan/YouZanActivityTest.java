/*
 * Exercises YouZanActivity through its web view's shadow: the URL it loads, its error layout, and
 * the events the page raises through YouzanBrowser's JavaScript bridge. setUp starts a test
 * AppServer and logs out of the Youzan SDK so each test begins without a token. It then builds the
 * activity from an explicit intent after checking that the manifest resolves it. The login test
 * ties three pieces together: the LoginActivity request, the session saved by UserSession, and the
 * yzLoginIn calls counted on the server.
 */
package com.lanvelor.mobiletour.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;

import com.lanvelor.mobiletour.base.foundation.bean.LoginCallbackBean;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus;
import com.lanvelor.mobiletour.base.login.activity.LoginActivity;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.network.http.JsonUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** The mall page opens its URL; the page's login and share events. */
@RunWith(RobolectricTestRunner.class)
public class YouZanActivityTest {
    private static final String URL = "https://shop.youzan.com/v2/showcase";
    private AppServer server;
    private Context app;
    private YouZanActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Logging out leaves YouzanSDK.token unset, which the login test waits to become non-null.
        YouzanSDK.userLogout(app);
        // Declared in the manifest, so yjyNewWebview's intent reaches it.
        Intent intent = new Intent(app, YouZanActivity.class).putExtra("url", URL);
        // resolveActivity returns null when no manifest entry matches the intent.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        activity = Robolectric.buildActivity(YouZanActivity.class, intent).setup().get();
        // The shadow exposes the loaded URL, the web client, the JS interface and the reload count
        // the tests read.
        web = shadowOf(activity.browser);
    }

    /** The page asks the app through the browser's bridge. */
    private void ask(String event, String json) {
        ((YouzanBrowser) web.getJavascriptInterface(YouzanBrowser.JS_NAME)).call(event, json);
        // Idles the main looper so any work the bridge call posted has run before ask returns.
        ShadowLooper.idleMainLooper();
    }

    private int youzanLogins() {
        // Counts server requests whose path ends in yzLoginIn; the login test expects one per
        // sync.
        return (int) server.requests.stream().filter(r -> r.path.endsWith("yzLoginIn")).count();
    }

    @Test
    public void opensTheGivenUrlAndShowsTheErrorLayoutWhenItFails() {
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        web.getWebViewClient().onReceivedError(activity.browser, 404, "not found", "https://img.youzan.com/a.png");
        // An error for a sub-resource URL leaves the error view hidden.
        assertEquals(View.GONE, activity.errorView.getVisibility());
        web.getWebViewClient().onReceivedError(activity.browser, 404, "not found", URL);
        // Only a failure for the page's own URL shows the error view, and the bottom bar is hidden
        // with it.
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
    }

    @Test
    public void loginEventWithNoUserOpensLoginThenSyncsTheUser() throws Exception {
        ask("auth", "{\"needLogin\":false}");
        // needLogin false must start nothing.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        ask("auth", "{\"needLogin\":true}");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login request carries registryEntry "youzan" inside its "bundle" extra.
        assertEquals("youzan", login.intent.getBundleExtra("bundle").getString("registryEntry"));

        // Logged in as the login screens do: the server's reply saved by UserSession.
        AppServer.User user = server.addUser("13800000001");
        // Wraps the user's login data in the code/data envelope, so saveLoginInfo gets both the
        // parsed bean and the raw body.
        String body = "{\"code\":200,\"data\":" + JsonUtils.toJson(user.loginData()) + "}";
        UserSession.saveLoginInfo(app, JsonUtils.fromJson(body, UserInfo.class), body);
        // Returning RESULT_OK from the login screen starts the sync; await covers the server round
        // trip.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestServer.await(() -> YouzanSDK.token != null);
        String cookie = user.profile.get(AppServer.YOUZAN_COOKIE);
        // The cookie from the server profile must be the SDK token's value and must also be set in
        // CookieManager for the page URL as name=value.
        assertEquals(cookie, YouzanSDK.token.getCookieValue());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains(AppServer.YOUZAN_COOKIE + "=" + cookie));
        // The page reloads exactly once after the first sync.
        assertEquals(1, web.getReloadInvocations());
        assertEquals(-1, ((LoginCallbackBean) LiveDataBus.INSTANCE.getOrCreateLiveData("LoginState").getValue()).getCode());

        // Once logged in, the page's next ask syncs at once.
        ask("auth", "{\"needLogin\":true}");
        // The second ask brings the reload count to 2 with no new login screen, and yzLoginIn has
        // then been called twice in all.
        TestServer.await(() -> web.getReloadInvocations() == 2);
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(2, youzanLogins());
    }

    @Test
    public void shareEventOpensTheShareSheet() {
        ask("share", "{\"title\":\"山西老陈醋\",\"desc\":\"三年陈酿\",\"link\":\"https://shop.youzan.com/goods/1\"}");
        // The share event starts an ACTION_SEND intent, not the app's own share sheet.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // EXTRA_TEXT is desc and link joined by one space, e.g. "三年陈酿" + " " + the goods link; the
        // subject is the title.
        assertEquals("三年陈酿 https://shop.youzan.com/goods/1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("山西老陈醋", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void locationAskIsAnsweredOnceThePermissionIsGranted() {
        boolean[] allowed = {false};
        // The callback records allow, which stays false until the permission result arrives.
        activity.chromeClient.onGeolocationPermissionsShowPrompt("https://shop.youzan.com", (origin, allow, retain) -> allowed[0] = allow);
        // Request code 2 must match the code the activity asked with; granting coarse location
        // makes it answer the pending prompt with allow true.
        activity.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(allowed[0]);
    }
}
