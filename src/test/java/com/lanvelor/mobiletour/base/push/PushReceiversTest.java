/*
 * Checks how the app's push receivers react to broadcasts shaped like those of the XG, Huawei and
 * Xiaomi push services, and how start-up registration reports the push token to the server.
 * deliver sends each intent inside this package and idles the main looper, so the receiver has run
 * before the test reads broadcasts or started activities. The phone maker set through ShadowBuild
 * decides the channel: on Huawei or Xiaomi the vendor's receiver acts and XG does not. redDot
 * clears the recorded broadcasts, so each call sees only what happened since the previous call.
 */
package com.lanvelor.mobiletour.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity;
import com.lanvelor.mobiletour.home.ui.activity.HomeActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import app.framework.lib.base.push.PushManager;
import app.network.http.DeviceUtils;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** Pushes delivered to the three receivers, as each push service sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private static final String PAGE = "https://m.travel.example/sx/news/1";
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void deliver(Intent intent) {
        // setPackage limits the broadcast to this app, so the app's own receivers get it.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /** Whether the receivers sent the unread red-dot broadcast since the last call. */
    private boolean redDot() {
        boolean sent = shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.kc.redpoint".equals(i.getAction()) && i.getBooleanExtra("hasMessage", false));
        shadowOf(app).clearBroadcastIntents();
        return sent;
    }

    private String startedActivity(String extra) {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Gives the class name followed by a space and the named string extra, or just the class
        // name when no extra is named, or null when nothing was started.
        return started == null ? null : started.getComponent().getClassName() + (extra == null ? "" : " " + started.getStringExtra(extra));
    }

    /** Logs a user of the stand-in server in and runs the start-up registration on this maker's phone. */
    private AppServer.User registerOn(String maker) throws Exception {
        // The manufacturer is set before registration, and the reported pushChannel follows it.
        ShadowBuild.setManufacturer(maker);
        AppServer.User user = server.addUser("13900000001");
        // A token and the isLogin flag are both stored, so registration has a logged-in user to
        // report to.
        UserSession.saveToken(app, user.token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        PushManager.register(app);
        // The report reaches the server asynchronously, so the test waits until the user's profile
        // has a pushToken.
        TestServer.await(() -> user.profile.containsKey("pushToken"));
        return user;
    }

    @Test
    public void xgClickOpensThePushAndShownNotificationLightsRedDot() throws Exception {
        // A clicked feedback carries JSON content, and its url is the page that WebViewActivity
        // opens.
        Intent click = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("feedback", "clicked").putExtra("msgId", 5L)
                .putExtra("content", "{\"id\":\"5\",\"url\":\"" + PAGE + "\"}");
        Intent shown = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("feedback", "showed");
        deliver(click);
        assertEquals(WebViewActivity.class.getName() + " " + PAGE, startedActivity("url"));
        deliver(shown);
        assertTrue(redDot());

        // On a vendor channel the vendor's receiver handles the push: XG only logs.
        ShadowBuild.setManufacturer("Xiaomi");
        deliver(click);
        deliver(shown);
        assertNull(startedActivity(null));
        assertFalse(redDot());
    }

    @Test
    public void huaweiTokenIsStoredAndReportedAndAnOpenedNotificationShowsItsPage() throws Exception {
        AppServer.User user = registerOn("HUAWEI");
        String token = SharedPrefsUtils.getString2(app, "hw_push_token_sp_key");
        assertEquals(token, user.profile.get("pushToken"));
        assertEquals("huawei", user.profile.get("pushChannel"));
        // XG's token is kept for the login request, not reported on a vendor channel.
        assertNotEquals(token, SharedPrefsUtils.getString2(app, "xg_push_token_sp_key"));
        // The XG token kept for the login request is 32 characters long.
        assertEquals(32, UserSession.getXgPushToken(app).length());

        // A Huawei data message with an empty JSON body still lights the red dot.
        deliver(new Intent(PushReceiver.ACTION_MESSAGE).putExtra("msg_data", "{}".getBytes()));
        assertTrue(redDot());

        // The page URL travels Base64-encoded without line breaks in the second element of the
        // pushMsg array. The receiver opens that page and stores the notify id 9 as the string
        // "9".
        String url = Base64.encodeToString(PAGE.getBytes(), Base64.NO_WRAP);
        deliver(new Intent(PushReceiver.ACTION_EVENT).putExtra("event", "NOTIFICATION_OPENED").putExtra("pushNotifyId", 9)
                .putExtra("pushMsg", "[{\"id\":\"77\",\"type\":\"1\"},{\"url\":\"" + url + "\"}]"));
        assertEquals(WebViewActivity.class.getName() + " " + PAGE, startedActivity("url"));
        assertEquals("9", SharedPrefsUtils.getString2(app, "push_notify_id"));
    }

    @Test
    public void xiaomiRegistrationSetsAliasAndReportsTokenAndClicksOpenTheApp() throws Exception {
        AppServer.User user = registerOn("Xiaomi");
        String regId = SharedPrefsUtils.getString2(app, "mi_push_token_sp_key");
        assertEquals(regId, user.profile.get("pushToken"));
        assertEquals("xiaomi", user.profile.get("pushChannel"));
        // The alias is the device's unique id followed by the last 6 characters of the regId.
        assertEquals(DeviceUtils.getUniqueId(app) + regId.substring(regId.length() - 6),
                app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("alias", null));

        // An arrived message lights the red dot.
        deliver(new Intent(PushMessageReceiver.ACTION).putExtra("type", "arrived").putExtra("content", "新消息"));
        assertTrue(redDot());
        // A push without a page, or whose content is not JSON, opens the app.
        deliver(new Intent(PushMessageReceiver.ACTION).putExtra("type", "clicked").putExtra("messageId", "m1").putExtra("content", "新消息"));
        assertEquals(HomeActivity.class.getName(), startedActivity(null));
    }
}
