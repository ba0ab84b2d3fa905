package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** PCM in, a WAV with a valid header out. */
@RunWith(RobolectricTestRunner.class)
public class PcmToWavConverterTest {

    /** Checks the 44-byte RIFF header of an 8 kHz mono 16-bit WAV and returns its data part. */
    public static byte[] wavData(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        byte[] tag = new byte[4];
        b.get(tag);
        assertEquals("RIFF", new String(tag));
        assertEquals(wav.length - 8, b.getInt());
        b.get(tag);
        assertEquals("WAVE", new String(tag));
        b.get(tag);
        assertEquals("fmt ", new String(tag));
        assertEquals(16, b.getInt());
        assertEquals(1, b.getShort()); // PCM
        assertEquals(1, b.getShort()); // mono
        assertEquals(8000, b.getInt());
        assertEquals(16000, b.getInt()); // bytes per second
        assertEquals(2, b.getShort()); // bytes per frame
        assertEquals(16, b.getShort());
        b.get(tag);
        assertEquals("data", new String(tag));
        assertEquals(wav.length - 44, b.getInt());
        return Arrays.copyOfRange(wav, 44, wav.length);
    }

    @Test
    public void pcmBecomesWavOfTheSameSamples() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        byte[] pcm = new byte[1001]; // not a multiple of the copy buffer
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) i;
        File in = new File(dir, "a.pcm"), out = new File(dir, "a.wav");
        Files.write(in.toPath(), pcm);
        new PcmToWavConverter(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
                .convert(in.getPath(), out.getPath());
        assertArrayEquals(pcm, wavData(Files.readAllBytes(out.toPath())));
    }
}
