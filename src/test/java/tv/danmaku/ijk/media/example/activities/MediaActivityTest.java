/*
 * Tests that MediaActivity plays a flat video at once on Wi-Fi, and on mobile data first shows the
 * network prompt and plays only after Continue is tapped. The network type and the playable media
 * are set up through the static helpers of VideoPlayerActivityTest, which drive Robolectric's
 * connectivity and media player shadows.
 */
package tv.danmaku.ijk.media.example.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivityTest.media;
import static tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivityTest.network;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.player.widget.player.IjkPlayerView;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    static final String URL = "http://video.example/a.mp4";

    private MediaActivity start() {
        // The URL is registered with ShadowMediaPlayer before the activity is built, so the shadow
        // player has media info for it when the activity sets it as its source.
        media(URL);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class,
                MediaActivity.Companion.createIntent$sx(RuntimeEnvironment.getApplication(), URL, "景区视频")).setup().get();
        // Idling runs the work posted during setup, such as the player's prepare callbacks, before
        // isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTheFlatVideoOnWifi() {
        network(ConnectivityManager.TYPE_WIFI, true);
        MediaActivity activity = start();
        IjkPlayerView video = activity.findViewById(R.id.video_view);
        assertEquals(URL, video.getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void meteredNetworkAsksFirstAndContinuePlays() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        MediaActivity activity = start();
        IjkPlayerView video = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_change_layout).getVisibility());
        // On metered data nothing plays until the user agrees.
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.continue_play).performClick();
        // Idling again lets any work the click posted run before playback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
    }
}
