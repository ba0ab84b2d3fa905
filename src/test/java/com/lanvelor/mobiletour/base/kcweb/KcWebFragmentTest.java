/*
 * Drives WebViewActivity and its KcWebFragment under Robolectric against local fake servers. The
 * tests act as the page: send posts a message to the object exposed under JS_NAME and runs the
 * main looper, and reply parses the last appJSCall the fragment evaluated. open and setUp rebind
 * the fragment and web fields to the newest page. The tests cover the page's states, the
 * dispatcher, and each group of commands: session, device, cache, navigation, requests, resource
 * cache, WeChat, account, bus card, voice, location, QR, bank pay and update. Work done off the
 * main thread is awaited with TestServer.await.
 */
package com.lanvelor.mobiletour.base.kcweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelor.mobiletour.base.aqr.AQRCaptureActivity;
import com.lanvelor.mobiletour.base.cancellation.CancellationActivity;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.foundation.bean.MemoryPayload;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.mobiletour.base.foundation.bean.WeiXinPayInfoModel;
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus;
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity;
import com.lanvelor.mobiletour.base.login.activity.AccountSettingActivity;
import com.lanvelor.mobiletour.base.map.activity.MapActivity;
import com.lanvelor.mobiletour.bus.detail.CardHomeActivity;
import com.lanvelor.mobiletour.bus.detail.CardHomeActivityTest;
import com.lanvelor.mobiletour.home.ui.activity.HomeActivity;
import com.lanvelor.mobiletour.home.ui.activity.MineInfoActivity;
import com.lanvelor.mobiletour.pay.cmb.CmbPayActivity;
import com.lanvelor.mobiletour.share.SharePop;
import com.lanvelor.sx.wxapi.WXEntryActivity;
import com.lanvelor.sx.wxapi.WeChatHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.http.JsonUtils;
import app.ui.UpdateDialog;
import app.util.AppVersion;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.BusGateway;
import server.TestGateway;
import server.TestServer;
import tv.danmaku.ijk.media.example.activities.MediaActivity;
import tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivity;

