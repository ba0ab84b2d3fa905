/*
 * Exercises MapActivity, opened on 太原 with a destination point, through the map view's touch
 * handling, its city picker and search popups, and the navigation app chooser. setUp waits until
 * 11 polylines are on the map and idles the main looper, so every test starts with those overlays
 * present and posted work done. Taps are down/up pairs dispatched to the map view. Where a tap
 * lands decides whether it names a city, hits the destination marker or hits the marker's bubble.
 * Popups are read back as the application's latest PopupWindow, and navigation launches as the
 * activity's next started intent.
 */
package com.lanvelor.mobiletour.base.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.lanvelor.mobiletour.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.map.district.DistrictBoundary;
import app.util.AndroidUtils;
import app.util.LocationUtil;
import server.AppServer;
import server.TestServer;

/** The map screen opened as yjyOpenMap opens it. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private AppServer server;
    private MapActivity activity;
    private TextureMapView mapView;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("city", "太原").putExtra("type", "2").putExtra("lat", 37.8703).putExtra("lng", 112.5570);
        activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        mapView = activity.findViewById(R.id.map_view);
        map = mapView.getMap();
        // The map counts as loaded only when exactly 11 polyline overlays exist, and the tests tap
        // and read overlays only after that.
        TestServer.await(() -> map.overlays.stream().filter(o -> o.options instanceof PolylineOptions).count() == 11);
        ShadowLooper.idleMainLooper();
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which together make a
        // single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String cityShown() {
        return ((TextView) activity.findViewById(R.id.city_view)).getText().toString();
    }

    private static PopupWindow popup() {
        // Only the most recent popup is returned, so each call has to follow the action that
        // opened the popup it needs.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tapNamesTheCityThereAndPickerMovesToACity() {
        assertEquals("太原", cityShown());
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(40.0, 113.3)).build()));
        // Tapping the centre names the city under the map target, so 40.0, 113.3 gives 大同市.
        tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        assertEquals("大同市", cityShown());
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));   // outside the province
        tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // A target outside the province leaves the last city name unchanged.
        assertEquals("大同市", cityShown());

        activity.findViewById(R.id.city_view).performClick();
        GridView grid = popup().getContentView().findViewById(R.id.grid_view);
        // Item 10 of the picker grid is 运城市, and choosing it moves the map to that city's centre
        // and closes the popup.
        grid.performItemClick(null, 10, 10);
        assertEquals("运城市", cityShown());
        LatLng centre = DistrictBoundary.Companion.getCityCenter("运城");
        assertEquals(centre.latitude, map.getMapStatus().target.latitude, 1e-9);
        assertFalse(popup().isShowing());
    }

    @Test
    public void searchListsPlacesOfTheCityAndClosesOnChoice() throws Exception {
        server.places.add(new AppServer.Place("太原市博物馆", 37.8790, 112.5330, "山西省", "太原市", "万柏林区", "滨河西路"));
        server.places.add(new AppServer.Place("迎泽公园", 37.8590, 112.5600, "山西省", "太原市", "迎泽区", "迎泽大街"));
        server.places.add(new AppServer.Place("云冈公园", 40.1100, 113.1300, "山西省", "大同市", "云冈区", "云冈路"));
        activity.findViewById(R.id.search_view).performClick();
        PopupWindow search = popup();
        RecyclerView list = search.getContentView().findViewById(R.id.result_layout);
        // Before any text is typed, the list holds one item.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) search.getContentView().findViewById(R.id.search_view)).setText("公园");
        // 公园 matches both 迎泽公园 and 云冈公园, but only the one in 太原市, the city shown, is listed.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.name_view)).getText().toString().equals("迎泽公园"));
        // The address line joins the distance from the user, 18.8km, and the district, with two
        // spaces between them.
        assertEquals("距您18.8km  迎泽区", ((TextView) list.getChildAt(0).findViewById(R.id.address_view)).getText().toString());

        list.getChildAt(0).performClick();   // no map app installed
        assertEquals("请先安装导航app", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        assertFalse(search.isShowing());
    }

    @Test
    public void destinationNavigatesWithTheChosenApp() {
        // With two navigation apps installed the bubble opens a chooser, and the row for the Baidu
        // app, which is not installed, is hidden.
        for (String app : new String[]{"com.autonavi.minimap", "com.tencent.map"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        float dp = activity.getResources().getDisplayMetrics().density;
        // The first tap lands 4 dp above the centre to hit the marker, and the second lands 24 dp
        // higher again to hit its bubble.
        tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f - 4 * dp);                 // the destination marker
        tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f - AndroidUtils.dpToPxInt(24) - 4 * dp);  // its 导航 bubble
        // After both taps exactly one info window is open, and the chooser is the latest popup.
        assertEquals(1, map.infoWindows.size());
        PopupWindow chooser = popup();
        assertEquals(View.GONE, chooser.getContentView().findViewById(R.id.baidu_view).getVisibility());
        chooser.getContentView().findViewById(R.id.gaode_view).performClick();

        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        // The destination reaches the map app in GCJ coordinates, converted from the Baidu
        // coordinates the screen was given.
        LatLng end = LocationUtil.baiduToGcj(new LatLng(37.8703, 112.5570));
        assertEquals("amapuri", uri.getScheme());
        assertEquals(end.latitude, Double.parseDouble(uri.getQueryParameter("dlat")), 1e-9);
        assertEquals(end.longitude, Double.parseDouble(uri.getQueryParameter("dlon")), 1e-9);
        // Choosing an app closes the bubble at once, but the chooser closes only after the looper
        // has run for a second.
        assertTrue(map.infoWindows.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void tencentNavigationClosesTheBubble() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.map";
        shadowOf(activity.getPackageManager()).installPackage(info);
        float dp = activity.getResources().getDisplayMetrics().density;
        tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f - 4 * dp);                                 // the destination marker
        tap(mapView.getWidth() / 2f, mapView.getHeight() / 2f - AndroidUtils.dpToPxInt(24) - 4 * dp);  // its bubble: one app, no chooser
        // With only one app installed, the bubble starts that app directly with the qqmap scheme
        // and then closes.
        assertEquals("qqmap", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertTrue(map.infoWindows.isEmpty());
    }
}
