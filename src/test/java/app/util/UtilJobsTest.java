/*
 * Exercises several utilities against Robolectric shadows instead of a device. The five areas are
 * RSA signing with and without SHA-256, a stream copy through a temp file, a properties file on
 * external storage, network-type and operator lookups, and running script URLs in a WebView. Each
 * test first sets the shadow state it needs, such as permissions, storage state, network info or
 * operator. It then asserts what the utility's public call returns.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicBoolean;
import app.network.http.DeviceUtils;

/** The utilities' jobs. */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    /**
     * Robolectric's application, used as the context and for its files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signatureMadeAndVerified() throws Exception {
        // A new 1024-bit pair per run; the utility is given both keys as Base64 of their encoded
        // forms.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String pri = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
        String pub = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        // Each mode must verify its own signature. It must reject a changed message (amount 3
        // instead of 2) and the same signature checked in the other hash mode.
        for (boolean sha256 : new boolean[]{true, false}) {
            String sign = RsaSignUtils.sign("cardNo=1&amount=2", pri, sha256);
            assertTrue(RsaSignUtils.verify("cardNo=1&amount=2", pub, sign, sha256));
            assertFalse(RsaSignUtils.verify("cardNo=1&amount=3", pub, sign, sha256));
            assertFalse(RsaSignUtils.verify("cardNo=1&amount=2", pub, sign, !sha256));
        }
    }

    /**
     * Starts a copy that stages into a .tmp file beside the target. It then polls up to 100 times
     * at 20 ms, idling the main looper each time so a completion posted there can run. It fails if
     * the completion never comes.
     */
    private void copy(InputStream in, File target, AtomicBoolean called) throws Exception {
        FileCopier.INSTANCE.copyStreamIfMissing(in, target, new File(target.getPath() + ".tmp"), () -> {
            called.set(true);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && !called.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(called.get());
    }

    @Test
    public void fileCopiedWholeAndNeverHalf() throws Exception {
        File target = new File(app.getFilesDir(), "city.txt");
        // Yields 1000 'x' bytes and then throws, so the copy fails partway.
        InputStream broken = new InputStream() {
            int left = 1000;

            @Override
            public int read() throws IOException {
                if (left-- <= 0) throw new IOException("gone");
                return 'x';
            }
        };
        copy(broken, target, new AtomicBoolean());
        assertFalse(target.exists()); // a failed copy leaves nothing that a later call would take as done

        // 300,000 bytes of a repeating pattern (i * 31 cut to a byte) must arrive exactly, and the
        // .tmp file must be gone afterwards.
        byte[] data = new byte[300_000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        copy(new ByteArrayInputStream(data), target, new AtomicBoolean());
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void propertyFileKeepsValues() throws Exception {
        // The store writes under the external storage directory, in the kc folder read below, so
        // storage is mounted and both storage permissions granted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A key never written reads back as null.
        assertNull(PropertyStore.INSTANCE.getFromFile(app, "kc", "device.properties", "unique_id"));
        PropertyStore.INSTANCE.putToFile(app, "kc", "device.properties", "unique_id", "abc");
        assertEquals("abc", PropertyStore.INSTANCE.getFromFile(app, "kc", "device.properties", "unique_id"));

        // a key stored by an earlier run, not yet read in this one, stays when another key is written
        File earlier = new File(Environment.getExternalStorageDirectory(), "kc/earlier.properties");
        earlier.getParentFile().mkdirs();
        // The earlier file is written directly, so the store has not read it in this run.
        Files.write(earlier.toPath(), "channel=store\n".getBytes());
        PropertyStore.INSTANCE.putToFile(app, "kc", "earlier.properties", "unique_id", "abc");
        assertTrue(new String(Files.readAllBytes(earlier.toPath())).contains("channel=store"));
    }

    @Test
    public void networkTypeIsWifiOrTheOperator() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The operator is set on the telephony shadow and is expected back whenever the Wi-Fi
        // entry is disconnected.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        // This sets the Wi-Fi entry by network type, not the active network, and getNetworkType
        // follows it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("46000", NetworkUtils.getNetworkType(app));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", NetworkUtils.getNetworkType(app));
    }

    @Test
    public void onlyJavascriptUrlsAreRunInAPage() {
        // Text without the javascript: prefix is not evaluated at all (null), while a javascript:
        // URL is evaluated unchanged.
        WebView page = new WebView(app);
        AndroidUtils.executeScript(page, "alert(1)");
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        AndroidUtils.executeScript(page, "javascript:cb('1')");
        assertEquals("javascript:cb('1')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void userAgentOperatorIsTheCarrierOnMobileData() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        // Here the active network decides: mobile gives the operator and Wi-Fi gives "WIFI".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("46000", DeviceUtils.getNetworkOperator(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", DeviceUtils.getNetworkOperator(app));
    }
}
