/*
 * Reads the Analysys SDK's calls back from its log lines. It checks the startup setup and, after a
 * login, the second initAnalytics call with its alias and registration event.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.util.UserSession;

/** The app's start configures the Analysys SDK; a logged-in user is tied to its analytics id. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsInitializerTest {

    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalysysAgent")) calls.add(item.msg);
        // Clearing the log makes each call return only the lines logged since the previous one.
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void startConfiguresSdkAndAliasesLoggedInUser() {
        Application app = RuntimeEnvironment.getApplication(); // App.onCreate has run
        List<String> calls = sdkCalls();
        // Index 1 is the second SDK call made during App.onCreate; the list itself serves as the
        // failure message.
        assertTrue(calls.toString(), calls.get(1).startsWith("init appKey= channel=KC encrypt=AES_CBC maxDiffTime=300"));

        String json = "{\"code\":\"200\",\"data\":{\"customerInfoId\":\"c9\",\"phone\":\"13800000000\",\"token\":\"t1\"}}";
        UserSession.saveLoginInfo(app, UserInfo.parseFromJson(json), json);
        // Drains the lines logged while saving the login, so the indexes below count from
        // initAnalytics.
        sdkCalls();
        new AnalyticsInitializer().initAnalytics(null);
        calls = sdkCalls();
        assertTrue(calls.get(1).contains("channel=Other"));
        assertEquals("alias c9", calls.get(5));
        assertTrue(calls.get(6).startsWith("track register_success"));
    }
}
