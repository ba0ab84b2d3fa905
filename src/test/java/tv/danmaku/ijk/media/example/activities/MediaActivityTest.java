package tv.danmaku.ijk.media.example.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivityTest.media;
import static tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivityTest.network;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.example.fragments.TracksFragment;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.widget.player.IjkPlayerView;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    static final String URL = "http://video.example/a.mp4";

    private MediaActivity start() {
        media(URL);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class,
                MediaActivity.Companion.createIntent$sx(RuntimeEnvironment.getApplication(), URL, "景区视频")).setup().get();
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

    /** Android's player picking tracks, which Robolectric's leaves out. */
    @Implements(MediaPlayer.class)
    public static class TrackPickingPlayer extends ShadowMediaPlayer {
        private int selected = -1;

        @Implementation
        protected void selectTrack(int index) {
            selected = index;
        }

        @Implementation
        protected void deselectTrack(int index) {
            selected = selected == index ? -1 : selected;
        }

        @Implementation
        protected int getSelectedTrack(int trackType) {
            return selected;
        }
    }

    @Test
    @Config(shadows = TrackPickingPlayer.class)
    public void trackCallbacksSelectAndDeselectTheirTrack() {
        network(ConnectivityManager.TYPE_WIFI, true);
        TracksFragment.TrackHolder holder = start();
        holder.selectTrack(2);
        assertEquals(2, holder.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        holder.deselectTrack(2);
        assertEquals(-1, holder.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
    }

    @Test
    public void meteredNetworkAsksFirstAndContinuePlays() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        MediaActivity activity = start();
        IjkPlayerView video = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_change_layout).getVisibility());
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.continue_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
    }
}
