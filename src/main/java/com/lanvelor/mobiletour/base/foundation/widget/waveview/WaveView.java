/*
 * Runs one timed pass of a wave animation. startWave records the start time and posts the frame
 * runnable. Every FRAME_MILLIS that runnable reports the remaining time, advances the phase and
 * redraws, until the time runs out; then it stops and calls onFinish. stopWave cancels the pending
 * frame without notifying the listener, and onDraw draws a flat line whenever no pass is running.
 */
package com.lanvelor.mobiletour.base.foundation.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的波形动画，并带录音倒计时：startWave 后每帧回调剩余毫秒，时间用完回调 onFinish。
 */
public class WaveView extends View {

    /** 一次录音最长的毫秒数 */
    public static final long ALL_MILLIS = 60_000L;
    private static final long FRAME_MILLIS = 100L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnWaveListener onWaveListener;
    private long startMillis;
    private boolean running;
    private float phase;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Remaining time comes from the clock, not from a frame count, so late frames do not
            // stretch the total: 250 ms after the start it reports 59750.
            long restMillis = ALL_MILLIS - (SystemClock.uptimeMillis() - startMillis);
            if (onWaveListener != null) {
                onWaveListener.onCountDown(ALL_MILLIS, restMillis);
            }
            // The last onCountDown call can report zero or a negative value just before onFinish.
            if (restMillis <= 0) {
                stopWave();
                if (onWaveListener != null) {
                    onWaveListener.onFinish();
                }
                return;
            }
            phase += 0.6f;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1288F0);
    }

    public void setOnWaveListener(OnWaveListener listener) {
        this.onWaveListener = listener;
    }

    public void startWave() {
        // Calling start again while running is ignored, so the start time is not reset.
        if (running) return;
        running = true;
        startMillis = SystemClock.uptimeMillis();
        post(frame);
    }

    public void stopWave() {
        running = false;
        removeCallbacks(frame);
    }

    public void resetWave() {
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        float amplitude = running ? middle * 0.8f : 0;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= width; x += 4) {
            // The second sine is 0 at both ends and 1 in the middle, so the wave tapers to the
            // centre line at the edges; points are sampled every 4 pixels.
            path.lineTo(x, middle + amplitude * (float) Math.sin(x / 24f + phase) * (float) Math.sin(x * Math.PI / width));
        }
        canvas.drawPath(path, paint);
    }

    public interface OnWaveListener {
        void onCountDown(long allMillis, long restMillis);

        void onFinish();
    }
}
