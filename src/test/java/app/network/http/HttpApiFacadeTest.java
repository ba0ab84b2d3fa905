/*
 * Drives HttpApiFacade against the TestServer, with a fresh server per test and a login saved
 * through UserSession. Each test makes a Reply, starts a request and polls until the Reply sees a
 * final callback. It then checks the body and what the server recorded: headers and common
 * parameters for GET, a single JSON body for POST, intercepted error codes with their toasts and
 * logout, and cancelling by Context.
 */
package app.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.alsaria.android.http.HttpRequestParams;
import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.mobiletour.base.foundation.network.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** Signed GET and POST through HttpApiFacade to the server's stand-in, error codes, cancel. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiFacadeTest {
    private AppServer server;
    private Context app;

    /** Records what reaches the caller's callback. */
    public static class Reply extends ResponseCallback {
        public String body;
        public int code;
        public Throwable error;
        public boolean intercepted;
        public long progress;
        public boolean lastProgress;
        /**
         * done is volatile so the test thread polling in await sees the write from the callback's
         * thread. The other fields are written before done, so they are visible once it reads
         * true.
         */
        public volatile boolean done;

        /**
         * As the error test shows, needIntercept decides whether error replies end in onIntercept
         * with a toast, or reach onSuccess as they are.
         */
        public Reply(boolean needIntercept, Context context, boolean trackProgress) {
            super(needIntercept, context, false, trackProgress);
        }

        @Override public void onSuccess(String body) { this.body = body; done = true; }
        @Override public void onFailure(int code, Throwable error) { this.code = code; this.error = error; done = true; }
        @Override public void onIntercept() { intercepted = done = true; }
        /**
         * Progress does not set done, so await waits only for a final callback.
         */
        @Override public void onProgress(long count, long total, boolean isLast) { progress = count; lastProgress = isLast; }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void logIn(String token) {
        UserSession.saveToken(app, token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
    }

    private Reply await(Reply reply) throws InterruptedException {
        TestServer.await(() -> reply.done);
        return reply;
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its toast_tv. This throws
        // if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void signedGetCarriesHeadersAndCommonParams() throws Exception {
        AppServer.User user = server.addUser("13800000001");
        logIn(user.token);
        Reply reply = new Reply(true, app, false);
        // With null parameters, everything checked in params below is added by the facade.
        HttpApiFacade.requestWithEndpoint(app, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null, reply);
        await(reply);

        UserInfo info = UserInfo.parseFromJson(reply.body);
        assertEquals(200, info.getCode());
        assertEquals("13800000001", info.loginData.getPhone());
        AppServer.Request request = server.lastRequest();
        assertEquals("GET", request.method);
        assertEquals(user.token, request.header("token"));
        assertEquals("10003", request.header("primaryChannelId"));
        assertTrue(request.header("User-Agent").startsWith("_KC KC/"));
        assertEquals(DeviceUtils.getUniqueId(app), request.params.get("uuid"));
        assertEquals("json", request.params.get("formate"));
        assertTrue(request.params.get("iuf").startsWith(request.params.get("clientTimestamp")));
    }

    @Test
    public void signedPostSendsOneJsonBody() throws Exception {
        AppServer.User user = server.addUser("13800000002");
        logIn(user.token);
        HttpRequestParams params = new HttpRequestParams().addString("city", "太原市").addDouble("latitude", 37.8).addDouble("longitude", 112.5);
        Reply reply = new Reply(true, app, false);
        HttpApiFacade.requestPost(app, Urls.UrlEnum.COMMIT_LOCATION_INFO, params, reply);
        await(reply);

        assertEquals(200, JsonUtils.fromJson(reply.body, BaseResponse.class).getCode());
        assertEquals("太原市", user.profile.get("city"));
        assertEquals("37.8", user.profile.get("latitude"));
        AppServer.Request request = server.lastRequest();
        assertTrue(request.contentType.startsWith("application/json"));
        assertEquals(user.token, request.header("token"));
        assertEquals("10003", request.header("primaryChannelId"));
        assertEquals("json", request.params.get("formate"));
        // The parameters arrive in one JSON body, and jsonkey1056 must not appear among the
        // request's params.
        assertFalse(request.params.containsKey("jsonkey1056"));
    }

    @Test
    public void errorCodesToastAndTokenLossLogsOut() throws Exception {
        AppServer.User user = server.addUser("13800000003");
        logIn(user.token);
        Reply missing = new Reply(true, app, false);
        HttpApiFacade.requestPost(app, Urls.UrlEnum.COMMIT_LOCATION_INFO, new HttpRequestParams().addString("city", "太原市"), missing);
        // The missing latitude makes the server reject the call. With needIntercept true, the
        // caller gets onIntercept and no body.
        assertTrue(await(missing).intercepted);
        assertNull(missing.body);
        assertEquals("缺少参数latitude", toast());

        // Raising minVersionCode above any app version makes the server answer that the app is too
        // old. It is reset to 0 right after, so the later calls pass.
        server.minVersionCode = Integer.MAX_VALUE;
        Reply old = new Reply(true, app, false);
        HttpApiFacade.requestWithEndpoint(app, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null, old);
        assertTrue(await(old).intercepted);
        assertEquals("当前版本过低，请升级", toast());
        server.minVersionCode = 0;

        Reply notIntercepted = new Reply(false, app, false);
        // The non-intercepting call goes first, because the intercepting one logs the user out,
        // and isLoggedIn would then be false here.
        logIn("expired");
        HttpApiFacade.requestWithEndpoint(app, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null, notIntercepted);
        assertTrue(await(notIntercepted).body.contains("TO_LOGIN"));
        assertTrue(UserSession.isLoggedIn(app));

        Reply expired = new Reply(true, app, false);
        HttpApiFacade.requestWithEndpoint(app, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null, expired);
        assertTrue(await(expired).intercepted);
        assertFalse(UserSession.isLoggedIn(app));
        assertEquals("登录失效，请重新登录", toast());
    }

    @Test
    public void cancelDropsOnlyTheScreensRequests() throws Exception {
        logIn(server.addUser("13800000004").token);
        // Two distinct wrappers over the same application let cancelRequests tell the two screens'
        // requests apart.
        Context screen = new ContextWrapper(app);
        Context other = new ContextWrapper(app);
        Reply cancelled = new Reply(true, screen, false);
        Reply kept = new Reply(true, other, false);
        HttpApiFacade.requestWithEndpoint(screen, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null, cancelled);
        HttpApiFacade.requestWithEndpoint(other, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, null, kept);
        HttpApiFacade.cancelRequests(screen);
        await(kept);
        // The pause and the looper idle give the cancelled call time to deliver a callback if it
        // were going to, so done staying false means the call was dropped.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(200, JsonUtils.fromJson(kept.body, BaseResponse.class).getCode());
        assertFalse(cancelled.done);
    }
}
