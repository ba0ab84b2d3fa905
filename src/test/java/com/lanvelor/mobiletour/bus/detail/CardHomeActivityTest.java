/*
 * Tests the card home page: its login gate, the card details fetched from the gateway, the
 * nearby-station map and the location-failure link. setUp starts the gateway but does not log in.
 * Each test that needs a user calls TestGateway.login itself, and the logged-out test depends on
 * it not being called. The station test also starts the app server with places, grants location
 * permissions and feeds a fix through the LocationManager shadow. The static text helper is used
 * across this package and by DetailPresenterTest.
 */
package com.lanvelor.mobiletour.bus.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.lanvelor.mobiletour.base.login.activity.LoginActivity;
import com.lanvelor.mobiletour.bus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;
import server.BusGateway;
import server.TestGateway;
import server.TestServer;

/** The card home behind its login gate, the nearby stations, the card description. */
@RunWith(RobolectricTestRunner.class)
public class CardHomeActivityTest {
    private BusGateway gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gateway = TestGateway.start();
        app = RuntimeEnvironment.getApplication();
    }

    public static String text(Activity activity, int id) {
        // The cast is unchecked, so the id must name a TextView, or a subclass, in the activity's
        // current views.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardFromTheGatewayAndItsDescription() throws Exception {
        TestGateway.login(app);
        gateway.addAccount(TestGateway.USER, "12.5");
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        // The card number filling in shows the gateway reply has been applied. The seeded balance
        // "12.5" is shown with two decimals as 12.50.
        TestServer.await(() -> text(home, R.id.id_view).length() > 0);
        assertEquals("卡片状态：正常", text(home, R.id.state_view));
        assertEquals("卡片余额：12.50元", text(home, R.id.price_view));
        assertEquals("NO.31007001", text(home, R.id.id_view));

        home.findViewById(R.id.expland_view).performClick();
        // The description page is built from the intent the expand click started; its list holds
        // 10 entries.
        Activity expland = Robolectric.buildActivity(CardExplandActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(10, ((RecyclerView) expland.findViewById(R.id.expland_layout)).getAdapter().getItemCount());
    }

    @Test
    public void loggedOutOpensLoginAndClosesWhenNoLoginFollows() {
        ActivityController<CardHomeActivity> home = Robolectric.buildActivity(CardHomeActivity.class).setup();
        Intent login = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Cancelling the login makes the home page finish. No request reaches the gateway in that
        // case.
        shadowOf(home.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(home.get().isFinishing());
        assertTrue(gateway.requests.isEmpty());
    }

    @Test
    public void locatedUserSeesStationsWithinAKilometre() throws Exception {
        AppServer server = TestServer.start();
        // The first two places lie near the fix set below and the third lies well away from it, so
        // two overlays and two info windows are expected.
        server.places.add(new AppServer.Place("五一广场公交车站", 37.8600, 112.5600, "山西省", "太原市", "迎泽区", "迎泽大街"));
        server.places.add(new AppServer.Place("柳巷公交车站", 37.8640, 112.5650, "山西省", "太原市", "迎泽区", "柳巷"));
        server.places.add(new AppServer.Place("晋祠公交车站", 37.7100, 112.4400, "山西省", "太原市", "晋源区", "晋祠路"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestGateway.login(app);
        gateway.addAccount(TestGateway.USER, "3");
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        TestServer.await(() -> text(home, R.id.id_view).length() > 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.8530);
        fix.setLongitude(112.5480);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        BaiduMap map = ((TextureMapView) home.findViewById(R.id.map_view)).getMap();
        // Polled with looper time passing, since the location result and the place lookups arrive
        // asynchronously.
        BalanceDetailActivityTest.await(() -> map.infoWindows.size() == 2);
        assertEquals(2, map.overlays.size());
        assertTrue(text(home, R.id.address_name).length() > 0);

        home.findViewById(R.id.title_view).performClick();
        PopupWindow cities = shadowOf(app).getLatestPopupWindow();
        // The city popup shows 太原, matching the 太原市 of the seeded places.
        assertEquals("太原", ((TextView) cities.getContentView().findViewById(R.id.city_view)).getText().toString());
    }

    @Test
    public void failedLocationLinkOpensTheLocationSettings() throws Exception {
        TestGateway.login(app);
        gateway.addAccount(TestGateway.USER, "3");
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        TestServer.await(() -> text(home, R.id.id_view).length() > 0);
        // No permission: the location stand-in reports no coordinates each second; the sixth gives up.
        BalanceDetailActivityTest.await(() -> "定位失败".equals(text(home, R.id.location_state)));
        // The link's intent is identified by its action, the system screen for location sources.
        home.findViewById(R.id.open_location).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
