/*
 * Checks the offline H5 package against a local test server. At first the home page URL points
 * into the bundled assets. Then the server publishes version 2, and loading the page copies and
 * updates the files under filesDir/nativeWeb and reports the local file URL through the callback.
 * Deleting a file at the same version brings two callbacks: the bundled page first, then the local
 * page once the file has been fetched again. With updates disabled, only one more request reaches
 * the server and no URL is reported.
 */
package com.lanvelor.mobiletour.base.hybrid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvelor.mobiletour.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import server.AppServer;
import server.TestServer;

/** The offline H5 package is copied from the assets, then updated from the server's file list. */
@RunWith(RobolectricTestRunner.class)
public class NativePageManagerTest {

    /**
     * Reads the whole file as UTF-8, so the Chinese page titles compare as text.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copiesTheAssetsThenUpdatesAndRepairsFromTheServer() throws Exception {
        AppServer server = TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        NativePageManager manager = NativePageManager.INSTANCE;
        // This runs before any update, so the page resolves to its copy inside the APK assets.
        assertEquals("file:///android_asset/nativeWeb/home/index.html", manager.getLoadUrl(R.string.home_name));
        // Version 2 lists three files. A file the local package held that is not listed, such as
        // cms/index.html, is expected to be removed.
        server.h5Version = 2;
        server.h5Files.put("/home/index.html", "<title>首页 v2</title><script src=\"app.js\"></script>".getBytes(StandardCharsets.UTF_8));
        server.h5Files.put("/home/app.js", "var v = 2;".getBytes(StandardCharsets.UTF_8));
        server.h5Files.put("/hotel/index.html", "<title>酒店</title>".getBytes(StandardCharsets.UTF_8));
        // loadPage reports through a callback that TestServer.await polls for, so the list has to
        // tolerate concurrent adds and reads.
        List<String> next = new CopyOnWriteArrayList<>();
        File dir = new File(app.getFilesDir(), "nativeWeb");
        String local = "file://" + dir + "/home/index.html";

        manager.loadPage(app, R.string.home_name, url -> { next.add(url); return Unit.INSTANCE; });
        // The test treats the absence of filePathnet.json as the sign that the downloaded file
        // list has been applied.
        TestServer.await(() -> next.size() == 1 && !new File(dir, "filePathnet.json").exists());
        assertEquals(local, next.get(0));
        assertTrue(read(new File(dir, "home/index.html")).contains("v2"));
        assertEquals("var v = 2;", read(new File(dir, "home/app.js")));
        assertFalse("dropped from the list", new File(dir, "cms/index.html").exists());
        // filePath.json records the installed version, and the next load compares against it.
        assertTrue(read(new File(dir, "filePath.json")).contains("\"version\":2"));
        assertEquals(local, manager.getLoadUrl(R.string.home_name));

        // Same version with a file gone: the bundled page shows while the file is fetched again.
        assertTrue(new File(dir, "home/app.js").delete());
        // Clearing the list keeps the indexes of the repair run at 0 and 1.
        next.clear();
        manager.loadPage(app, R.string.home_name, url -> { next.add(url); return Unit.INSTANCE; });
        TestServer.await(() -> next.size() == 2);
        assertEquals("file:///android_asset/nativeWeb/home/index.html", next.get(0));
        assertEquals(local, next.get(1));
        assertEquals("var v = 2;", read(new File(dir, "home/app.js")));

        // Updates turned off by the server: nothing is fetched.
        server.h5Enable = 0;
        // A higher version, which would otherwise start an update, shows that the enable flag
        // wins.
        server.h5Version = 3;
        // Taking the baseline before loading lets the test count exactly the requests this load
        // makes.
        int requests = server.requests.size();
        next.clear();
        manager.loadPage(app, R.string.home_name, url -> { next.add(url); return Unit.INSTANCE; });
        TestServer.await(() -> server.requests.size() > requests);
        // Waits for any further request to arrive before asserting there was exactly one.
        Thread.sleep(200);
        assertEquals(requests + 1, server.requests.size());
        // The list's contents serve as the failure message, to show any URL that was reported.
        assertTrue(next.toString(), next.isEmpty());
    }
}
