/*
 * Plays one video from getUri() through a VideoPlayer that draws into the Surface supplied by a
 * j_2 rendered on a GLTextureView, and lays loading, error, network-change and share panels over
 * it. createPlayer overrides MD360PlayerActivity and hands each Surface from the n_2 callback to
 * playerManager. onCreate sets and prepares the source only when a URI exists, the network is
 * connected and NetworkPolicy allows playback. Otherwise the network listener or the continue
 * button does it later, guarded by an empty dataSource. After resuming, sharing or a network
 * return, playback restarts only when the policy allows it and the error panel is hidden.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.google.android.apps.muzei.render.GLTextureView;
import com.lanvelor.mobiletour.base.foundation.bean.ShareData;
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView;
import com.lanvelor.mobiletour.base.map.utils.NetworkChangeListener;
import com.lanvelor.mobiletour.share.ShareWhich;
import com.lanvelor.sx.wxapi.WXAction;

import k.b.a.a;
import k.b.a.j_2;
import k.b.a.m.i_2;

import app.util.AndroidUtils;
import app.util.NetworkUtils;
import app.util.feedback.ToastHelper;
import lib.common.base.share.ShareResultListener;

import app.callback.Callback;
import demo.vr.media.app.sample.network.policy.NetworkPolicy;
import app.player.DisplayModeProvider;
import app.player.VideoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.example.widget.VrSurfaceView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerActivity extends MD360PlayerActivity implements ShareResultListener {

    /**
     * These views are looked up in onCreate and are null before it runs.
     */
    public View loadingLayout;
    public View errorLayout;
    public View netChangeLayout;
    public TextView errorView;

    /**
     * Shared by every listener below. control_next and onDestroy both release it, and control_next
     * reattaches the controller afterwards.
     */
    public VideoPlayer playerManager = new VideoPlayer();

    /**
     * Builds the j_2 for the gl_view texture. Each Surface passed to the n_2 callback goes
     * straight to playerManager, and the m_2 callback shows the error layout whatever state value
     * it receives.
     */
    @Override
    public j_2 createPlayer() {
        j_2.d builder = j_2.N(this);

        builder.E(j_2.DISPLAY_MODE_NORMAL);
        builder.G(3);
        builder.z(new j_2.n_2() {
            @Override
            public void a(Surface surface) {
                playerManager.setSurface(surface);
            }
        });
        builder.F(new j_2.m_2() {
            @Override
            public void a(int state) {
                findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
            }
        });
        i_2 pinchConfig = new i_2();
        pinchConfig.g(1.0f);
        pinchConfig.f(8.0f);
        pinchConfig.e(0.1f);
        builder.I(pinchConfig);
        builder.J(true);

        // The callback ignores its type argument and always returns an a built with d(90.0f).
        builder.D(new k.b.a.b() {
            @Override
            public a a(int type) {
                a.a_2 builder = a.d();
                builder.d(90.0f);
                return builder.b();
            }
        });

        builder.K(new DisplayModeProvider());
        k.b.a.m.a barrelDistortion = new k.b.a.m.a();
        barrelDistortion.f(false);
        barrelDistortion.g(0.95f);

        builder.A(barrelDistortion);

        GLTextureView textureView = findViewById(R.id.gl_view);

        return builder.C(textureView);
    }

    /**
     * shareVisible records whether the panel was last asked to open. resumeAfterShare records
     * whether playback should restart when the current slide ends. Every click sets both before
     * starting the slide that the end listener acts on.
     */
    public boolean shareVisible = false;
    public boolean resumeAfterShare = false;
    /**
     * Called once at the end of onCreate. The toolbar's right button opens the panel. Cancel, the
     * background, copy and both share targets close it by animating translationX back to 0.
     */
    public final void setupShareViews(){
        final View shareLayout = findViewById(R.id.share_layout);
        final View shareBg = findViewById(R.id.share_bg);
        // Either extra may be null. When sharing, an empty or null title is replaced with a fixed
        // string, and videoPath is used as it is for the link and the clipboard.
        final String videoTitle = getIntent().getStringExtra("videoTitle");
        final String videoPath = getIntent().getStringExtra("videoPath");
        // One animator serves both opening and closing, so this listener runs at the end of every
        // slide that is not interrupted. resumeAfterShare is cleared there so the next slide
        // doesn't act on a stale request.
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(shareLayout)
                .withLayer()
                .setDuration(300)
                .setListener(new ViewPropertyAnimatorListenerAdapter(){
                    // Set when a slide is interrupted, for example by a new translationX start on
                    // the same animator. That slide's end callback is then skipped, so only the
                    // newer slide decides the outcome.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(View view) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (cancelled) {
                            // Reset here so the next slide's end is handled.
                            cancelled = false;
                            return;
                        }
                        // The background is hidden only when a closing slide ends, so it stays
                        // visible while the panel slides out.
                        if (!shareVisible){
                            shareBg.setVisibility(View.GONE);
                        }
                        // Playback restarts only if the close asked for it and NetworkPolicy
                        // allows it. startUnless gets whether the error layout is showing. Every
                        // other ending pauses, including the end of an opening slide, because
                        // opening clears resumeAfterShare.
                        if (resumeAfterShare && NetworkPolicy.allowsPlayback(VideoPlayerActivity.this)){
                            netChangeLayout.setVisibility(View.GONE);
                            playerManager.startUnless(errorLayout.getVisibility() == View.VISIBLE);
                        }else {
                            playerManager.pause();
                        }
                        resumeAfterShare = false;
                    }
                });

        // Cancel closes the panel and asks for playback to resume.
        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVisible = false;
                resumeAfterShare = true;
                animator.translationX(0).start();
            }
        });
        // A tap on the background outside the panel acts exactly like cancel.
        shareBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVisible =false;
                resumeAfterShare = true;
                animator.translationX(0).start();
            }
        });
        // Passing null still marks the panel clickable, so taps on it are consumed instead of
        // falling through to shareBg.
        shareLayout.setOnClickListener(null);

        ((KCToolBarView)findViewById(R.id.toolBar)).getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The background appears at once. Only the end listener of a closing slide hides
                // it again.
                shareBg.setVisibility(View.VISIBLE);
                resumeAfterShare = false;
                shareVisible = true;
                playerManager.hideController();
                // A negative translationX opens the panel, and 0 closes it.
                animator.translationX(-AndroidUtils.dpToPxInt(208)).start();
            }
        });

        // Sharing closes the panel without asking for a resume and pauses playback. This activity
        // is passed as the ShareResultListener, and its onShareFinished and onShareClosed restart
        // playback under the usual policy check.
        findViewById(R.id.wx_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVisible = false;
                resumeAfterShare = false;
                animator.translationX(0).start();
                playerManager.pause();
                new WXAction(VideoPlayerActivity.this)
                        .share(
                                ShareWhich.ShareWeixin,
                                new ShareData.ShareDataBuilder()
                                        .setTitle(TextUtils.isEmpty(videoTitle) ? "\u6e38\u5c71\u897f" : videoTitle)
                                        .setContent("")
                                        .setProductUrl(videoPath)
                                        .build(),
                                VideoPlayerActivity.this);

            }
        });
        // Same as the previous handler, but with the ShareWeixinTimeLine target.
        findViewById(R.id.wx_py_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVisible = false;
                resumeAfterShare = false;
                animator.translationX(0).start();
                playerManager.pause();
                new WXAction(VideoPlayerActivity.this)
                        .share(
                                ShareWhich.ShareWeixinTimeLine,
                                new ShareData.ShareDataBuilder()
                                        .setTitle(TextUtils.isEmpty(videoTitle) ? "\u6e38\u5c71\u897f" : videoTitle)
                                        .setContent("")
                                        .setProductUrl(videoPath)
                                        .build(),
                                VideoPlayerActivity.this);
            }
        });
        // Closes the panel with a resume requested, puts videoPath on the clipboard under a fixed
        // label, and shows a fixed success toast.
        findViewById(R.id.copy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVisible = false;
                resumeAfterShare = true;
                animator.translationX(0).start();
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText("Label", videoPath));
                ToastHelper.showSuccessToast(VideoPlayerActivity.this,"\u5df2\u590d\u5236\u94fe\u63a5");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below uses findViewById and mediaController, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);

        loadingLayout = findViewById(R.id.loading_layout);
        playerManager.attachController(mediaController, findViewById(R.id.media_layout),isLive());
        playerManager.setExternalInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The loading panel and logo change only on the rendering-start info. Returning
                // false leaves the info marked as unhandled.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadingLayout.setVisibility(View.GONE);
                    findViewById(R.id.sx_logo).setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        playerManager.setExternalPreparedListener(new IMediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // getVRLibrary can return null here, so v is called only when a value exists.
                if (getVRLibrary()!=null){
                    getVRLibrary().v();
                }
            }
        });

        errorLayout = findViewById(R.id.error_layout);
        errorView = findViewById(R.id.error_view);
        netChangeLayout = findViewById(R.id.net_change_layout);

        final Uri videoUri = getUri();
        // With no URI or no connection, nothing is prepared here; the network listener below
        // handles a later connection.
        if (videoUri != null && NetworkUtils.isNetworkConnected(this)) {
            if (NetworkPolicy.allowsPlayback(this)) {
                playerManager.setDataSource(videoUri.toString(),isLive());
                playerManager.prepare();
                if (!TextUtils.isEmpty(getSystemMediaPath())) {
                    playerManager.playSystemMedia(getSystemMediaPath());
                }
            } else {
                // The policy forbids playback, so controls and loading are hidden and the
                // network-change panel is shown. Its continue button can still start playback.
                mediaController.hide();
                playerManager.pause();
                loadingLayout.setVisibility(View.GONE);
                netChangeLayout.setVisibility(View.VISIBLE);
            }
        }

        // The first function handles an available network, and the second shows the network error.
        new NetworkChangeListener(false).whenAvailableOrElse(VideoPlayerActivity.class.getSimpleName(), this,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        errorLayout.setVisibility(View.GONE);
                        if (NetworkPolicy.allowsPlayback(VideoPlayerActivity.this)) {
                            netChangeLayout.setVisibility(View.GONE);
                            // An empty dataSource means nothing was prepared yet, for example
                            // because onCreate ran offline, so the source is set and prepared now;
                            // a null URI gives an empty source. Otherwise the existing source
                            // simply starts again.
                            if (TextUtils.isEmpty(playerManager.dataSource)) {
                                loadingLayout.setVisibility(View.VISIBLE);
                                playerManager.setDataSource(videoUri == null ? "" : videoUri.toString(),isLive());
                                playerManager.prepare();
                                if (!TextUtils.isEmpty(getSystemMediaPath())) {
                                    playerManager.playSystemMedia(getSystemMediaPath());
                                }
                            } else {
                                playerManager.start();
                                playerManager.startSystemPlayer();
                            }
                        } else {
                            // When the policy forbids playback, the video pauses and the
                            // network-change panel appears.
                            playerManager.pause();
                            netChangeLayout.setVisibility(View.VISIBLE);
                        }
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        showNetworkError();
                        return null;
                    }
                }
        );

        findViewById(R.id.stop_play).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                VideoPlayerActivity.this.finish();
            }
        });
        findViewById(R.id.continue_play).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The data source is set and prepared only when none was set before, so a prepared
                // source is kept.
                if (videoUri != null && TextUtils.isEmpty(playerManager.dataSource)){
                    loadingLayout.setVisibility(View.VISIBLE);
                    playerManager.setDataSource(videoUri.toString(),isLive());
                    playerManager.prepare();
                    if (!TextUtils.isEmpty(getSystemMediaPath())) {
                        playerManager.playSystemMedia(getSystemMediaPath());
                    }
                }
                // Continue skips the NetworkPolicy check: it hides the panel and starts playback
                // regardless.
                netChangeLayout.setVisibility(View.GONE);
                playerManager.start();
            }
        });
        playerManager.setExternalErrorListener( new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                loadingLayout.setVisibility(View.GONE);
                // Only when connected does it show a fixed message with no icon. Without a
                // connection it only hides loading. Returning true marks the error as handled.
                if (NetworkUtils.isNetworkConnected(VideoPlayerActivity.this)) {
                    errorView.setText("\u62b1\u6b49\uff0c\u8be5\u89c6\u9891\u5df2\u5931\u6548\uff0c\u53bb\u770b\u770b\u5176\u4ed6\u89c6\u9891\u5427");
                    errorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    errorLayout.setVisibility(View.VISIBLE);
                    mediaController.show();
                }
                return true;
            }
        });
        // Forwards each new video size to getVRLibrary().A. It is kept in a variable so that
        // control_next can set it again on the media player after release.
        final IMediaPlayer.OnVideoSizeChangedListener sizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
               getVRLibrary().A(width,height);
            }
        };
        playerManager.getMediaPlayer().setOnVideoSizeChangedListener(sizeListener);

        VrSurfaceView panoView = findViewById(R.id.gl_layout);
        // Any touch on the panorama view shows the controller.
        panoView.setTouchCallback(new Callback() {
            @Override
            public void perform() {
                playerManager.showController();
            }
        });

        findViewById(R.id.control_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the current player, reattaches the controller and the size listener,
                // then prepares a fixed local file as non-live. start is not called here.
                playerManager.pause();
                playerManager.release();

                playerManager.attachController(mediaController, findViewById(R.id.media_layout),isLive());
                playerManager.getMediaPlayer().setOnVideoSizeChangedListener(sizeListener);
                playerManager.setDataSource("file:///mnt/sdcard/video/video_31b451b7ca49710719b19d22e19d9e60.mp4",false);
                playerManager.prepare();

            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // A tap on the error layout brings the controller back.
                mediaController.show();
            }
        });

        setupShareViews();
    }

    /**
     * Pauses playback, calls cancelBusy, and shows a fixed network message with net_exception_ic
     * above it in the error layout before showing the controller.
     */
    public final void showNetworkError() {
        playerManager.pause();
        cancelBusy();
        errorView.setText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
        errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.net_exception_ic, 0, 0);
        errorLayout.setVisibility(View.VISIBLE);
        mediaController.show(0);
    }

    @Override
    public void onShareFinished() {
        // Uses the same policy check as onResume; startUnless receives true while the error layout
        // is visible.
        if (NetworkPolicy.allowsPlayback(this)) {
            netChangeLayout.setVisibility(View.GONE);
            playerManager.startUnless(errorLayout.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onShareClosed() {
        // Behaves exactly like onShareFinished.
        if (NetworkPolicy.allowsPlayback(this)) {
            netChangeLayout.setVisibility(View.GONE);
            playerManager.startUnless(errorLayout.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy.
        playerManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only when the policy allows it, and startUnless receives whether the
        // error panel is up. When the policy forbids playback, the network-change panel is left as
        // it is.
        if (NetworkPolicy.allowsPlayback(this)) {
            netChangeLayout.setVisibility(View.GONE);
            playerManager.startUnless(errorLayout.getVisibility() == View.VISIBLE);
        }
    }
}
