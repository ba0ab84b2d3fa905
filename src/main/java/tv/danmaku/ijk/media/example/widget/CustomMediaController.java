/*
 * Media-player overlay that shows a top toolbar and a bottom bar (play button, seek bar on a
 * 0–1000 scale, time text) over a MediaPlayerControl, and hides them again through a posted
 * runnable. show(timeout) makes both bars visible, refreshes them and posts
 * updateProgressRunnable, which re-posts itself about once a second while the overlay is showing,
 * the player is playing and the user is not dragging. The showing and userSeeking flags are shared
 * by the show/hide paths, the seek listener and the refresh loop. Most actions return early until
 * setMediaPlayer supplies a player.
 */
package tv.danmaku.ijk.media.example.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.player.widget.IMediaController;
import tv.danmaku.ijk.media.player.widget.InteractionChangeListener;

public class CustomMediaController extends FrameLayout implements IMediaController {
    public KCToolBarView toolBar;
    private MediaController.MediaPlayerControl mediaPlayer;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeView;
    private View bottomLayout;
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private boolean userSeeking = false;
    private boolean showing = false;

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.media_controller_layout, this);
        initViews();
    }

    public ImageView getShareButton() {
        return toolBar.getRightButton();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CustomMediaController.class.getName();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Posted with a delay by show(timeout), setFadeable and the play button; each of them removes
     * the pending copy first, so only the latest delay counts.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Re-posts itself so each refresh lands on the next whole second of playback: at position 2350
     * ms the delay is 1000 - 350 = 650 ms, so the next run sees about 3000. The loop stops when
     * the overlay hides, playback pauses or a drag starts.
     */
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (mediaPlayer != null && !userSeeking
                    && showing && mediaPlayer.isPlaying()) {
                postDelayed(updateProgressRunnable, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * 隐藏控制栏
     */
    @Override
    public void hide() {
        if (showing) {
            try {
                // Stops the refresh loop; a pending hideRunnable is left in place, but it does
                // nothing once showing is false.
                removeCallbacks(updateProgressRunnable);
                toolBar.setVisibility(View.GONE);
                bottomLayout.setVisibility(GONE);
            } catch (IllegalArgumentException ex) {
                Log.w("CustomMediaController", "already removed");
            }
            showing = false;
        }
    }

    /**
     * 根据播放器能力更新控件的可用状态
     */
    private void updateControlsEnabled() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Only disables the button and never re-enables it; setEnabled is what turns it back
            // on.
            if (playButton != null && !mediaPlayer.canPause()) {
                playButton.setEnabled(false);
            }
            if (seekBar != null) {
                // The seek bar is removed from the layout only when the player can seek in neither
                // direction.
                if (!mediaPlayer.canSeekBackward() && !mediaPlayer.canSeekForward()) {
                    seekBar.setEnabled(false);
                    seekBar.setVisibility(GONE);
                } else {
                    seekBar.setEnabled(true);
                    seekBar.setVisibility(VISIBLE);
                }
            }
        } catch (IncompatibleClassChangeError ex) {
            // The player interface lacks these methods; leave the controls as they are.
        }
    }

    /**
     * 暂停/播放
     */
    public void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }

        // The icon shows the action the next tap will perform, so it shows pause while playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.play_ic);
        } else {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.pause_ic);
        }
    }

    private void initViews() {
        toolBar = findViewById(R.id.toolBar);
        toolBar.setBackgroundColor(Color.parseColor("#4C000000"));
        toolBar.setNavigationIcon(R.drawable.white_back_ic);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        toolBar.getTitleTextView().setTextColor(Color.WHITE);
        toolBar.getRightButton().setImageResource(R.drawable.share_ic);

        bottomLayout = findViewById(R.id.bottom_layout);
        // Setting even a null listener makes the layout clickable, so it consumes taps instead of
        // passing them to views beneath it.
        findViewById(R.id.net_change_layout).setOnClickListener(null);

        playButton = findViewById(R.id.play_view);
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }

        seekBar = findViewById(R.id.seek_bar);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // Progress is kept as thousandths of the duration, independent of the media length.
            seekBar.setMax(1000);
        }

        timeView = findViewById(R.id.time_view);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private final View.OnClickListener playClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Cancels the pending hide so the 5 s countdown restarts after each tap.
            removeCallbacks(hideRunnable);
            togglePlayPause();
            show(5000);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the bars up for an hour while dragging. userSeeking makes updateProgress
            // ignore the player, and the loop is cancelled here after show() has just posted it.
            show(3600000);
            userSeeking = true;
            removeCallbacks(updateProgressRunnable);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Programmatic setProgress calls (from updateProgress or seekRelative) arrive with
            // fromuser false and are ignored here, so only real drags seek.
            if (!fromuser) {
                return;
            }

            long duration = mediaPlayer.getDuration();
            // Converts thousandths to milliseconds: with duration 200000 and progress 250, the
            // seek goes to 50000 ms.
            long newposition = (duration * progress) / 1000L;
            mediaPlayer.seekTo((int) newposition);
            if (duration > 0) {
                timeView.setText(formatTime((int)newposition) + " / " + formatTime((int)duration));
            } else {
                timeView.setText(formatTime((int)newposition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            userSeeking = false;
            updateProgress();
            updatePlayButtonIcon();
            show(5000);

            // Restarts the refresh loop that onStartTrackingTouch cancelled.
            post(updateProgressRunnable);
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        // Runs after the explicit settings, so player capabilities win: the seek bar is enabled
        // again whenever the player can seek either way, even when enabled is false.
        updateControlsEnabled();
        super.setEnabled(enabled);
    }

    /**
     * deltaPercent is a fraction of the whole length. 0.1 moves 100 of 1000 steps, so progress 950
     * becomes 1050 and is clamped to 1000. Negative values seek backwards and are clamped at 0.
     */
    public void seekRelative(float deltaPercent) {
        if (deltaPercent == 0) {
            return;
        }
        int delta = (int)(seekBar.getMax() * deltaPercent);
        int currentProgress = seekBar.getProgress();
        int newProgress = currentProgress + delta;
        newProgress = Math.min(newProgress, seekBar.getMax());
        newProgress = Math.max(newProgress, 0);
        seekBar.setProgress(newProgress);
        // Called directly with fromuser true because the setProgress above reaches the listener as
        // non-user and would not seek.
        seekListener.onProgressChanged(seekBar, newProgress, true);
    }

    private int updateProgress() {
        // Returns 0 while dragging, which also makes the refresh loop's next delay a full second.
        if (mediaPlayer == null || userSeeking) {
            return 0;
        }

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Done in long arithmetic to avoid int overflow: position 30000 of 120000 ms gives
                // 250.
                long pos = 1000L * position / duration;
                seekBar.setProgress( (int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage is scaled to the same 0–1000 range, so 40% becomes 400.
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (duration > 0) {
            timeView.setText(formatTime(position) + " / " + formatTime(duration));
        } else {
            timeView.setText(formatTime(position));
        }

        return position;
    }

    @Override
    public void onComplete() {
        playButton.setImageResource(R.drawable.play_ic);
    }

    @Override
    public void show(int timeout) {
        if (!showing) {
            updateProgress();
            if (playButton != null) {
                playButton.requestFocus();
            }
            updateControlsEnabled();
            toolBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            showing = true;
        }
        updatePlayButtonIcon();
        post(updateProgressRunnable);
        // A timeout of 0 posts no new hide, but it does not cancel one already pending either.
        if (timeout != 0) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }
    }

    public void showToolBar() {
        toolBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置是否自动隐藏
     * value为true时5000毫秒后隐藏
     */
    @Override
    public void setFadeable(boolean value) {
        removeCallbacks(hideRunnable);
        if (value) {
            postDelayed(hideRunnable, 5000);
        }
    }

    @Override
    public void setAnchorView(View view) {
    }

    /**
     * 3725000 ms gives 3725 s and prints "1:02:05"; 65000 ms prints "01:05". Fractions of a second
     * are truncated.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The Formatter appends to the shared builder, so it is cleared first or earlier results
        // would be included.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void updatePlayButtonIcon() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.pause_ic);
        } else {
            playButton.setImageResource(R.drawable.play_ic);
        }
    }

    @Override
    public void setInteractionChangeListener(final InteractionChangeListener listener) {
        final ImageView gyroView = findViewById(R.id.gyro_view);
        // When there is no listener or it is not VR, the gyro view's visibility and click handler
        // are left unchanged.
        if (listener != null && listener.isVr()) {
            gyroView.setVisibility(View.VISIBLE);
            gyroView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int displayMode = listener.getDisplayMode();
                    // 在显示模式0x66与0x65之间切换并更新图标
                    if ((displayMode & 0x66) == 0x66) {
                        gyroView.setImageResource(R.drawable.gyro_ic);
                        // Only the bits of the two masks are swapped; other bits of the display
                        // mode are carried over unchanged.
                        displayMode = (displayMode & ~0x66) | 0x65;
                    } else {
                        displayMode = (displayMode & ~0x65) | 0x66;
                        gyroView.setImageResource(R.drawable.gyroable_ic);
                    }
                    listener.setDisplayChanged(displayMode);
                }
            });
        }
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        toolBar.setTitle(title);
    }

    @Override
    public void show() {
        show(5000);
    }

    @Override
    public void showOnce(View view) {
    }
}
