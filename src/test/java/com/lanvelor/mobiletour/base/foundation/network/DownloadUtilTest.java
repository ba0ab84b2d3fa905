/*
 * Runs DownloadUtil against the local test server. A served file ends up under its given name with
 * the same bytes. A request for a file the server does not hold reports an error, and afterwards
 * the folder still holds only the first file.
 */
package com.lanvelor.mobiletour.base.foundation.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.AppServer;
import server.TestServer;

/** A download lands as the named file through a .tmp; a failed one leaves no file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Turns the listener callbacks into one value: success completes with the File and failure
     * with the Exception, so the caller casts to what it expects. get throws after ten seconds if
     * neither callback fires.
     */
    private static Object download(String url, File dir, String name) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        DownloadUtil.INSTANCE.download(url, dir.getPath(), name, new DownloadUtil.DownloadListener() {
            @Override public void onSuccess(File file) { result.complete(file); }
            @Override public void onError(Exception exception) { result.complete(exception); }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadRenamesTheTmpFileAndFailureLeavesNone() throws Exception {
        AppServer server = TestServer.start();
        byte[] apk = "PK apk bytes".getBytes(StandardCharsets.UTF_8);
        server.files.put("app.apk", apk);
        // The download folder is not created here.
        File dir = new File(folder.getRoot(), "download");

        File file = (File) download(server.url() + "/files/app.apk", dir, "app.apk");
        assertEquals(new File(dir, "app.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // gone.apk was never put into server.files.
        Exception error = (Exception) download(server.url() + "/files/gone.apk", dir, "gone.apk");
        assertNotNull(error);
        // Listing only app.apk shows that neither gone.apk nor a .tmp file remains after the
        // failure.
        assertArrayEquals(new String[]{"app.apk"}, dir.list());
    }
}
