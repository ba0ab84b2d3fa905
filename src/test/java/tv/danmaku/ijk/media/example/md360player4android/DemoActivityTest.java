/*
 * Exercises the demo screens of the player example. DemoActivity's buttons each start a player
 * activity, and the test reads that intent back from Robolectric's started-activity queue. Further
 * tests cover the picture screen loading an image, the panorama RecyclerView feed, the full-screen
 * ijk player, HoverView and TableLayoutBinder. Player tests register their media with
 * ShadowMediaPlayer first and idle the main looper so that asynchronous prepare steps finish.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivityTest.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.example.activities.MediaActivity;
import tv.danmaku.ijk.media.example.widget.TableLayoutBinder;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    /**
     * Clicks the button and takes the intent it started from the application's queue, which also
     * removes it from that queue; the result is null if the click started nothing.
     */
    private Intent click(DemoActivity demo, int button) {
        demo.findViewById(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheSourcesAndOpensEachPlayer() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        Spinner spinner = demo.findViewById(R.id.spinner_url);
        EditText url = demo.findViewById(R.id.edit_text_url);
        // Selecting entry 6 fills the URL field with that source. The idle lets the selection
        // callback, which goes through the main looper, run.
        spinner.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.resource://com.lanvelor.sx/drawable/bitmap360", url.getText().toString());
        // 32 is the exact number of sources, so adding or removing one means changing this count.
        assertEquals(32, spinner.getAdapter().getCount());

        // The video button passes the URL as the intent data, while the ijk button passes it as
        // the "videoPath" extra; both forms are checked.
        Intent vr = click(demo, R.id.video_button);
        assertEquals(VideoPlayerActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals(Uri.parse(url.getText().toString()), vr.getData());
        assertEquals(MD360PlayerActivity.class.getName(), click(demo, R.id.bitmap_button).getComponent().getClassName());
        Intent flat = click(demo, R.id.ijk_button);
        assertEquals(MediaActivity.class.getName(), flat.getComponent().getClassName());
        assertEquals(url.getText().toString(), flat.getStringExtra("videoPath"));
        assertEquals(RecyclerViewActivity.class.getName(), click(demo, R.id.recycler_view_button).getComponent().getClassName());

        // With the field empty, the video button shows a toast instead of opening a player.
        url.setText("");
        demo.findViewById(R.id.video_button).performClick();
        assertEquals("empty url!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureScreenShowsThePicture() throws InterruptedException {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ((EditText) demo.findViewById(R.id.edit_text_url)).setText("android.resource://com.lanvelor.sx/drawable/texture");
        // Robolectric does not launch started activities, so the bitmap button's intent is used
        // here to build MD360PlayerActivity directly.
        MD360PlayerActivity picture = Robolectric.buildActivity(MD360PlayerActivity.class, click(demo, R.id.bitmap_button)).setup().get();
        View loading = picture.findViewById(R.id.loading_layout);
        // Picasso decodes on its own threads and hands over in batches.
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) {
            // Each round sleeps 20 ms of real time and advances the looper by 100 ms, for at most
            // 50 rounds. The loop stops as soon as the loading view is hidden, and the asserts
            // below catch a load that never finished.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, loading.getVisibility());
        // The error layout must also stay hidden, so a hidden loading view on its own does not
        // pass the test.
        assertEquals(View.GONE, picture.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void panoramaFeedGivesEachPanoramaRowAPlayer() {
        RecyclerViewActivity feed = Robolectric.buildActivity(RecyclerViewActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        int panoramas = 0;
        RecyclerViewActivity.PanoramaViewHolder row = null;
        // Only the attached children are counted, that is the rows currently laid out, and the
        // player count must match them.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof RecyclerViewActivity.PanoramaViewHolder) {
                panoramas++;
                row = (RecyclerViewActivity.PanoramaViewHolder) holder;
            }
        }
        assertTrue(list.getChildCount() > 0);
        // Each panorama row on screen holds exactly one entry in vrManager.players.
        assertEquals(panoramas, feed.vrManager.players.size());
        // If no panorama row is laid out, row stays null and the touch check is skipped.
        if (row != null) {
            long now = SystemClock.uptimeMillis();
            // A down at (5, 5) followed 10 ms later by an up at the same point makes a tap; after
            // it, the row's title shows text containing "yaw".
            row.textureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            row.textureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
            assertTrue(row.titleView.getText().toString().contains("yaw"));
        }
    }

    @Test
    public void fullScreenPlayerPlaysTheIntentUri() {
        // The mute=1 query is part of the URI, and media is registered under the whole string so
        // the shadow player finds a match.
        String uri = "http://live.example/a.m3u8?mute=1";
        media(uri);
        IjkPlayerDemoActivity player = Robolectric.buildActivity(IjkPlayerDemoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.player.isPlaying());
        // The progress view is hidden once playback has started.
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void hoverCircleIsRedrawnWhenThePointerComesAndGoes() {
        HoverView view = new HoverView(RuntimeEnvironment.getApplication());
        long down = SystemClock.uptimeMillis();
        view.onHoverEvent(MotionEvent.obtain(down, down + 450, MotionEvent.ACTION_HOVER_ENTER, 10, 20, 0));
        assertTrue(shadowOf(view).wasInvalidated());
        // The flag is cleared between the two events, so the second assertion sees only the redraw
        // caused by the exit event.
        shadowOf(view).clearWasInvalidated();
        view.onHoverEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_HOVER_EXIT, 10, 20, 0));
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void mediaInfoTableAddsSectionsAndRows() {
        TableLayoutBinder binder = new TableLayoutBinder(RuntimeEnvironment.getApplication());
        binder.addSection("Video");
        View row = binder.addKeyValueRow("Codec", "h264");
        assertEquals("h264", ((TextView) row.findViewById(R.id.value)).getText().toString());
        // The table holds two children: the section header and the key/value row.
        assertEquals(2, ((android.view.ViewGroup) binder.getRootView().findViewById(R.id.table)).getChildCount());
    }
}
