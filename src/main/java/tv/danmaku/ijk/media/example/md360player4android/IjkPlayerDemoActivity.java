/*
 * Plays the Uri from the launching intent full screen on a TextureView. onCreate initializes the
 * player with a mute flag, hides the progress view once preparation completes, registers for
 * surface callbacks, and sets the source and prepares. The Surface is attached only when the
 * TextureView reports its texture available, so prepare may start before any surface exists.
 * Pause, resume and release follow the activity lifecycle, even when no Uri was given and the
 * player was never initialized.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.player.VideoPlayer;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerDemoActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener{
    public VideoPlayer player = new VideoPlayer();
    public Surface surface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏播放
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before setContentView, or the window rejects the
        // feature request.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //内容视图
        setContentView(R.layout.activity_ijkdemo);

        //网址
        Uri uri = getIntentUri();
        if (uri != null) {
            // Mute is on only when the "mute" query parameter is exactly "1"; a missing parameter
            // or any other value plays with sound.
            player.initPlayer("1".equals(uri.getQueryParameter("mute")));
            player.setExternalPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    hideProgress();
                }
            });
            //视频容器
            TextureView videoView = findViewById(R.id.video_view);
            //监听表面纹理
            videoView.setSurfaceTextureListener(this);

            player.setDataSource(uri.toString(),"1".equals(uri.getQueryParameter("mute")));
            player.prepare();

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface is kept in a field so the destroyed callback can detach and release the same
        // object.
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released. Returning true lets the
        // TextureView release the SurfaceTexture.
        player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.startUnless(false);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress(){
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    /**
     * 获取意图网址
     */
    public Uri getIntentUri() {
        Intent intent = this.getIntent();

        // Returns null when the intent carries no data Uri, which leaves the player uninitialized
        // in onCreate.
        if (intent != null && intent.getData() != null) {
            return intent.getData();
        }
        return null;
    }
}
