/*
 * Tests how VideoPlayerActivity decides whether to play. Wi-Fi plays at once; mobile data shows a
 * prompt unless the "videoNetwork" preference is "4g"; no connection shows an error. Further tests
 * cover the gyro button, which toggles the VR display mode, and an audioUrl query parameter, whose
 * audio plays along with the video and follows pause and resume. The static network and media
 * helpers are shared with other tests in this package.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import k.b.a.j_2;
import tv.danmaku.ijk.media.example.R;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    static final String URL = "http://live.example/ch/index.m3u8?vr=1";

    /** The active network: Wi-Fi, mobile data or none. */
    public static void network(int type, boolean connected) {
        // Builds a NetworkInfo of the given type and sets it as the active network; the last two
        // arguments are isAvailable (always true) and isConnected. For example,
        // network(TYPE_MOBILE, true) gives a connected mobile network.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    public static void media(String url) {
        // MediaInfo(60000, 0) gives a 60-second duration and no preparation delay, so prepare
        // completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private VideoPlayerActivity start() {
        media(URL);
        // The URL is passed both as the intent data and as the "videoPath" extra, with
        // "videoTitle" set as well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .setData(Uri.parse(URL)).putExtra("videoPath", URL).putExtra("videoTitle", "VR");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTheUrlOnWifi() {
        network(ConnectivityManager.TYPE_WIFI, true);
        VideoPlayerActivity activity = start();
        // The data source is the URL unchanged, vr=1 query included.
        assertEquals(URL, activity.playerManager.dataSource);
        assertTrue(activity.playerManager.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.net_change_layout).getVisibility());
    }

    @Test
    public void gyroButtonSwitchesTheDisplayMode() {
        network(ConnectivityManager.TYPE_WIFI, true);
        VideoPlayerActivity activity = start();
        View gyro = activity.findViewById(R.id.gyro_view);
        assertEquals(View.VISIBLE, gyro.getVisibility());
        // The mode starts at NORMAL, and each click toggles between NORMAL and GLASS, so two
        // clicks return it to where it started.
        assertEquals(j_2.DISPLAY_MODE_NORMAL, activity.getVRLibrary().getDisplayMode());
        gyro.performClick();
        assertEquals(j_2.DISPLAY_MODE_GLASS, activity.getVRLibrary().getDisplayMode());
        gyro.performClick();
        assertEquals(j_2.DISPLAY_MODE_NORMAL, activity.getVRLibrary().getDisplayMode());
    }

    @Test
    public void meteredNetworkAsksFirstAndContinuePlays() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        VideoPlayerActivity activity = start();
        View prompt = activity.findViewById(R.id.net_change_layout);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(activity.playerManager.isPlaying());

        activity.findViewById(R.id.continue_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(activity.playerManager.isPlaying());
    }

    @Test
    public void mobileDataAllowedByThePageSettingPlaysAtOnce() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        // commit writes the preference synchronously, and it is written before start so that the
        // activity sees it at startup.
        RuntimeEnvironment.getApplication().getSharedPreferences("active_info", Context.MODE_PRIVATE).edit().putString("videoNetwork", "4g").commit();
        VideoPlayerActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.net_change_layout).getVisibility());
        assertTrue(activity.playerManager.isPlaying());
    }

    @Test
    public void offlineShowsTheNetworkError() {
        network(ConnectivityManager.TYPE_WIFI, false);
        VideoPlayerActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        // The error view's text must match this string exactly.
        assertEquals("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc",
                ((android.widget.TextView) activity.findViewById(R.id.error_view)).getText().toString());
        assertFalse(activity.playerManager.isPlaying());
    }

    @Test
    public void backgroundAudioPlaysWithTheVideoAndResumesAfterAPause() {
        network(ConnectivityManager.TYPE_WIFI, true);
        // The audio URL travels percent-encoded in the audioUrl query parameter. Both the full
        // video URL and the decoded audio URL need media info, because each player prepares its
        // own source.
        String url = URL + "&audioUrl=http%3A%2F%2Fa.example%2Fbg.mp3";
        media(url);
        media("http://a.example/bg.mp3");
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).setData(Uri.parse(url))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerActivity activity = controller.get();
        assertTrue(activity.playerManager.isPlaying());
        assertTrue(activity.playerManager.systemPlayer.isPlaying());   // audio prepared after the video started
        // Pausing the activity stops the background audio as well.
        controller.pause();
        assertFalse(activity.playerManager.systemPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.playerManager.systemPlayer.isPlaying());   // resumes with the video
    }
}
