/*
 * Runs a picture viewer on a GL texture view. onCreate makes this activity the media controller's
 * interaction listener, then builds vrLibrary through createPlayer. createPlayer's loader fetches
 * the intent's image with Picasso into a Target and passes the loaded bitmap to the given
 * callback. Each lifecycle callback is passed on to vrLibrary, and the controller's display mode
 * queries and changes go straight to it. The intent data also carries the live flag and the audio
 * address, which isLive and getSystemMediaPath read.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.apps.muzei.render.GLTextureView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import k.b.a.j_2;
import k.b.a.q.a.c;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.example.widget.CustomMediaController;
import tv.danmaku.ijk.media.player.widget.InteractionChangeListener;

/**
 * 360 播放页的基类：播放页布局，createPlayer() 建出的 VR 画面随生命周期恢复、暂停、释放，
 * 控制栏的陀螺仪按钮切换显示模式。单独打开（launch / launchCubemap）时显示 intent 地址的全景图。
 * 直播地址带 mute=1（画面不出声），声音另由地址里的 audioUrl 给出。
 */
public class MD360PlayerActivity extends AppCompatActivity implements InteractionChangeListener {

    public CustomMediaController mediaController;
    private j_2 vrLibrary;
    // Picasso keeps its targets weakly: the picture's target is held here until it arrives.
    private Target pictureTarget;

    public static void launch(Context context, Uri uri) {
        context.startActivity(new Intent(context, MD360PlayerActivity.class).setData(uri));
    }

    /**
     * 立方体全景图；VR 库的替身把每种投影都平铺显示，所以与 launch 打开同一个看图页
     */
    public static void launchCubemap(Context context, String url) {
        // An empty or null url gives a null data URI, which the loader treats as nothing to show:
        // it only hides the loading view.
        launch(context, TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below reads from it, including
        // the GL view lookup in createPlayer.
        setContentView(R.layout.activity_vr_player);
        mediaController = findViewById(R.id.media_controller);
        mediaController.setTitle(getIntent().getStringExtra("videoTitle"));
        mediaController.setInteractionChangeListener(this);
        // vrLibrary is built last. getDisplayMode and setDisplayChanged dereference it, so the
        // controller's mode calls depend on this assignment.
        vrLibrary = createPlayer();
    }

    /**
     * 看图：把 getUri() 的图片交给画面
     */
    public j_2 createPlayer() {
        return j_2.N(this).x(new j_2.g() {
            @Override
            public void a(final c callback) {
                if (getUri() == null) {
                    cancelBusy();
                    return;
                }
                pictureTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        cancelBusy();
                        // The bitmap's width and height go to the library's A before callback.b
                        // receives the bitmap itself.
                        getVRLibrary().A(bitmap.getWidth(), bitmap.getHeight());
                        callback.b(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        cancelBusy();
                        // On failure the loading view is hidden and the error layout is shown;
                        // nothing is passed to the callback.
                        findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                Picasso.with(MD360PlayerActivity.this).load(getUri()).into(pictureTarget);
            }
        }).C((GLTextureView) findViewById(R.id.gl_view));
    }

    public j_2 getVRLibrary() {
        return vrLibrary;
    }

    public Uri getUri() {
        return getIntent().getData();
    }

    public boolean isLive() {
        Uri uri = getUri();
        // getQueryParameter is only called on hierarchical URIs, since it throws on opaque ones.
        // Only a mute value of exactly 1 marks the stream as live.
        return uri != null && uri.isHierarchical() && "1".equals(uri.getQueryParameter("mute"));
    }

    /**
     * 直播的声音地址
     */
    public String getSystemMediaPath() {
        Uri uri = getUri();
        // Returns null when there is no URI, when the URI is opaque, or when audioUrl is absent;
        // the value comes back URL-decoded.
        return uri != null && uri.isHierarchical() ? uri.getQueryParameter("audioUrl") : null;
    }

    public void cancelBusy() {
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    @Override
    public boolean isVr() {
        return true;
    }

    @Override
    public int getDisplayMode() {
        return vrLibrary.getDisplayMode();
    }

    @Override
    public void setDisplayChanged(int displayMode) {
        vrLibrary.switchDisplayMode(this, displayMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        vrLibrary.z(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        vrLibrary.y(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vrLibrary.w();
    }
}
