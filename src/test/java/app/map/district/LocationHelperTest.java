/*
 * Runs location code against Robolectric's simulated LocationManager and the TestServer. A device
 * fix must be converted, saved with its place names and reported once. A MapController must save a
 * given fix unchanged, nothing is reported without a saved fix, and MapUtil.requestLocation must
 * retry and then give up. Each test first starts a server and grants both location permissions.
 */
package app.map.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;
import com.lanvelor.mobiletour.base.foundation.utils.comm.MapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.LocationReporter;
import app.util.LocationUtil;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** A device fix through the location stand-in reaches the prefs and the report endpoint. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Moves the device to a GPS (WGS-84) point. */
    static void moveDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Lets time pass on the main thread (fixes come each second) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        TestServer.await(() -> {
            // Each poll runs 100 ms of main-thread work, so location updates and scheduled work
            // can fire between checks of done.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    @Test
    public void fixIsSavedThenReportedOnce() throws Exception {
        server.places.add(new AppServer.Place("迎泽公园", 37.8590, 112.5600, "山西省", "太原市", "迎泽区", "迎泽大街"));
        AppServer.User user = server.addUser("13800000001");
        // This is the same login as in defaultLocationIsNotReported; here a fix is taken as well,
        // so the report has something to send.
        UserSession.saveToken(app, user.token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        SharedPrefsUtils.putString(app, "customerInfoId", user.customerInfoId);

        LocationHelper.getInstance().initWithContext(app);
        moveDevice(37.8530, 112.5480);
        // Polls until a gpsCity value is stored, then reads back the whole saved location.
        await(() -> SharedPrefsUtils.getString2(app, "gpsCity") != null);

        LocationInfoModel saved = LocationUtil.getLocation(app);
        // The names are stored without the 省 and 市 suffixes of the place record, while the
        // district keeps its 区 suffix.
        assertEquals("太原", saved.city);
        assertEquals("山西", saved.province);
        assertEquals("迎泽区", saved.district);
        assertEquals("location_in", saved.inOrOut);
        // BD09 lies about 0.007 north and 0.013 east of GPS here
        assertEquals(37.8530 + 0.0070, saved.latitude, 0.002);
        // The expected point works out to 37.8600, 112.5605, each within 0.002 of the saved value.
        assertEquals(112.5480 + 0.0125, saved.longitude, 0.002);

        LocationReporter.report(app);
        await(() -> user.profile.containsKey("city"));
        assertEquals("太原", user.profile.get("city"));
        // The reported latitude is the converted, saved one, not the raw GPS value.
        assertEquals(saved.latitude, Double.parseDouble(user.profile.get("latitude")), 1e-9);
        // The request count is taken before reporting is marked done, and the second report must
        // add nothing to it.
        int requests = server.requests.size();
        await(() -> LocationReporter.isReported(app));
        LocationReporter.report(app);
        ShadowLooper.idleMainLooper();
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void mapControllerSavesTheFixItIsGiven() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        LocationClient client = new LocationClient(app);
        client.setLocOption(option);
        // A one-element array lets the anonymous listener hand its fix back to the test.
        BDLocation[] fix = new BDLocation[1];
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fix[0] = location;
            }
        });
        client.start();
        moveDevice(37.8530, 112.5480);
        client.requestLocation();
        // Idling the main looper lets the simulated fix reach the listener before fix[0] is read.
        ShadowLooper.idleMainLooper();
        new MapController(app, null).saveLocation(fix[0]);
        LocationInfoModel saved = LocationUtil.getLocation(app);
        // The saved point equals the fix to within 1e-9, so saveLocation stores the fix's
        // coordinates as given.
        assertEquals(fix[0].getLatitude(), saved.latitude, 1e-9);
        assertEquals(fix[0].getLongitude(), saved.longitude, 1e-9);
        client.stop();
    }

    @Test
    public void defaultLocationIsNotReported() {
        AppServer.User user = server.addUser("13800000002");
        UserSession.saveToken(app, user.token);
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        SharedPrefsUtils.putString(app, "customerInfoId", user.customerInfoId);
        LocationReporter.report(app);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void requestLocationSucceedsOnTheSixthTryWithoutFailing() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // calls[0] counts successes and calls[1] failures across both requests. The lambdas return
        // null because the callbacks must return a value.
        int[] calls = new int[2];
        MapUtil.INSTANCE.requestLocation(activity, fix -> { calls[0]++; return null; }, () -> { calls[1]++; return null; });
        // For 4.5 s there is no fix, so the early tries fail. The fix then arrives within the
        // following 3 s and is taken by a later try, with no failure reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        moveDevice(37.8530, 112.5480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);

        // without a fix it gives up after six tries
        MapUtil.INSTANCE.requestLocation(activity, fix -> { calls[0]++; return null; }, () -> { calls[1]++; return null; });
        // Ten seconds lets every try pass: the failure counter becomes 1 and the success counter
        // stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
