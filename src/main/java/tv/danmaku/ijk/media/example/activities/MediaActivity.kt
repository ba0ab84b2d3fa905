/*
 * Plays one video whose path comes from the launching intent, starting at once only on Wi-Fi and
 * offering a slide-in share panel. onCreate wires everything: it reads the extras, shows a
 * confirmation overlay when the network is not Wi-Fi, and registers network and player callbacks
 * that switch among the loading, network-change and error overlays. The error overlay acts as
 * shared state: while it is visible, onResume, the network callbacks and the share panel's close
 * path do not restart playback. Track queries from TracksFragment are passed through to the player
 * view.
 */
package tv.danmaku.ijk.media.example.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

import com.lanvelor.mobiletour.base.foundation.bean.ShareData
import com.lanvelor.mobiletour.base.map.utils.NetworkChangeListener
import com.lanvelor.mobiletour.share.ShareWhich
import com.lanvelor.sx.wxapi.WXAction

import app.network.NetworkStateListener
import app.util.AndroidUtils
import app.util.NetworkUtils
import app.util.feedback.ToastHelper

import tv.danmaku.ijk.media.example.R
import tv.danmaku.ijk.media.example.fragments.TracksFragment
import tv.danmaku.ijk.media.example.widget.CustomMediaController
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import tv.danmaku.ijk.media.player.widget.player.IjkPlayerView

class MediaActivity: AppCompatActivity(), NetworkStateListener, TracksFragment.TrackHolder {
    private var videoTitle: String? = null
    private var videoPath: String? = null
    /**
     * Set only in onBackPressed and read in onDestroy to choose between background play and a full
     * release.
     */
    private var backPressed: Boolean = false
    /**
     * Each view is looked up on first access, so none of these may be touched before
     * setContentView in onCreate.
     */
    private val media_controller by lazy { findViewById<CustomMediaController>(R.id.media_controller) }
    private val video_view by lazy { findViewById<IjkPlayerView>(R.id.video_view) }
    private val loading_layout by lazy { findViewById<View>(R.id.loading_layout) }
    private val net_change_layout by lazy { findViewById<View>(R.id.net_change_layout) }
    private val error_layout by lazy { findViewById<View>(R.id.error_layout) }
    private val error_view by lazy { findViewById<TextView>(R.id.error_view) }
    private val sx_logo by lazy { findViewById<View>(R.id.sx_logo) }
    private val share_bg by lazy { findViewById<View>(R.id.share_bg) }
    private val share_layout by lazy { findViewById<View>(R.id.share_layout) }
    private val stop_play by lazy { findViewById<View>(R.id.stop_play) }
    private val continue_play by lazy { findViewById<View>(R.id.continue_play) }
    private val cancel_view by lazy { findViewById<View>(R.id.cancel_view) }
    private val wx_tv by lazy { findViewById<View>(R.id.wx_tv) }
    private val wx_py_tv by lazy { findViewById<View>(R.id.wx_py_tv) }
    private val copy_tv by lazy { findViewById<View>(R.id.copy_tv) }

    companion object {
        fun start(context: Context, path: String?, title: String?) {
            context.startActivity(createIntent(context, path, title))
        }

        /**
         * The extra keys written here must match the ones onCreate reads; a null path or title is
         * stored as is and read back as null.
         */
        internal fun createIntent(context: Context, path: String?, title: String?): Intent {
            return Intent(context, MediaActivity::class.java).apply {
                putExtra("videoPath", path)
                putExtra("videoTitle", title)
            }
        }
    }


    override fun onBackPressed() {
        backPressed = true
        super.onBackPressed()
    }

