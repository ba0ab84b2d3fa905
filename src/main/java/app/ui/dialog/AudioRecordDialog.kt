/*
 * Shows a bottom dialog where holding the record icon records microphone audio to a PCM file (8
 * kHz, mono, 16-bit) and releasing it stops. Touch events call startRecording and stopRecording on
 * the UI thread. These set the shared recording and save flags and bump session. A background task
 * reads those flags, writes buffers to pcmPath, and afterwards passes both paths and a
 * PcmToWavConverter to the callback if saving still applies. The wave view's countdown updates the
 * seconds label, and its finish event stops recording like a release. Closing the dialog drops any
 * recording in progress.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.util.AndroidUtils
import app.util.PcmToWavConverter
import app.util.feedback.ToastHelper
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.widget.waveview.WaveView
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

class AudioRecordDialog(context: Context, private val resultCallback: RecordResultCallback) : BaseDialog(context, R.style.KC_DIALOG_Translucent) {
    /**
     * Created, started and released only inside the background task, which sets it back to null
     * after release.
     */
    var audioRecord: AudioRecord? = null
    private val recording =
        AtomicBoolean(false) //用于控制是否录音
    private val save =
        AtomicBoolean(true) //录音结束后是否保存
    @Volatile
    private var session = 0
    /**
     * The background task holds this for its whole run, so a new press's task waits until the
     * previous one has released the recorder and closed the file.
     */
    private val recordLock = ReentrantLock()

    /**
     * Computed for the same rate, channel and format declared below. The recorder is built with
     * this size and each read asks for this many bytes.
     */
    val bufferSizeInBytes =
        AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
    val sampleRateInHz = 8000
    val channelConfig = AudioFormat.CHANNEL_IN_MONO
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    private var waveView: WaveView? = null
    private var countDownText: TextView? = null
    private var statusText: TextView? = null
    var recordIcon: ImageView? = null
    private var closeView: ImageButton? = null

    /**
     * Used only to measure how long the icon was held.
     */
    private var startTime: Long = 0
    private var stopTime: Long = 0

    /**
     * Only handed to the callback; nothing here writes a WAV file.
     */
    private var wavPath: String = "${context.getFilesDir().getAbsolutePath()}/audiorecord.wav"
    /**
     * A fixed name, and FileOutputStream truncates it, so each recording replaces the previous
     * one.
     */
    private var pcmPath: String = "${context.getFilesDir().getAbsolutePath()}/audiorecord.pcm"


    init {
        initWindow()
        setGravity(Gravity.BOTTOM)
        // Full width and 292 dp tall, anchored to the bottom of the screen.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPxInt(292))
    }

    fun resetWaveView() {
        waveView?.stopWave()
        waveView?.visibility = View.INVISIBLE
        waveView?.resetWave()
    }

    fun updateCountDown(currentSecond: Long) { //倒计时的还剩多少秒
        countDownText?.setText(currentSecond.toString() + "s后结束")
    }

    override fun createContentView(): View? {
        val view: View =
            View.inflate(context, R.layout.dialog_audio_record, null)
        bindViews(view)
        return view
    }

    override fun onStop() {
        // Because save is cleared before recording, the background task leaves its loop without
        // calling the callback.
        save.set(false) // 关闭弹窗时丢弃正在录的音
        recording.set(false)
        resetWaveView()
        super.onStop()
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(view: View) {
        waveView = view.findViewById(R.id.wave_view)
        countDownText = view.findViewById(R.id.tv_count_down)
        statusText = view.findViewById(R.id.tv_status)
        recordIcon = view.findViewById(R.id.iv_record)
        closeView = view.findViewById(R.id.ib_close)
        waveView?.setOnWaveListener(object : WaveView.OnWaveListener { //第一个是总毫秒
            override fun onCountDown(allMils: Long, restMils: Long) {
                if (restMils >= 0) {
                    // Integer division truncates, so 4500 ms left shows as 4.
                    updateCountDown(restMils / 1000)
                }
            }
            override fun onFinish() {
                // When the countdown runs out, recording ends the same way as lifting the finger.
                stopRecording()
            }
        })
        // Returning true consumes every event, so the icon keeps receiving moves up to ACTION_UP.
        // ACTION_CANCEL only logs, so recording then continues until the countdown ends or the
        // dialog stops.
        recordIcon?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->                         //开始录音
                        startRecording()

                    MotionEvent.ACTION_UP ->                         //结束录音
                        stopRecording()

                    MotionEvent.ACTION_CANCEL -> Log.e("onClick", "action_cancel")
                }
                return true
            }
        })

        closeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                dismiss()
            }
        })
    }

    private fun showWaveView() {
        waveView?.resetWave()
        waveView?.setVisibility(View.VISIBLE)
        waveView?.startWave()
    }

    private fun stopRecording() {//结束录音
        // A second stop does nothing, such as the UP that follows a countdown finish.
        if (!recording.get()) return
        stopTime = System.currentTimeMillis()
        recordIcon?.setBackgroundResource(R.drawable.audio_record_normal)
        countDownText?.visibility = View.INVISIBLE
        statusText?.visibility = View.VISIBLE
        resetWaveView()
        // Example: a 800 ms hold is under 1000, so save becomes false and the task ends without
        // reporting.
        if ((stopTime - startTime) < 1000) { //说话时间小于1秒钟
            ToastHelper.showSuccessToast(context, "说话时间太短了")
            save.set(false) //本次录音不保存
        } else {
            save.set(true) //上次录音结束  可以保存
        }
        // Cleared last, so when the background loop sees false, save already holds its final
        // value.
        recording.set(false) //结束录音
    }

    private fun startRecording() {//开始录音

        // Ignores a repeated DOWN while already recording.
        if (recording.get()) return
        recording.set(true) //开始录音
        // Any older task still looping sees the new value and stops, so it neither writes nor
        // reports.
        session++
        save.set(true) //可以保存
        startTime = System.currentTimeMillis() //开始录音时间
        recordIcon?.setBackgroundResource(R.drawable.audio_record_pressed)
        countDownText?.visibility = View.VISIBLE
        statusText?.visibility = View.INVISIBLE
        showWaveView()
        launchRecordThread()
    }

    private fun launchRecordThread() {
        recordAudioToFile()
    }


    private fun recordAudioToFile() {
        // Captured on the UI thread before dispatch, so the task knows which press it belongs to.
        val mySession = session
        val executorService = Executors.newCachedThreadPool()
        executorService.execute(object : Runnable {
            override fun run() {
                recordLock.lock()
                var outos: FileOutputStream? = null
                try {
                    audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes)
                    audioRecord?.startRecording()

                    outos = FileOutputStream(pcmPath)
                    val data = ByteArray(bufferSizeInBytes)
                    // Each pass writes and flushes the bytes read, so the file keeps growing
                    // until recording is cleared.
                    while (recording.get() && mySession == session) {
                        // read can return 0 or a negative error code, and the null fallback gives
                        // 0. Only positive counts reach the file.
                        val read = audioRecord?.read(data, 0, bufferSizeInBytes) ?: 0
                        if (read > 0) {
                            outos.write(data, 0, read)
                            outos.flush()
                        }
                    }
                    audioRecord?.stop()
                    audioRecord?.release()
                    audioRecord = null
                    outos.flush()

                    // Runs on the background thread, so the callback is invoked off the UI thread
                    // and dismiss is posted back to it.
                    if (save.get() && mySession == session) { //需要保存时回传 pcm文件路径、wav文件路径和转换器
                        resultCallback.onRecordFinished(pcmPath, wavPath, PcmToWavConverter(sampleRateInHz, channelConfig, audioFormat))
                        recordIcon?.post(object : Runnable {
                            override fun run() {
                                dismiss()
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        audioRecord?.stop()
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                    audioRecord?.release()
                    audioRecord = null
                    try {
                        outos?.close()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    // Unlocked last, so a waiting task starts only after cleanup finishes.
                    recordLock.unlock()
                }
            }
        }
        )
    }


    /**
     * Implementations are called on the recording thread, not the UI thread.
     */
    interface RecordResultCallback {
        /**
         * @param pcmPath pcm文件的路径
         * @param wavPath wav文件的路径
         * @param converter pcm 转换为wav的工具
         */
        fun onRecordFinished(pcmPath: String, wavPath: String?, converter: PcmToWavConverter)
    }
}