/** The web page, the H5 message dispatcher and each group of bridge commands. */
@RunWith(RobolectricTestRunner.class)
public class KcWebFragmentTest {
    /**
     * Group 1 is the callBackId. Group 2 is the escaped payload. The lazy first group stops at the
     * first "','" and the greedy second one runs to the final "')", so quotes inside the payload
     * do no harm.
     */
    private static final Pattern REPLY = Pattern.compile("javascript:appJSCall\\('(.*?)','(.*)'\\)");
    private AppServer server;
    private Context app;
    private WebViewActivity activity;
    /**
     * open replaces these two fields whenever another page is opened, so the helpers below always
     * read the most recently opened page.
     */
    private KcWebFragment fragment;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        // The server starts before the activity, because the page and the commands may reach it
        // right away.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The URL carries %7C, and the test expects the page to load it decoded as "|".
        activity = open(new Intent(app, WebViewActivity.class).putExtra("url", "https://h5.example/sx/a%7Cb").putExtra("title", "游记")
                .putExtra("canRefresh", true));
    }

    private WebViewActivity open(Intent intent) {
        // setup() moves the activity through create, start and resume, so the fragment and its
        // WebView exist when they are read.
        WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        fragment = opened.getWebFragment();
        web = shadowOf(fragment.getWebView());
        return opened;
    }

    /** The page posts a message to the object the container exposes. */
    private void send(String methodName, String parameter) {
        ((KcWebFragment) web.getJavascriptInterface(KcWebFragment.JS_NAME))
                .jsCallApp("{\"methodName\":\"" + methodName + "\",\"callBackId\":\"" + methodName + "1\",\"parameter\":" + parameter + "}");
        // Runs the work posted to the main thread, so any reply has already been evaluated when
        // send returns.
        ShadowLooper.idleMainLooper();
    }

    /** The reply appJSCall got for the call of methodName: {code, value, msg}. */
    private JsonObject reply(String methodName) {
        // String.valueOf turns a missing script into "null". The match then fails with that text
        // as the message, instead of throwing a NullPointerException.
        Matcher m = REPLY.matcher(String.valueOf(web.getLastEvaluatedJavascript()));
        assertTrue(web.getLastEvaluatedJavascript(), m.matches());
        assertEquals(methodName + "1", m.group(1));
        // The payload is a JavaScript string that escapes quotes as \'. Turning \' into ' and
        // parsing the rest as a JSON string literal undoes the other escapes. Only then is the
        // payload parsed as an object.
        String json = JsonParser.parseString("\"" + m.group(2).replace("\\'", "'") + "\"").getAsString();
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The state view shown over the page (LoadSir puts it beside the page), null while the page itself shows. */
    private ViewGroup state() {
        ViewGroup frame = (ViewGroup) fragment.getWebView().getParent();
        // The web view's parent has one child while the page shows. The second child is the
        // overlaid state view.
        return frame.getChildCount() < 2 ? null : (ViewGroup) frame.getChildAt(1);
    }

    /** The text of the state shown over the page. */
    private String stateText() {
        // The state's text is its last child.
        return ((TextView) state().getChildAt(state().getChildCount() - 1)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the next started intent off the shadow's queue, so a second call returns the one
        // after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as the login screens do: the server's login reply saved by UserSession. */
    private void logIn() {
        // Wraps the fake user's login data in a code-200 body, the form that saveLoginInfo
        // receives, so the session looks exactly as it does after a real login.
        String body = "{\"code\":200,\"data\":" + JsonUtils.toJson(server.addUser("13800000001").loginData()) + "}";
        UserSession.saveLoginInfo(app, JsonUtils.fromJson(body, UserInfo.class), body);
    }

    /**
     * Covers the title and refresh setting taken from the extras, the loading, error and retry
     * states, and how a PDF link opens in the viewer page.
     */
    @Test
    public void opensPageWithTitleLoadingAndErrorStates() {
        assertEquals("游记", fragment.getToolBar().getTitleTextView().getText().toString());
        assertTrue(fragment.getRefreshLayout().isEnabled());
        assertEquals("https://h5.example/sx/a|b", web.getLastLoadedUrl());
        assertEquals("加载中…", stateText());
        WebViewClient client = web.getWebViewClient();
        WebView view = fragment.getWebView();
        // An error during the load, followed by the end of the load, leaves the error state
        // showing rather than clearing it.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://h5.example/sx/a|b");
        client.onPageFinished(view, "https://h5.example/sx/a|b");
        assertEquals("加载失败，点击重试", stateText());
        // A tap on the error view loads the page again.
        state().performClick();
        // The tap starts a new load, and the start of the page brings the loading state back.
        client.onPageStarted(view, "https://h5.example/sx/a|b", null);
        assertEquals("加载中…", stateText());
        client.onPageFinished(view, "https://h5.example/sx/a|b");
        assertNull(state());
        // A page title does not replace the title that came in the intent.
        web.getWebChromeClient().onReceivedTitle(view, "页面标题");
        assertEquals("游记", fragment.getToolBar().getTitleTextView().getText().toString());

        // A PDF link opens the PDF viewer page, its URL kept encoded; the viewer's page names its own title.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://h5.example/a.pdf?hideAppHeader=1"));
        Intent pdf = nextStarted();
        // The whole PDF link is URL-encoded into the url parameter: ":" becomes %3A, "/" %2F, "?"
        // %3F and "=" %3D.
        assertEquals("https://m.travel.example/static/plugins/nativeJs/pdfViewer/index.html?url=https%3A%2F%2Fh5.example%2Fa.pdf%3FhideAppHeader%3D1",
                pdf.getStringExtra("url"));
        open(pdf);
        assertEquals(pdf.getStringExtra("url"), web.getLastLoadedUrl());
        // The viewer page hides the toolbar and turns off pull-to-refresh, yet the page's own
        // title still sets the toolbar title.
        assertEquals(android.view.View.GONE, fragment.getToolBar().getVisibility());
        assertFalse(fragment.getRefreshLayout().isEnabled());
        web.getWebChromeClient().onReceivedTitle(fragment.getWebView(), "合同");
        assertEquals("合同", fragment.getToolBar().getTitleTextView().getText().toString());
    }

    /**
     * Checks the reply envelope: code 1 with msg 成功 on success, and a value that follows the login
     * state.
     */
    @Test
    public void h5MessageRunsTheNamedCommandAndRepliesThroughAppJSCall() {
        send("yjyLogined", "{}");
        JsonObject reply = reply("yjyLogined");
        assertEquals(1, reply.get("code").getAsInt());
        assertEquals("成功", reply.get("msg").getAsString());
        assertEquals(0, reply.getAsJsonObject("value").get("logined").getAsInt());
        logIn();
        send("yjyLogined", "{}");
        assertEquals(1, reply("yjyLogined").getAsJsonObject("value").get("logined").getAsInt());
        // An unknown method runs nothing and gets no reply.
        send("yjyNoSuchMethod", "{}");
        reply("yjyLogined");
    }

    @Test
    public void sessionCommandsReadRefreshAndEndTheLogin() throws Exception {
        send("yjyGetUserInfo", "{}");
        // Without a login, reading the user answers -1.
        assertEquals(-1, reply("yjyGetUserInfo").get("code").getAsInt());
        logIn();
        send("yjyRefreshUserInfo", "{}");
        // The refresh goes to the server and answers later, so the test waits for the reply that
        // carries callback id yjyRefreshUserInfo1.
        TestServer.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyRefreshUserInfo1"));
        assertEquals("13800000001", reply("yjyRefreshUserInfo").getAsJsonObject("value").get("phone").getAsString());
        send("yjyGetUserInfo", "{}");
        assertEquals("13800000001", reply("yjyGetUserInfo").getAsJsonObject("value").get("phone").getAsString());

        // A login result posted on "LoginState" is answered with the token and the user.
        BaseInterfaceCommand.Companion.afterLogined(17, 2, "yjyLogin1");
        assertEquals(UserSession.getToken(app), reply("yjyLogin").getAsJsonObject("value").get("token").getAsString());

        send("yjyLogout", "{}");
        // Logging out signals the page through yjySignal with a null payload, not through
        // appJSCall.
        assertEquals("javascript:yjySignal('logout','null')", web.getLastEvaluatedJavascript());
        assertFalse(UserSession.isLoggedIn(app));
    }

    @Test
    public void refreshUserInfoAnswersWhenTheServerRefusesTheToken() throws Exception {
        logIn();
        // The server does not know this token.
        UserSession.saveToken(app, "stale");   // the server no longer knows this session: -3 TO_LOGIN
        send("yjyRefreshUserInfo", "{}");
        TestServer.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyRefreshUserInfo1"));
        // The refused token ends in a -1 reply instead of leaving the page's call unanswered.
        assertEquals(-1, reply("yjyRefreshUserInfo").get("code").getAsInt());
    }

    @Test
    public void aPageTheUserFollowedOutOfTheAppRunsNoCommands() {
        // The host differs from the app's h5.example, and while this page shows, the message is
        // ignored.
        fragment.getWebView().loadUrl("https://other.example/news");   // a link on the page, followed in the WebView
        send("yjyLogined", "{}");
        // contains is used instead of reply, because the last evaluated script may be absent or
        // belong to another call.
        assertFalse(String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyLogined1"));
        fragment.getWebView().loadUrl("https://h5.example/sx/route");   // back on the app's own host
        send("yjyLogined", "{}");
        assertEquals(1, reply("yjyLogined").get("code").getAsInt());
    }

    @Test
    public void appDeviceAndNetworkInfo() {
        send("yjyGetAPPInfo", "{}");
        JsonObject value = reply("yjyGetAPPInfo").getAsJsonObject("value");
        assertEquals("Mobile Tour", value.get("appName").getAsString());
        // This is the channel id the app is expected to report.
        assertEquals("10003", value.get("primaryChannelId").getAsString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active Wi-Fi network the device info reports netWorkType 2. With no active
        // network the status reports networkType 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        send("yjyGetDeviceInfo", "{}");
        value = reply("yjyGetDeviceInfo").getAsJsonObject("value");
        assertEquals("Android", value.get("systemName").getAsString());
        assertEquals(Build.MODEL, value.get("deviceName").getAsString());
        assertEquals(2, value.get("netWorkType").getAsInt());
        shadowOf(cm).setActiveNetworkInfo(null);
        send("yjyGetNetworkStatus", "{}");
        assertEquals(0, reply("yjyGetNetworkStatus").getAsJsonObject("value").get("networkType").getAsInt());
    }

    @Test
    public void cacheCommandsStoreAndReadThePagesValues() {
        // Before anything is stored, videoNetwork reads as wifi.
        send("yjyGetCacheWithKey", "{\"key\":\"videoNetwork\"}");
        assertEquals("wifi", reply("yjyGetCacheWithKey").getAsJsonObject("value").get("value").getAsString());
        send("yjySetCacheWithKey", "{\"key\":\"videoNetwork\",\"value\":\"all\"}");
        assertEquals(1, reply("yjySetCacheWithKey").get("code").getAsInt());
        send("yjyGetCacheWithKey", "{\"key\":\"videoNetwork\"}");
        assertEquals("all", reply("yjyGetCacheWithKey").getAsJsonObject("value").get("value").getAsString());

        // The value is a JSON string. Its url and city are also written to the destination_url and
        // destination_name preferences.
        send("yjySetCacheWithKey", "{\"key\":\"yjyTargetLastCity\",\"value\":\"{\\\"url\\\":\\\"https://h5.example/dt\\\",\\\"city\\\":\\\"大同\\\"}\"}");
        assertEquals("https://h5.example/dt", SharedPrefsUtils.getString2(app, "destination_url"));
        assertEquals("大同", SharedPrefsUtils.getString2(app, "destination_name"));

        // The object is escaped twice: once for the Java literal and once because it travels
        // inside a JSON string value.
        String place = "{\\\"latitude\\\":37.8,\\\"longitude\\\":112.5,\\\"place\\\":{\\\"city\\\":\\\"太原\\\"}}";
        send("yjySetCacheWithKey", "{\"key\":\"yjySavedLocation\",\"value\":\"" + place + "\"}");
        send("yjyGetCacheWithKey", "{\"key\":\"yjySavedLocation\"}");
        // The saved location comes back as a JSON object, not as the string it was stored as.
        JsonObject value = reply("yjyGetCacheWithKey").getAsJsonObject("value");
        assertEquals(37.8, value.get("latitude").getAsDouble(), 0);
        assertEquals("太原", value.getAsJsonObject("place").get("city").getAsString());
    }

    @Test
    public void navigationCommandsOpenTheirScreens() throws Exception {
        // A plain page URL opens a new WebViewActivity that carries the given title.
        send("yjyNewWebview", "{\"url\":\"https://h5.example/sx/route\",\"title\":\"线路\"}");
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("线路", next.getStringExtra("title"));
        // The hotel page goes through the offline package: a newer hotel page on the server is what it shows.
        server.h5Version = 2;
        // Version 2 with a new hotel page on the server.
        server.h5Files.put("/hotel/index.html", "<title>酒店 v2</title>".getBytes(StandardCharsets.UTF_8));
        send("yjyNewWebview", "{\"url\":\"https://h5.example/sx/hotel/index\"}");
        next = nextStarted();
        // The hotel URL is rewritten to the bundled asset page, with hideAppHeader=1 added.
        assertEquals("file:///android_asset/nativeWeb/hotel/index.html?hideAppHeader=1", next.getStringExtra("url"));
        ShadowWebView hotel = shadowOf(Robolectric.buildActivity(WebViewActivity.class, next).setup().get().getWebFragment().getWebView());
        File page = new File(app.getFilesDir(), "nativeWeb/hotel/index.html");
        // Once the update has copied version 2, the new page loads the local file instead of the
        // asset.
        TestServer.await(() -> ("file://" + page).equals(hotel.getLastLoadedUrl()));
        assertEquals("<title>酒店 v2</title>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        send("yjyNewWebview", "{\"url\":\"https://shop.youzan.com/v2/showcase\"}");
        // A link to that shop host goes to the shop screen, not to a web page.
        assertEquals("com.lanvelor.mobiletour.youzan.YouZanActivity", nextStarted().getComponent().getClassName());
        send("yjyOpenLocalWeb", "{}");
        next = nextStarted();
        // The local route page opens from the assets, with the action bar hidden.
        assertEquals("file:///android_asset/route/znxlxc.html", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isHideActionBar", false));

        send("yjyOpenAppSeting", "{}");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        assertEquals(1, reply("yjyOpenAppSeting").get("code").getAsInt());
        // An empty video URL answers -1 and opens nothing.
        send("yjyShowVideoPlayer", "{\"url\":\"\"}");
        assertEquals(-1, reply("yjyShowVideoPlayer").get("code").getAsInt());
        // The URL with vr=1 opens VideoPlayerActivity, with the URL as the data and the title as
        // videoTitle. The plain URL opens MediaActivity.
        send("yjyShowVideoPlayer", "{\"url\":\"https://v.example/a.mp4?vr=1\",\"title\":\"壶口\"}");
        next = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://v.example/a.mp4?vr=1", next.getDataString());
        assertEquals("壶口", next.getStringExtra("videoTitle"));
        send("yjyShowVideoPlayer", "{\"url\":\"https://v.example/b.mp4\"}");
        assertEquals(MediaActivity.class.getName(), nextStarted().getComponent().getClassName());

        send("yjyGotoMapTab", "{}");
        // The map tab request is posted on the LiveDataBus channel named after the command, and
        // the home screen is brought up.
        assertEquals("goToMap", LiveDataBus.INSTANCE.getOrCreateLiveData("yjyGotoMapTab").getValue());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Any tab other than HOME_TAB works here, so the reset to HOME_TAB can be seen.
        MemoryPayload.indexTab = 2;
        send("yjyBackHome", "{}");
        next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP together with SINGLE_TOP returns to the existing home screen, and this page
        // finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertEquals(HomeActivity.HOME_TAB, MemoryPayload.indexTab);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestFromNativeSendsThePagesRequestThroughTheAppsClient() throws Exception {
        AppServer.User user = server.addUser("13800000002");
        // The session is set up directly, with the token and the isLogin flag, instead of through
        // logIn.
        UserSession.saveToken(app, user.token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        // requestData is itself a JSON string inside the message, so its quotes are escaped once
        // more.
        send("yjyRequestFromNative", "{\"url\":\"jtour-yjy-client/tour/customer/supplementCustomerInfo\",\"method\":\"POST\","
                + "\"requestData\":\"{\\\"city\\\":\\\"太原\\\",\\\"latitude\\\":37.8,\\\"longitude\\\":112.5}\"}");
        TestServer.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyRequestFromNative1"));
        assertEquals(200, reply("yjyRequestFromNative").getAsJsonObject("value").get("code").getAsInt());
        // The POST reached the server and updated the profile of the user the token belongs to.
        assertEquals("太原", user.profile.get("city"));
        assertEquals(user.token, server.lastRequest().header("token"));

        // GET by default: the reply is the server's answer for the session.
        send("yjyRequestFromNative", "{\"url\":\"jtour-yjy-client/sso/customer/getCustomerInfoByToken\"}");
        // Both conditions are needed: a GET was sent, and the reply carrying this user's phone
        // number has been evaluated.
        TestServer.await(() -> "GET".equals(server.lastRequest().method) && web.getLastEvaluatedJavascript().contains("13800000002"));
        assertEquals(user.customerInfoId, reply("yjyRequestFromNative").getAsJsonObject("value").getAsJsonObject("data").get("customerInfoId").getAsString());

        // a full address goes out only to the app's own server, not to another host name
        int requests = server.requests.size();
        // localhost reaches the same server under a different host name. The request is refused,
        // and the count shows it never went out.
        send("yjyRequestFromNative", "{\"url\":\"" + server.url().replace("127.0.0.1", "localhost") + "/jtour-yjy-client/sso/customer/getCustomerInfoByToken\"}");
        assertEquals(-1, reply("yjyRequestFromNative").get("code").getAsInt());
        assertEquals(requests, server.requests.size());

        // requestData that is no JSON object is answered -1 instead of crashing the app
        send("yjyRequestFromNative", "{\"url\":\"jtour-yjy-client/sso/customer/getCustomerInfoByToken\",\"requestData\":\"[1]\"}");
        assertEquals(-1, reply("yjyRequestFromNative").get("code").getAsInt());
        send("yjyRequestFromNative", "{\"url\":\"jtour-yjy-client/sso/customer/getCustomerInfoByToken\",\"requestData\":\"{city\"}");
        assertEquals(-1, reply("yjyRequestFromNative").get("code").getAsInt());
    }

    /**
     * The first request for a resource is not served from the cache. The later calls are polled
     * until the cached copy is served.
     */
    @Test
    public void webResourcesAreServedFromTheDiskCacheOnceFetched() throws Exception {
        // The bytes only have to round-trip unchanged and do not need to be a valid image.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        server.files.put("logo.png", image);
        String url = server.url() + "/files/logo.png";
        WebViewClient client = web.getWebViewClient();
        // Nothing is cached yet, so null lets the WebView load the URL itself.
        assertNull(client.shouldInterceptRequest(fragment.getWebView(), url));
        WebResourceResponse[] cached = new WebResourceResponse[1];
        TestServer.await(() -> (cached[0] = client.shouldInterceptRequest(fragment.getWebView(), url)) != null);
        // The type is the one the cache is expected to serve the PNG with.
        assertEquals("image/x-png", cached[0].getMimeType());
        byte[] read = new byte[image.length];
        assertEquals(image.length, cached[0].getData().read(read));
        assertArrayEquals(image, read);
    }

    @Test
    public void weChatCommandsOpenTheShareSheetMiniProgramAndPay() throws Exception {
        // Sets up the fake WeChat that the share, mini program and pay commands use.
        WeChatHost.install();
        send("yjyShowShareView", "{\"title\":\"线路\",\"url\":\"https://h5.example/sx/route\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePop && ShadowDialog.getLatestDialog().isShowing());

        send("yjyOpenMiniProgram", "{\"userName\":\"gh_mini\",\"path\":\"pages/index?id=1\"}");
        // The mini program launch happens in WXEntryActivity, which has to be run before the fake
        // records the username and path.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        assertTrue(Arrays.asList(WeChatHost.miniProgramLaunch).containsAll(Arrays.asList("gh_mini", "pages/index?id=1")));

        send("yjyWXPay", "{\"partnerId\":\"p1\",\"prepayId\":\"wx42\",\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // The pay screen gets the order as a serialized WeiXinPayInfoModel under the key prePayId.
        assertEquals("wx42", ((WeiXinPayInfoModel) pay.intent.getSerializableExtra("prePayId")).getPrepayid());
        // A result code of -1 with no data is answered as a cancellation: code -1, msg 用户取消.
        shadowOf(activity).receiveResult(pay.intent, -1, null);
        ShadowLooper.idleMainLooper();
        JsonObject reply = reply("yjyWXPay");
        assertEquals(-1, reply.get("code").getAsInt());
        assertEquals("用户取消", reply.get("msg").getAsString());
    }

    @Test
    public void accountCommandsOpenSettingsAndCancellation() {
        // Each pageName opens its own native screen and answers code 1.
        send("yjyOpenNativePage", "{\"pageName\":\"ThirdAccountSettingPage\"}");
        assertEquals(AccountSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, reply("yjyOpenNativePage").get("code").getAsInt());
        send("yjyOpenNativePage", "{\"pageName\":\"UserInfoPage\"}");
        assertEquals(MineInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, reply("yjyOpenNativePage").get("code").getAsInt());

        // Cancellation: after the warning, the cancellation screen; its result is answered with the login state.
        logIn();
        send("yjyUnRegister", "{}");
        // The warning dialog's ok button leads to the cancellation screen, which is started for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(com.lanvelor.mobiletour.base.R.id.ok).performClick();
        ShadowActivity.IntentForResult cancel = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CancellationActivity.class.getName(), cancel.intent.getComponent().getClassName());
        // A cancel result is answered with the current token, meaning the user is still logged in.
        shadowOf(activity).receiveResult(cancel.intent, CommTransferKeys.WEB_CANCELLATION_CANCEL, null);
        ShadowLooper.idleMainLooper();
        assertEquals(UserSession.getToken(app), reply("yjyUnRegister").getAsJsonObject("value").get("token").getAsString());
    }

    @Test
    public void busCardPageOpensTheCardHomeWithTheGatewaysBalance() throws Exception {
        // The bus card uses its own fake gateway and login, apart from the app server.
        BusGateway gateway = TestGateway.start();
        TestGateway.login(app);
        gateway.addAccount(TestGateway.USER, "12.5");
        send("yjyOpenNativePage", "{\"pageName\":\"BusCardPage\"}");
        assertEquals(1, reply("yjyOpenNativePage").get("code").getAsInt());
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class, nextStarted()).setup().get();
        TestServer.await(() -> CardHomeActivityTest.text(home, com.lanvelor.mobiletour.bus.R.id.price_view).length() > 0);
        // The account balance of 12.5 is shown with two decimals, as 12.50.
        assertEquals("卡片余额：12.50元", CardHomeActivityTest.text(home, com.lanvelor.mobiletour.bus.R.id.price_view));
    }

    @Test
    public void voiceRecorderRepliesWithTheTakeAsWav() throws Exception {
        // Each read waits 20 ms and reports a full buffer, so the recorder gets audio at a steady
        // pace while the button is held.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        send("yjyShowVoiceRecorderSheetView", "{}");
        View record = ShadowDialog.getLatestDialog().findViewById(com.lanvelor.mobiletour.base.R.id.iv_record);
        // The button is pressed, held for about 1.1 seconds, then released.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TestServer.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyShowVoiceRecorderSheetView1"));
        // The value is the recording as Base64. Its decoded bytes start with the RIFF header of a
        // WAV file.
        byte[] wav = Base64.decode(reply("yjyShowVoiceRecorderSheetView").get("value").getAsString(), Base64.DEFAULT);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void locationCommandsLocateNavigateAndOpenTheMap() throws Exception {
        // The reverse geocoding of the fix nearby is expected to name this place's county, 迎泽区.
        server.places.add(new AppServer.Place("迎泽公园", 37.8590, 112.5600, "山西省", "太原市", "迎泽区", "迎泽大街"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        send("yjyGetLocation", "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.8530);
        fix.setLongitude(112.5480);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestServer.await(() -> {
            // The fix is delivered on the main looper, so each poll runs it for 100 ms before
            // checking for the reply.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyGetLocation1");
        });
        JsonObject value = reply("yjyGetLocation").getAsJsonObject("value");
        assertEquals(37.8530 + 0.0070, value.get("latitude").getAsDouble(), 0.002);   // Baidu's coordinates
        // The place details come from the fake server's place list.
        assertEquals("迎泽区", value.getAsJsonObject("place").get("county").getAsString());

        // Navigation from the stored location (named by reverse geocoding) with the one map app installed.
        PackageInfo amap = new PackageInfo();
        // Only this map app is installed.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        // The stored location is kept as strings. It is the start point of the route.
        SharedPrefsUtils.putString(app, "gpsLatitude", "37.8590");
        SharedPrefsUtils.putString(app, "gpsLongitude", "112.5600");
        send("yjyMapNavigation", "{\"lat\":40.11,\"lng\":113.13,\"title\":\"云冈石窟\"}");
        // The reply comes first. The route intent is started later, so the next loop idles the
        // looper until it appears.
        assertEquals(1, reply("yjyMapNavigation").get("code").getAsInt());
        Intent[] route = new Intent[1];
        TestServer.await(() -> {
            ShadowLooper.idleMainLooper();
            return (route[0] = nextStarted()) != null;
        });
        // The destination title is passed as the dname query parameter.
        assertEquals("云冈石窟", route[0].getData().getQueryParameter("dname"));

        // The city and coordinates are passed to MapActivity as extras. lng is read back as a
        // double.
        send("yjyOpenMap", "{\"city\":\"大同\",\"type\":\"2\",\"lat\":40.11,\"lng\":113.13}");
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("大同", map.getStringExtra("city"));
        assertEquals(113.13, map.getDoubleExtra("lng", 0), 0);
    }

    @Test
    public void qrScannerOpensTheCodeSeenByTheCamera() throws Exception {
        // Shows that the scanner opens a page for the first QR code it decodes, ignores blank
        // frames, and opens nothing more for later frames.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        send("yjyOpenQRCodeView", "{}");
        AQRCaptureActivity scanner = Robolectric.buildActivity(AQRCaptureActivity.class, nextStarted()).setup().get();
        // The device makes the preview's surface.
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // The fake holder never creates the surface by itself, so its callbacks are called here to
        // start the camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(preview.getHolder());
        // The scanner's camera field is read by reflection.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // A preview frame (NV21: luminance, then neutral colour) showing a QR code.
        BitMatrix qr = new QRCodeWriter().encode("https://h5.example/sx/ticket?id=9", BarcodeFormat.QR_CODE, 240, 240);
        // The NV21 size is width times height times 3/2: 57,600 luminance bytes followed by 28,800
        // colour bytes.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Rows run left to right. Pixel i sits at x = i % 240 and y = i / 240. Dark modules become
        // 0 and light ones 255.
        for (int i = 0; i < 240 * 240; i++) frame[i] = qr.get(i % 240, i / 240) ? 0 : (byte) 255;
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to the frame's own 240 by 240 size.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        // An all-zero frame holds no code, and the scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);   // a blank frame is no code
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/sx/ticket?id=9", page.getStringExtra("url"));
        // The code stays in view: frames that arrive before the scanner is gone open nothing more.
        shadowOf(camera).invokePreviewCallback(frame);
        // The code is still in view, yet no second page is started.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void cmbPayAnswersUnpaid() {
        // Shows that an unpaid bank payment is answered with resultCode -1 and the text 支付失败.
        send("yjyZSBankAppPay", "{\"requestData\":\"order=9\",\"appid\":\"a1\",\"CMBJumpUrl\":\"cmbmobilebank://pay\",\"h5Url\":\"https://pay.example\",\"method\":\"pay\"}");
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // The pay screen finishes as soon as it is set up. Its result code is handed back to the
        // web page's activity as the result.
        CmbPayActivity cmb = Robolectric.buildActivity(CmbPayActivity.class, pay.intent).setup().get();
        assertTrue(cmb.isFinishing());
        shadowOf(activity).receiveResult(pay.intent, shadowOf(cmb).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        JsonObject value = reply("yjyZSBankAppPay").getAsJsonObject("value");
        assertEquals(-1, value.get("resultCode").getAsInt());
        assertEquals("支付失败", value.get("text").getAsString());
    }

    @Test
    public void checkUpdateReportsTheServersVersionAndOffersTheUpdate() throws Exception {
        // The published version 9.9.9 is newer than the app's version, and false is passed for its
        // last flag.
        server.publishVersion("9.9.9", server.url() + "/files/sx.apk", false);
        send("yjyCheckUpdate", "{\"update\":1}");
        TestServer.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("yjyCheckUpdate1"));
        JsonObject value = reply("yjyCheckUpdate").getAsJsonObject("value");
        assertEquals("9.9.9", value.get("appVersion").getAsString());
        // With update 1, the newer version answers updateState 2 and shows the update dialog.
        assertEquals("2", value.get("updateState").getAsString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        // The check also reports a build time for the app's own version, recorded under its
        // version name.
        assertEquals(Long.valueOf(1623404217939L), server.buildTimes.get(AppVersion.getVersionName(app, true)));

        // update 0 only reports; the build time went with the first check of this version only.
        int requests = server.requests.size();
        send("yjyCheckUpdate", "{\"update\":0}");
        // The wait looks for \"0\", the quoted 0 as it is escaped inside the reply's JavaScript
        // string.
        TestServer.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\\\"0\\\""));
        assertEquals("0", reply("yjyCheckUpdate").getAsJsonObject("value").get("updateState").getAsString());
        // Exactly one more request means the second check only asks for the version.
        assertEquals(requests + 1, server.requests.size());
    }
}