    /**
     * Starts with loading_layout showing and no path set, so every later branch that starts
     * playback must either set the path or find it already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_layout)
        videoTitle = intent.getStringExtra("videoTitle")
        videoPath = intent.getStringExtra("videoPath")
        media_controller.setTitle(videoTitle)
        video_view.setMediaController(media_controller)
        // With no network at all neither branch runs, so no path is set here and showing an error
        // or starting playback is left to the NetworkChangeListener blocks below.
        if (NetworkUtils.isNetworkConnected(this)) {
            //有网络
            if (NetworkUtils.isWifiConnected(this)) {
                video_view.videoPath = videoPath
                video_view.start()
            } else {
                // On a non-Wi-Fi network the path stays unset on purpose, so nothing is fetched
                // until the user taps continue_play or Wi-Fi arrives.
                media_controller.showToolBar()
                video_view.pause()
                loading_layout.visibility = View.GONE
                net_change_layout.visibility = View.VISIBLE
            }
        }
        setupShareView()
        // The first block clears the error overlay and starts or pauses depending on Wi-Fi, and
        // the trailing block calls notifyNetworkError.
        NetworkChangeListener(false).whenAvailableOrElse(MediaActivity::class.java.simpleName, this, {
            error_layout.visibility = View.GONE
            if (NetworkUtils.isWifiConnected(this)) {
                net_change_layout.visibility = View.GONE
                // The path is set only once; a non-empty path means the player already has its
                // source and only needs start.
                if (TextUtils.isEmpty(video_view.videoPath)) {
                    loading_layout.visibility = View.VISIBLE
                    video_view.videoPath = videoPath
                }
                video_view.start()
            } else {
                video_view.pause()
                net_change_layout.visibility = View.VISIBLE
            }
        }) { notifyNetworkError() }
        stop_play.setOnClickListener {
            finish()
        }
        continue_play.setOnClickListener {
            // Needed because the non-Wi-Fi branch in onCreate never set the path, so the loading
            // overlay is shown again while the source opens.
            if (TextUtils.isEmpty(video_view.videoPath)) {
                loading_layout.visibility = View.VISIBLE
                video_view.videoPath = videoPath
            }
            net_change_layout.visibility = View.GONE
            video_view.start()
        }
        video_view.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
                // 视频准备完成
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loading_layout.visibility = View.GONE
                    sx_logo.visibility = View.VISIBLE
                }
                return true
            }
        })
        video_view.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
                loading_layout.visibility = View.GONE
                // Without a network the playback error shows no overlay of its own, since
                // notifyNetworkError covers that case and would otherwise be replaced by this
                // text.
                if (NetworkUtils.isNetworkConnected(this@MediaActivity)) {
                    error_view.text = "抱歉，该视频调整中，去看看其他视频吧"
                    error_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    error_layout.visibility = View.VISIBLE
                    media_controller.show()
                }
                return true
            }
        })

        // Tapping the error overlay brings back the controller, which is the only way out besides
        // back, since no retry is wired here.
        error_layout.setOnClickListener {
            media_controller.show()
        }

    }

    /**
     * Shows the network-error text with its icon; because the error overlay becomes visible,
     * onResume and the network callbacks stop auto-resuming until the available block hides it
     * again.
     */
    private fun notifyNetworkError(){
        video_view.pause()
        loading_layout.visibility = View.GONE
        error_view.text = "网络异常，请检查您的网络"
        error_view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.net_exception_ic, 0, 0)
        error_layout.visibility = View.VISIBLE
        media_controller.show(0)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Keep playing in the background unless the user left with the back key
        if (!backPressed && video_view.isBackgroundPlayEnabled()) {
            video_view.enterBackground()
        } else {
            video_view.stopPlayback()
            video_view.release(true)
            video_view.stopBackgroundPlay()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With the share backdrop showing, back closes the panel through the backdrop click, which
        // sets resumeAfterShare so playback resumes after the slide, instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && share_bg.visibility == View.VISIBLE) {
            share_bg.performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        video_view.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resuming from the background restarts only on Wi-Fi with no error overlay; on other
        // networks the video stays paused from onPause.
        if (error_layout.visibility != View.VISIBLE && NetworkUtils.isWifiConnected(this)) {
            net_change_layout.visibility = View.GONE
            video_view.start()
        }

    }

    override fun onNetworkConnected() {
        //连接
        if (error_layout.visibility != View.VISIBLE && NetworkUtils.isWifiConnected(this)) {
            net_change_layout.visibility = View.GONE
            video_view.start()
        }
    }

    override fun onNetworkReconnected() {
        // Same guard as onNetworkConnected, written as an early return: an error overlay or a
        // non-Wi-Fi link leaves playback untouched.
        if (error_layout.visibility == View.VISIBLE || !NetworkUtils.isWifiConnected(this)) {
            return
        }
        net_change_layout.visibility = View.GONE
        video_view.start()
    }

