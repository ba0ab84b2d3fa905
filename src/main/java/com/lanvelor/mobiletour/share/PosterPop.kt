/*
 * Shows a share poster (banner image, title, subtitle and a QR code decoded from Base64), then
 * saves the rendered poster to a file and shares it as a picture to WeChat chat or timeline.
 * createContentView starts an asynchronous Glide load of the banner and tracks it in two local
 * flags. A share tapped before that load ends is parked in pendingShare behind a loading dialog,
 * then replayed from the success or failure callback. savePosterAndShare names the file from an
 * MD5 of the poster inputs, renders the layout only when that file is missing, shares the stored
 * paths and closes the dialog.
 */
package com.lanvelor.mobiletour.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.ShareData
import com.lanvelor.mobiletour.base.foundation.widget.dialog.CommLoadingDialog
import com.lanvelor.sx.wxapi.WXAction
import com.alsaria.android.imageloader.transform.RoundedCornersTransformation
import com.youzan.spiderman.utils.MD5Utils

import app.util.AndroidUtils
import app.ui.dialog.BaseDialog
import app.core.lib.poster.PosterStore

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target

/**
 * The share title and content go only into the WeChat share data, while the poster title and
 * subtitle are drawn on the poster itself.
 */
class PosterPop(
        context: Context,
        private val shareTitle: String?,
        private val shareContent: String?,
        private val imageUrl: String?,
        private val posterTitle: String?,
        private val posterSubTitle: String?,
        private val qrCodeBase64: String?) : BaseDialog(context) {

    /**
     * Lazy, so the loading dialog is only created the first time showLoading or hideLoading
     * touches it.
     */
    private val commLoadingDialog by lazy { CommLoadingDialog(context) }

    //海报图片唯一标识名称
    private val posterName = MD5Utils.getStringMd5(imageUrl + posterTitle + posterSubTitle + qrCodeBase64)
    //不含活动图的海报文件名称后缀
    private val noBannerSuffix = "_noBanner"
    /**
     * Reads rootView, so it relies on createContentView having already inflated the layout by the
     * time this block runs.
     */
    init {
        initWindow()

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.getScreenHeight(context))
        val scrollView = rootView.findViewById<ScrollView>(R.id.scroll_layout)
        // Caps the scroll area at the screen height minus 142dp, so the dialog's full-screen
        // height is never taken up by the scrolling poster alone.
        scrollView.layoutParams?.height = AndroidUtils.getScreenHeight(context) - AndroidUtils.dpToPxInt(142)
    }

    /**
     * Only assigned in createContentView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    override fun createContentView(): View {
        rootView = View.inflate(context, R.layout.poster_layout, null)
        rootView.findViewById<ImageView>(R.id.close_ic).setOnClickListener { dismiss() }
        // Keeps the banner at a 630:382 ratio of the padded width, e.g. a 1080px screen where 60dp
        // is 180px gives (1080 - 180) * 382 / 630 = 545px after integer division.
        val bannerHeight = (AndroidUtils.getScreenWidth(context) - AndroidUtils.dpToPxInt(60)) * 382 / 630
        rootView.findViewById<ImageView>(R.id.banner).layoutParams.height = bannerHeight
        // These locals are shared by the Glide callbacks and the click listeners. waitingForImage
        // drops to false on either load outcome, and bannerLoaded becomes true only on success.
        // pendingShare holds at most one deferred choice, so a later tap while still waiting
        // replaces an earlier one.
        var bannerLoaded = false
        var waitingForImage = true
        var pendingShare:ShareWhich? = null

        val request = Glide.with(context).load(imageUrl)
        request.placeholder(R.drawable.share_poster_default)
        // RESULT caches the transformed (rounded) bitmap on disk, so reopening the poster for the
        // same URL skips the transformation.
        request.diskCacheStrategy(DiskCacheStrategy.RESULT)
        val bitmapRequest = request.asBitmap()
        bitmapRequest.transform(RoundedCornersTransformation(context, AndroidUtils.dpToPxInt(4), 0))
        // Only failures are handled here; onResourceReady returns false so the bitmap still
        // reaches the SimpleTarget below.
        bitmapRequest.listener(object : RequestListener<String, Bitmap> {
            override fun onException(e: Exception?, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                hideLoading()
                waitingForImage = false
                pendingShare?.let {
                    // A failed load still produces a poster, saved under the no-banner name so it
                    // is never reused in place of a poster whose banner did load.
                    savePosterAndShare(rootView, it == ShareWhich.ShareWeixin, false)
                    pendingShare = null
                }
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                return false
            }
        })
        bitmapRequest.into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                rootView.findViewById<ImageView>(R.id.banner).setImageBitmap(resource)
                bannerLoaded = true
                waitingForImage = false
                hideLoading()
                pendingShare?.let {
                    savePosterAndShare(rootView, it == ShareWhich.ShareWeixin, true)
                    pendingShare = null
                }
            }
        })
        // 海报标题
        rootView.findViewById<TextView>(R.id.title).text = posterTitle
        rootView.findViewById<TextView>(R.id.sub_title).text = posterSubTitle
        // decodeByteArray returns null for bytes that are not an image, which leaves the QR view
        // empty instead of failing.
        val data = Base64.decode(qrCodeBase64, Base64.DEFAULT)
        val qrCode = BitmapFactory.decodeByteArray(data, 0, data.size)
        rootView.findViewById<ImageView>(R.id.erweima).setImageBitmap(qrCode)

        rootView.findViewById<TextView>(R.id.share_wx).setOnClickListener {
            // While the banner is loading, the tap is deferred rather than rendering a poster that
            // would show only the placeholder.
            if (waitingForImage) {
                showLoading()
                pendingShare = ShareWhich.ShareWeixin
            } else {
                savePosterAndShare(rootView, true, bannerLoaded)
            }
        }
        rootView.findViewById<TextView>(R.id.share_wxq).setOnClickListener{
            if (waitingForImage) {
                showLoading()
                pendingShare = ShareWhich.ShareWeixinTimeLine
            } else {
                savePosterAndShare(rootView, false, bannerLoaded)
            }
        }
        return rootView
    }

    private fun hideLoading() {
        if (commLoadingDialog.isShowing) {
            commLoadingDialog.stopAnimation()
            commLoadingDialog.dismiss()
        }
    }

    private fun showLoading() {
        // Text and animation are set before the showing check, so a second tap while waiting
        // restarts the animation without calling show again.
        commLoadingDialog.setContentText("正在生成海报...")
        commLoadingDialog.setCanceledOnTouchOutside(false)
        commLoadingDialog.startAnimation()
        if (commLoadingDialog.isShowing) {
            return
        }
        commLoadingDialog.show()
    }

    /**
     * Shares the saved poster file as a pure picture with its thumbnail path, instead of a link
     * card.
     */
    private fun sharePoster(isWeixinChat: Boolean, fileName: String) {
        WXAction(context).share(if (isWeixinChat) ShareWhich.ShareWeixin else ShareWhich.ShareWeixinTimeLine,
                ShareData.ShareDataBuilder().setTitle(shareTitle).setContent(shareContent)
                        .setPurePic(true)
                        .setPicPath(PosterStore.getPosterPath(context,fileName))
                        .setIsWXShare(false)
                        .setPicThumbPath(PosterStore.getPosterThumbPath(context,fileName))
                        .build(),
                null
        )
    }

    private fun savePosterAndShare(view: View, isWeixinChat: Boolean, bannerLoaded: Boolean) {
        // The suffix keeps a no-banner poster and a full poster for the same inputs in separate
        // files.
        val fileName = if (bannerLoaded) posterName else posterName + noBannerSuffix
        // An existing file for this name is shared as is, so identical inputs render the layout
        // only once.
        if (PosterStore.isPosterExists(context,fileName) ) {
            sharePoster(isWeixinChat,fileName)
        } else {
            val posterLayout = view.findViewById<LinearLayout>(R.id.poster_layout)
            PosterStore.savePoster(posterLayout, fileName)
            sharePoster(isWeixinChat,fileName)
        }
        // Closes the poster dialog after either path, so each open of the dialog shares at most
        // once.
        dismiss()
    }
}
