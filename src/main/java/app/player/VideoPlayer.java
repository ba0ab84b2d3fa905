/*
 * Runs video through an IjkMediaPlayer and an optional separate looping audio stream through an
 * Android MediaPlayer, and serves as the MediaPlayerControl for a CustomMediaController. The usual
 * order is attachController or initPlayer, then setDataSource and prepare. The Ijk prepared
 * callback then sets PREPARED and starts playback at once. The audio player is prepared by
 * playSystemMedia and starts when video rendering begins, or when its own prepare finishes while
 * video is prepared or playing. The playState field, changed by these methods and by the error
 * callback, decides which calls reach the players.
 */
package app.player;

import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.SDL_FCC_RV32;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.example.widget.CustomMediaController;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer implements IMediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {

    // all possible internal states
    private static final int STATE_ERROR              = 6;
    /**
     * prepare moves IDLE to PREPARING, onPrepared moves it to PREPARED, and start and pause switch
     * between PLAYING and PAUSED. Only stopPlayback sets PLAYBACK_COMPLETED and only the error
     * callback sets ERROR. The player's own completion leaves playState unchanged.
     */
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    public IMediaPlayer mediaPlayer;
    public CustomMediaController mediaController;
    public IMediaPlayer.OnInfoListener externalInfoListener;
    public IMediaPlayer.OnPreparedListener externalPreparedListener;
    public IMediaPlayer.OnErrorListener externalErrorListener;

    public String dataSource;
    public int playState = STATE_IDLE;
    public int bufferPercentage;


    /**
     * 系统播放器用于播音频
      */
    public MediaPlayer systemPlayer = null;
    /**
     * Guards every start and pause of the audio player. It is set by that player's prepared
     * callback and cleared by playSystemMedia and stopPlayback.
     */
    public boolean systemPrepared;

    /**
     * 画面，每个新建的播放器都画到这里
     */
    public Surface surface;


    /**
     * stopPlayback must run while mediaPlayer is still set, since it returns early on null. Both
     * player fields end null, so start, pause and prepare return early afterwards, and playState
     * stays as stopPlayback left it.
     */
    public void release() {
        // release 1
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;

        // release 2
        if (systemPlayer != null) {
            systemPlayer.reset();
            systemPlayer.release();
        }

        systemPlayer = null;
    }

    /**
     * Takes effect only when mediaPlayer is an IjkMediaPlayer. initPlayer calls it on each new
     * player before any data source is set or prepare is called.
     */
    public final void configureOptions(boolean disableAudio) {
        // 配置
        if (mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;

            // mediacodec
            player.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
            player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
            player.setOption(OPT_CATEGORY_PLAYER, "opensles", 0);
            player.setOption(OPT_CATEGORY_PLAYER, "overlay-format", SDL_FCC_RV32);

            player.setOption(OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With start-on-prepared off, playback starts only because onPrepared calls start.
            player.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            player.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            player.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
            player.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1);
            player.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            player.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
            player.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            player.setOption(OPT_CATEGORY_PLAYER, "max-fps", 30);

            player.setOption(OPT_CATEGORY_FORMAT, "probesize", 10240L);
            player.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            player.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

            player.setOption(OPT_CATEGORY_FORMAT, "fflags", "fastseek");

            // The 'an' option drops the audio stream from the Ijk player, and setDataSource also
            // mutes its volume when given the same flag.
            if (disableAudio) {
                player.setOption(OPT_CATEGORY_PLAYER, "an", 1L);
            }
        }
    }
    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player exists. Position,
     * duration, seeking and controller visibility all depend on it.
     */
    public final boolean isInPlaybackState() {
        return (mediaPlayer != null && playState != STATE_ERROR
                && playState != STATE_IDLE && playState != STATE_PREPARING);
    }
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }
    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }
    @Override
    public int getDuration() {
        // The duration is narrowed from long to int, and -1 tells the controller there is no
        // playable media yet.
        return isInPlaybackState() ? (int)mediaPlayer.getDuration() : -1;
    }
    @Override
    public boolean canPause() {
        return true;
    }
    @Override
    public boolean canSeekBackward() {
        // Seeking is reported to the controller as unsupported, although seekTo still passes calls
        // on in a playback state.
        return false;
    }
    @Override
    public boolean canSeekForward() {
        return false;
    }
    @Override
    public int getAudioSessionId() {
        return 0;
    }
    public void hideController() {
        if (isInPlaybackState() && mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }
    public void showController() {
        if (isInPlaybackState() && mediaController != null && !mediaController.isShowing()) {
            mediaController.show();
        }
    }
    public void attachController(CustomMediaController mediaController,
                                 View anchor, boolean disableAudio) {
        // Creates a fresh player first, which discards any earlier player and resets state to
        // IDLE. So the controller starts disabled here, and onPrepared enables it later.
        initPlayer(disableAudio);
        this.mediaController = mediaController;
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(anchor);
        mediaController.setEnabled(isInPlaybackState());
    }
    public void initPlayer(boolean disableAudio) {
        // Resets state and replaces any existing player, then wires the callbacks before options
        // are configured. The stored surface is applied, so a surface set earlier through
        // setSurface carries over to the new player.
        playState = STATE_IDLE;
        bufferPercentage = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 内核初始化，默认使用ijkplayer
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setSurface(surface);
        // 初始化外部注册的一些listener
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (externalInfoListener != null) {
                    externalInfoListener.onInfo(mp, what, extra);
                }
                // The first rendered video frame starts the separate audio player, so audio waits
                // for the picture. If audio is not prepared yet, its own prepared callback starts
                // it instead.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 开启音频播放
                    startSystemPlayer();
                }
                return true;
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // ERROR takes the player out of playback state, so later start, seekTo and
                // controller show or hide calls are ignored.
                playState = STATE_ERROR;

                if (mediaController != null) {
                    mediaController.hide();
                }
                if (externalErrorListener != null) {
                    externalErrorListener.onError(mp, what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion only notifies the controller. playState stays PLAYING, so isPlaying
                // then depends on the player's own answer.
                if (mediaController != null) {
                    mediaController.onComplete();
                }
            }
        });

        // 配置
        configureOptions(disableAudio);
    }

    public void playSystemMedia(String url) {
        if (systemPlayer != null) {
            systemPlayer.reset();
            systemPlayer.release();
            systemPlayer = null;
        }
        systemPrepared = false;
        if (!TextUtils.isEmpty(url)) {
            systemPlayer = new MediaPlayer();
            try {
                systemPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        systemPrepared = true;
                        // If prepare finishes while the video is in PREPARED or PLAYING, audio
                        // starts at once. Otherwise it waits for startSystemPlayer.
                        if (playState == STATE_PREPARED || playState == STATE_PLAYING) {
                            systemPlayer.start();
                        }
                    }
                });
                systemPlayer.setLooping(true);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    systemPlayer.setDataSource(url);
                } else {
                    systemPlayer.setDataSource("http://" + url);
                }
                // 异步
                systemPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                systemPlayer.release();
                systemPlayer = null;
            }
        }
    }

    public void startSystemPlayer() {
        // Called when video rendering starts and when resuming from pause. It does nothing until
        // the audio player has finished preparing.
        if (systemPlayer != null && systemPrepared) {
            systemPlayer.start();
        }
    }

    /**
     * Requires initPlayer first, because mediaPlayer is used without a null check. An IOException
     * is only printed and playState is not changed.
     */
    public void setDataSource(String dataSource, boolean disableAudio) {
        this.dataSource = dataSource;
        if (disableAudio) {
            mediaPlayer.setVolume(0.0F, 0.0F);
        }
        try {
            this.mediaPlayer.setDataSource(dataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果已初始化完成，执行开启并且更新状态为STATE_PLAYING
     */
    @Override
    public void start() {
        if (mediaPlayer == null) {
            return;
        }

        // The first start comes from onPrepared in PREPARED and leaves audio to the render-start
        // callback. Only a resume from PAUSED restarts audio directly, and calls in any other
        // state are ignored.
        if (playState == STATE_PREPARED || playState == STATE_PAUSED) {
            mediaPlayer.start();
            if (playState == STATE_PAUSED) {
                startSystemPlayer();
            }
            playState = STATE_PLAYING;
        }

    }

    /**
     * 条件满足时直接暂停并且更新状态为STATE_PAUSED
     */
    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        // Needs both the player reporting playing and state PLAYING, so a finished clip whose
        // state is still PLAYING is not moved to PAUSED.
        if (mediaPlayer.isPlaying()) {
            if (playState == STATE_PLAYING) {
                mediaPlayer.pause();
                if (systemPlayer != null && systemPrepared) {
                    systemPlayer.pause();
                }
                playState = STATE_PAUSED;
            }
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // PREPARED must be set before start, which acts only from PREPARED or PAUSED. As a result
        // the external listener already sees PLAYING.
        playState = STATE_PREPARED;
        this.start();
        if (externalPreparedListener != null) {
            externalPreparedListener.onPrepared(mp);
        }
        if (mediaController != null) {
            mediaController.setEnabled(true);
            mediaController.show();
        }
    }

    /**
     * 准备就绪
     */
    public void prepare() {
        if (mediaPlayer == null) {
            return;
        }
        // Acts only from IDLE or PLAYBACK_COMPLETED, so repeated calls while preparing are
        // ignored.
        if (playState == STATE_IDLE
                || playState == STATE_PLAYBACK_COMPLETED) {
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
        }
    }
    /**
     * 停止播放并且更新状态为STATE_PLAYBACK_COMPLETED
     */
    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        // Acts only while PLAYING or PAUSED. Clearing systemPrepared keeps startSystemPlayer from
        // starting the stopped audio player, and nothing here prepares that player again.
        if (playState == STATE_PLAYING || playState == STATE_PAUSED) {
            mediaPlayer.stop();
            playState = STATE_PLAYBACK_COMPLETED;

            if (systemPlayer != null && systemPrepared) {
                systemPlayer.stop();
                systemPrepared = false;
            }
        }
    }


    /**
     * 根据参数判断是否开始
     */
    public void startUnless(boolean autoPlay) {
        // Starts only when autoPlay is false, and start itself still requires PREPARED or PAUSED.
        if (!autoPlay) {
            start();
        }
    }

    public void setSurface(Surface surface) {
        // Kept so that players created later by initPlayer receive it, and applied at once to the
        // current player.
        this.surface = surface;
        if (getMediaPlayer() != null) {
            getMediaPlayer().setSurface(surface);
        }
    }

    public void setExternalInfoListener(IMediaPlayer.OnInfoListener externalInfoListener) {
        this.externalInfoListener = externalInfoListener;
    }

    public void setExternalPreparedListener(IMediaPlayer.OnPreparedListener externalPreparedListener) {
        this.externalPreparedListener = externalPreparedListener;
    }

    public void setExternalErrorListener(IMediaPlayer.OnErrorListener externalErrorListener) {
        this.externalErrorListener = externalErrorListener;
    }
}
