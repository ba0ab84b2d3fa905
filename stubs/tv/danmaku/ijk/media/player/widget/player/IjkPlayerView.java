/*
 * Stand-in for the ijkplayer module's video view (not served): an IjkMediaPlayer drawing into a
 * TextureView, driven as a MediaPlayerControl by its IMediaController. start() before the video is
 * prepared plays it once prepared. Background play needs the module's media service, which is not
 * here: it is reported off.
 */
package tv.danmaku.ijk.media.player.widget.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.widget.IMediaController;

public class IjkPlayerView extends FrameLayout implements MediaController.MediaPlayerControl, TextureView.SurfaceTextureListener {
    private IjkMediaPlayer player;
    private String videoPath;
    private boolean prepared;
    private boolean startWanted;
    private Surface surface;
    private IMediaController controller;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnErrorListener errorListener;

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Opens the video and prepares it; it plays once start() was called. */
    public void setVideoPath(String path) {
        release(false);
        videoPath = path;
        player = new IjkMediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (controller != null) {
                controller.setEnabled(true);
            }
            if (startWanted) {
                start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(mp, what, extra));
        player.setOnErrorListener(this::onError);
        player.setOnCompletionListener(mp -> {
            startWanted = false;
            if (controller != null) {
                controller.onComplete();
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean onError(IMediaPlayer mp, int what, int extra) {
        prepared = false;
        startWanted = false;
        if (controller != null) {
            controller.hide();
        }
        return errorListener == null || errorListener.onError(mp, what, extra);
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(prepared);
    }

    public void hideMediaController() {
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controller != null && prepared) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return true;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        startWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        if (prepared) {
            player.stop();
        }
        prepared = false;
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            startWanted = false;
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
    }

    public void stopBackgroundPlay() {
    }

    public ITrackInfo[] getTrackInfo() {
        return prepared ? player.getTrackInfo() : null;
    }

    public void selectTrack(int track) {
        if (prepared) {
            player.selectTrack(track);
        }
    }

    public void deselectTrack(int track) {
        if (prepared) {
            player.deselectTrack(track);
        }
    }

    public int getSelectedTrack(int trackType) {
        return prepared ? player.getSelectedTrack(trackType) : -1;
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return prepared ? (int) player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
