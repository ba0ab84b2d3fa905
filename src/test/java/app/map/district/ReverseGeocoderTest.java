/*
 * Asks ReverseGeocoder for the same point twice, first against an empty server and then against
 * two places, and checks the result's address and district.
 */
package app.map.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.TestServer;

/** A point is named after the nearest place the search service knows; with none, no address. */
@RunWith(RobolectricTestRunner.class)
public class ReverseGeocoderTest {
    @Test
    public void namesThePointAfterTheNearestPlace() throws Exception {
        AppServer server = TestServer.start();
        List<ReverseGeoCodeResult> results = new ArrayList<>();
        ReverseGeocoder.INSTANCE.reverseGeocode(37.86, 112.56, result -> { results.add(result); return null; });
        TestServer.await(() -> results.size() == 1);
        // With no places the result still arrives, but its address is null.
        assertNull(results.get(0).address);

        server.places.add(new AppServer.Place("迎泽公园", 37.8590, 112.5600, "山西省", "太原市", "迎泽区", "迎泽大街"));
        server.places.add(new AppServer.Place("云冈石窟", 40.1100, 113.1300, "山西省", "大同市", "云冈区", "云冈路"));
        // The first place lies about 0.001 degree from the point and the second over two degrees
        // away, so the first one names it.
        ReverseGeocoder.INSTANCE.reverseGeocode(37.86, 112.56, result -> { results.add(result); return null; });
        TestServer.await(() -> results.size() == 2);
        // The address joins province, city, district and street with no separators.
        assertEquals("山西省太原市迎泽区迎泽大街", results.get(1).address);
        assertEquals("迎泽区", results.get(1).addressDetail.district);
    }
}
