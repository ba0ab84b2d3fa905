/*
 * Runs LoadingLayout against the local server in three rounds. First, a user-info request with no
 * token shows the loading image, then the "TO_LOGIN" message with no refresh button, and no body
 * reaches the reply. Second, the same request after saving a real user's token and login flag
 * delivers the body and hides the overlay. Third, a request to a path with no handler shows the
 * refresh button; once the handler is registered, refresh loads it.
 */
package com.lanvelor.mobiletour.base.foundation.widget.layout;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsaria.android.http.HttpRequestParams;
import com.lanvelor.mobiletour.base.foundation.network.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.http.HttpApiFacadeTest.Reply;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** The loading overlay covers the screen while a request runs, then shows the reply's error or gets out of the way. */
@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void overlayShowsLoadingThenErrorOrContentAndReloadsAfterANetworkError() throws Exception {
        AppServer server = TestServer.start();
        LoadingLayout layout = new LoadingLayout(ctx());
        Reply reply = new Reply(false, ctx(), false);
        layout.loadData(Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, new HttpRequestParams(), reply);
        // Right after loadData the loading image is already visible, before any reply.
        assertEquals(View.VISIBLE, layout.img_loading_layout.getVisibility());
        TestServer.await(() -> layout.tv_message.getVisibility() == View.VISIBLE);
        assertEquals("TO_LOGIN", layout.tv_message.getText().toString());
        assertEquals(View.GONE, layout.btn_fresh.getVisibility());
        // The error round leaves the reply's body null.
        assertNull(reply.body);

        // Both the token and the isLogin flag are saved before the second request.
        UserSession.saveToken(RuntimeEnvironment.getApplication(), server.addUser("13800000001").token);
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        layout.loadData(Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, new HttpRequestParams(), reply);
        TestServer.await(() -> reply.done);
        assertTrue(reply.body.contains("13800000001"));
        // On success the overlay's own view is hidden.
        assertEquals(View.GONE, layout.getView().getVisibility());

        Reply later = new Reply(false, ctx(), false);
        // Nothing handles "later" yet, so this first request ends with the refresh button shown.
        layout.loadByUrl(server.url() + "/later", new HttpRequestParams(), later);
        TestServer.await(() -> layout.btn_fresh.getVisibility() == View.VISIBLE);
        // Registering the handler only now means that only the reload gets "ready".
        server.on("later", request -> "ready");
        layout.btn_fresh.performClick();
        TestServer.await(() -> later.done);
        assertTrue(later.body.contains("ready"));
        assertEquals(View.GONE, layout.getView().getVisibility());
    }
}
