/*
 * Wraps a raw 16-bit PCM file in a 44-byte WAV header and writes the result to a new file. The
 * constructor fixes sample rate, channel config and the copy buffer size; convert() sizes the
 * header from the input file length, writes it through writeWavHeader, then copies the PCM bytes
 * after it.
 */
package app.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PcmToWavConverter {

    public int sampleRate;//采样率
    public int channelConfig;//通道数
    /**
     * Chunk size used to copy the PCM data, taken from AudioRecord.getMinBufferSize for the same
     * rate, channel config and format.
     */
    public int bufferSize;//缓存的音频大小

    public PcmToWavConverter(int sampleRate, int channelConfig, int format) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format);
    }

    /**
     * pcm文件转wav文件
     *
     * @param inFilename 源文件路径
     * @param outFilename 目标文件路径
     */
    public void convert(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = sampleRate;
        // Any channel config other than CHANNEL_IN_MONO is treated as two channels.
        int channels = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        // Bytes per second for 16-bit samples: 16000 Hz mono gives 16 * 16000 * 1 / 8 = 32000.
        long byteRate = 16 * sampleRate * channels / 8;
        byte[] data = new byte[bufferSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            //由于不包括RIFF和WAV
            totalDataLen = totalAudioLen + 36;
            writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
                out.flush();
            }
            Log.e("PcmToWavUtil", "");
            in.close();
            out.close();
        } catch (IOException e) {
            // An I/O error prints a stack trace and leaves whatever was already written in the
            // output file; both streams are closed quietly in finally.
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }
    }

    /**
     * 加入wav文件的头
     *
     * @param out 目标文件输出流
     * @param totalAudioLen 不包括header的音频数据总长度
     * @param totalDataLen 包括header的音频数据总长度
     * @param longSampleRate 采样率
     * @param channels 声道数
     * @param byteRate 码率
     */
    public final void writeWavHeader(FileOutputStream out, long totalAudioLen,
            long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        // WAV header fields are little-endian, which the buffer order supplies for every putInt
        // and putShort.
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt((int) totalDataLen).put("WAVE".getBytes());
        // The fmt chunk length is 16, followed by format tag 1 and the channel count.
        buffer.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels); // PCM
        // Block align is bytes per frame, channels * 2 for 16-bit samples (4 for stereo), followed
        // by 16 bits per sample.
        buffer.putInt((int) longSampleRate).putInt((int) byteRate).putShort((short) (channels * 16 / 8)).putShort((short) 16);
        // The data chunk size is the raw PCM length, bringing the header to exactly 44 bytes.
        buffer.put("data".getBytes()).putInt((int) totalAudioLen);
        out.write(header, 0, 44);
    }

}
