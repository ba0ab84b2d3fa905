/*
 * Runs the app's HTTP layer against a local TestServer that records each request and keeps a
 * profile per user. One test posts a multipart body with a file and then a form body through the
 * shared client. It checks what the server got and the final progress count. Another rebuilds
 * params from a Parcel and serializes a POST body. The last checks that a 404 and a refused
 * connection both reach the reply with their code and error.
 */
package com.alsaria.android.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.lanvelor.mobiletour.base.foundation.network.KCHttpApi;
import com.lanvelor.mobiletour.base.foundation.network.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okio.Buffer;

import app.network.http.HttpApiFacade;
import app.network.http.HttpApiFacadeTest.Reply;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** Multipart and form bodies, progress, and failures delivered through the HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Started before each test; requests are checked afterwards through lastRequest.
     */
    private AppServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void multipartAndFormBodiesArriveWithProgress() throws Exception {
        // The session token and login flag are stored before posting, and the server then updates
        // this user's profile, whose city is checked below.
        AppServer.User user = server.addUser("13800000005");
        UserSession.saveToken(app, user.token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        File photo = File.createTempFile("avatar", ".jpg");
        // These bytes are compared one for one with what the server stored, so any change in how
        // the file part is encoded shows.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 0, 13, 10, 45, 45, 1};
        Files.write(photo.toPath(), bytes);
        HttpRequestParams params = new HttpRequestParams().addString("city", "大同市")
                .addString("latitude", "40.1").addString("longitude", "113.3")
                .addFileWithName("avatar", photo, "image/jpeg", "me.jpg");
        Reply multipart = new Reply(true, app, false);
        HttpApiFacade.requestPost(app, Urls.UrlEnum.COMMIT_LOCATION_INFO, params, multipart);
        TestServer.await(() -> multipart.done);
        AppServer.Request sent = server.lastRequest();
        assertTrue(sent.contentType.startsWith("multipart/form-data"));
        assertArrayEquals(bytes, sent.files.get("avatar"));
        // The server records the file's given name under its field, so "me.jpg" arrives instead of
        // the temp file's name.
        assertEquals("me.jpg", sent.params.get("avatar"));
        assertEquals("大同市", user.profile.get("city"));

        // Built by hand and posted through the shared client, with the token added as a header
        // directly.
        HttpRequest form = new HttpRequest.Builder().setUrl(Urls.UrlEnum.COMMIT_LOCATION_INFO.getUrl())
                .addHeader("token", user.token).build();
        form.params = new HttpRequestParams().addString("city", "晋城市").addString("latitude", "35.5").addString("longitude", "112.8");
        Reply progress = new Reply(true, app, true);
        KCHttpApi.getInstance().httpClient.post(form, progress);
        TestServer.await(() -> progress.done);
        assertTrue(server.lastRequest().contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("晋城市", user.profile.get("city"));
        assertTrue(progress.lastProgress);
        // The final progress count must equal the UTF-8 byte length of the body the Reply
        // recorded.
        assertEquals(progress.body.getBytes(StandardCharsets.UTF_8).length, progress.progress);
    }

    @Test
    public void paramsRestoredFromAParcelStillBuildAPost() throws Exception {
        HttpRequestParams params = new HttpRequestParams().addString("city", "大同市")
                .addFile("avatar", File.createTempFile("avatar", ".jpg"));
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, or createFromParcel starts at the end of the
        // written data.
        parcel.setDataPosition(0);
        HttpRequest request = new HttpRequest.Builder().setUrl(server.url() + "/upload").build();
        request.params = HttpRequestParams.CREATOR.createFromParcel(parcel);
        Buffer body = new Buffer();
        // The POST body is written into an okio Buffer so its text can be searched for the city.
        request.buildRequest(HttpRequest.METHOD.POST, 1).body().writeTo(body);
        assertTrue(body.readUtf8().contains("大同市"));
    }

    @Test
    public void failuresReachOnFailureWithTheirCode() throws Exception {
        Reply notFound = new Reply(true, app, false);
        HttpApiFacade.requestWithUrl(app, server.url() + "/nothing", null, notFound);
        TestServer.await(() -> notFound.done);
        assertEquals(404, notFound.code);

        // Port 0 lets the system pick a free port, and stopping at once leaves a URL with no
        // listener. The request therefore fails with code 0 and an IOException, not an HTTP
        // status.
        AppServer gone = AppServer.start(0);
        gone.stop();
        Reply down = new Reply(true, app, false);
        HttpApiFacade.requestWithUrl(app, gone.url() + "/nothing", null, down);
        TestServer.await(() -> down.done);
        assertEquals(0, down.code);
        assertTrue(down.error instanceof IOException);
    }
}
