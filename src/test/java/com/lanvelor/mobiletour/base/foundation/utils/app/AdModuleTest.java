package com.lanvelor.mobiletour.base.foundation.utils.app;

import static com.lanvelor.mobiletour.home.ui.activity.HomeActivityTest.png;
import static com.lanvelor.mobiletour.home.ui.activity.HomeActivityTest.time;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import server.AppServer;
import server.TestServer;

/** The ad rules: an ad shows inside its period, at most showRule times a day, the least shown first. */
@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    @Test
    public void choosesTheLeastShownAdInItsPeriodUnderTheDailyCap() throws Exception {
        AppServer server = TestServer.start();
        String files = server.url() + "/files/";
        for (String name : new String[]{"a.png", "b.png", "old.png"}) server.files.put(name, png());
        server.addAd(1, "已结束", 3, 0, time(-120, 0), time(-60, 0), files + "old.png", "");
        // Started 5 minutes ago; its milliseconds (.600) must not be read as 600 more seconds.
        server.addAd(1, "春季特惠", 3, 2, time(-5, 600), time(60, 0), files + "a.png", "", files + "b.png", "");
        // A time without milliseconds is not in the server's format: that ad is out of its period.
        server.addAd(1, "夏季特惠", 3, 0, time(-5, 0).substring(0, 19), time(60, 0), files + "old.png", "");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int count = shown.size();
            AdModule.INSTANCE.requestAd(RuntimeEnvironment.getApplication(), 1, 60_000, (bitmap, info, resource) -> {
                shown.add(resource.getFileUrl().substring(files.length()));
                return Unit.INSTANCE;
            }, () -> {
                shown.add("none");
                return Unit.INSTANCE;
            });
            TestServer.await(() -> shown.size() > count);
        }
        assertEquals(Arrays.asList("a.png", "b.png", "a.png", "b.png", "none"), shown);
    }
}