    private fun setupShareView() {
        // Local flags captured by the animator listener and the click lambdas below, so their
        // state lives as long as those listeners.
        var shareOpened = false
        var resumeAfterShare = false
        // One animator drives both opening and closing the share panel, so onAnimationEnd reads
        // the flags to decide what follows. When shareOpened is false the backdrop is hidden after
        // the slide back. When resumeAfterShare is true playback resumes, but only with no error
        // overlay and Wi-Fi available. Otherwise the video stays paused. The flag is reset after
        // every animation.
        val shareAnimator=ViewCompat.animate(share_layout).withLayer().setDuration(300L).setListener(object : ViewPropertyAnimatorListenerAdapter(){
            override fun onAnimationEnd(view: View?) {
                if (!shareOpened) {
                    share_bg.visibility = View.GONE
                }
                if (resumeAfterShare) {
                    if (error_layout.visibility != View.VISIBLE && NetworkUtils.isWifiConnected(this@MediaActivity)) {
                        net_change_layout.visibility = View.GONE
                        video_view.start()
                    }else{
                        video_view.pause()
                    }
                }else{
                    video_view.pause()
                }
                resumeAfterShare = false
            }
        })
        share_bg.setOnClickListener {
            shareOpened = false
            // Closing by the backdrop or cancel sets resumeAfterShare so the end of the slide resumes
            // playback.
            resumeAfterShare = true
            shareAnimator.translationX(0F).start()
        }
        cancel_view.setOnClickListener {
            shareOpened = false
            resumeAfterShare = true
            shareAnimator.translationX(0F).start()
        }
        share_layout.setOnClickListener(null)
        // Opening shows the backdrop first and clears resumeAfterShare, so the end of the opening
        // slide pauses the video; the panel moves left by 208 dp.
        media_controller.getShareButton().setOnClickListener {
            share_bg.visibility = View.VISIBLE
            resumeAfterShare = false
            shareOpened=true
            video_view.hideMediaController()
            shareAnimator.translationX(-AndroidUtils.dpToPxInt(208).toFloat()).start()
        }
        // Falls back to a fixed title for sharing only; the controller already got the original,
        // possibly empty, title in onCreate.
        videoTitle = if (TextUtils.isEmpty(videoTitle)) "游山西" else videoTitle
        wx_tv.setOnClickListener {
            shareOpened = false
            // resumeAfterShare is false, so the video pauses right away and again when the closing
            // slide ends, and stays paused while the share screen is up.
            resumeAfterShare = false
            shareAnimator.translationX(0F).start()
            video_view.pause()
            WXAction(this@MediaActivity).share(ShareWhich.ShareWeixin,
                    ShareData.ShareDataBuilder().setTitle(videoTitle).setContent("").setProductUrl(videoPath).build(), null)
        }
        wx_py_tv.setOnClickListener {
            shareOpened = false
            shareAnimator.translationX(0F).start()
            resumeAfterShare = false
            video_view.pause()
            WXAction(this@MediaActivity).share(ShareWhich.ShareWeixinTimeLine,
                    ShareData.ShareDataBuilder().setTitle(videoTitle).setContent("").setProductUrl(videoPath).build(), null)
        }
        copy_tv.setOnClickListener {
            shareOpened = false
            // Copying closes the panel with resume enabled, so playback continues once the slide
            // ends, given Wi-Fi and no error overlay.
            resumeAfterShare = true
            shareAnimator.translationX(0F).start()
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", videoPath))
            ToastHelper.showSuccessToast(this@MediaActivity, "已复制链接")
        }
    }

    override fun setVideoLayout(stream: Int) {
        video_view.deselectTrack(stream)
    }

    /**
     * May return null when the player view has no track list, which TracksFragment receives
     * unchanged.
     */
    override fun getTrackInfo(): Array<ITrackInfo>? {
        return video_view.trackInfo
    }

    override fun getSelectedTrack(trackType: Int): Int {
        return video_view.getSelectedTrack(trackType)
    }

    override fun seekTo(stream: Int) {
        video_view.selectTrack(stream)
    }

}
