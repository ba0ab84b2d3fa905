package server;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.common.AppConfig;
import app.util.SharedPrefsUtils;

/**
 * Starts the app server's stand-in once per Robolectric sandbox (Urls keeps the host it first
 * reads) and points the app at it: the host setting sp_host_curl, and AppConfig.debugMode so that
 * Urls keeps the plain http of the test host.
 */
public final class TestServer {
    private static AppServer server;

    /** The running stand-in, emptied, with the app pointed at it. Call before the app loads Urls. */
    public static AppServer start() throws IOException {
        if (server == null) server = AppServer.start(0);
        server.reset();
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.putString(app, "sp_host_curl", server.url());
        AppConfig.debugMode = true;
        return server;
    }

    /** Runs the main looper until done holds (replies are posted to it from OkHttp's threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply in 10 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }
}
