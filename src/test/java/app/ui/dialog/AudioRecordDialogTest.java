/*
 * Records with AudioRecordDialog against a shadowed microphone that fills every buffer with 7s and
 * checks the callback. Holding the record button for about a second must give the callback a WAV
 * whose data part is all 7s, after which the dialog closes. A second take is dismissed while
 * recording. The test then waits for the dialog to drop its AudioRecord and checks the callback
 * ran just once.
 */
package app.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelor.mobiletour.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.FileUtil;
import app.util.PcmToWavConverterTest;

/** Hold to record, release: the take comes back as a WAV, as RecordAudioCommand reads it (Base64). */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordDialogTest {

    @Test
    public void heldTakeIsHandedOnAsWav() throws Exception {
        // Replaces the shadow's reads; returning size reports every requested byte as filled.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20); // a microphone delivers in real time
                } catch (InterruptedException ignored) {
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        // The callback is awaited with a latch from the test thread, so it has to arrive without
        // the main looper being idled; the array and counter carry its results out.
        String[] base64 = new String[1];
        AtomicInteger calls = new AtomicInteger();
        AudioRecordDialog dialog = new AudioRecordDialog(activity, (pcm, wav, converter) -> {
            converter.convert(pcm, wav);
            base64[0] = FileUtil.readFileAsBase64(wav);
            calls.incrementAndGet();
            done.countDown();
        });
        dialog.show();
        View record = dialog.findViewById(R.id.iv_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A real-time hold, so the recording side reads many 20 ms buffers before the release.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // wavData asserts the 44-byte header and strips it; every remaining byte must be the 7 the
        // source wrote.
        byte[] samples = PcmToWavConverterTest.wavData(Base64.decode(base64[0], Base64.DEFAULT));
        assertTrue(samples.length > 0);
        byte[] sevens = new byte[samples.length];
        Arrays.fill(sevens, (byte) 7);
        assertArrayEquals(sevens, samples);
        // The short sleep and a main-looper idle let a dismiss posted there run before isShowing
        // is checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // closed while recording: the microphone is let go and the take is dropped
        dialog.show();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(100);
        dialog.dismiss();
        // Polls up to 50 times at 20 ms, about one second, for the recorder to be released.
        for (int i = 0; i < 50 && dialog.getAudioRecord() != null; i++) Thread.sleep(20);
        assertNull(dialog.getAudioRecord());
        // The count is still 1, so the dismissed take never reached the callback.
        assertEquals(1, calls.get());
    }
}
