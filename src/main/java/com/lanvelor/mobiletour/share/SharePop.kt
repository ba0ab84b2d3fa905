/*
 * Shows a bottom share sheet with WeChat chat, WeChat timeline, poster and copy-link entries, and
 * each entry closes the sheet before acting. Both WeChat entries build the same ShareData from the
 * constructor fields and differ only in the target. The poster entry opens PosterPop with the
 * poster fields, and the copy entry puts productUrl on the clipboard. The mini program name
 * decides whether the timeline entry is shown, and the QR code plus external storage decide
 * whether the poster entry is shown.
 */
package com.lanvelor.mobiletour.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.ShareData
import com.lanvelor.mobiletour.base.foundation.widget.dialog.CommLoadingDialog
import com.lanvelor.sx.wxapi.WXAction

import app.util.AndroidUtils
import app.util.feedback.ToastHelper
import app.ui.dialog.BaseDialog

/**
 * share popubWindow window
 */
class SharePop(
        context: Context,
        /*title*/
        private val title: String?,
        /*基本描述*/
        private val content: String?,
        private val productUrl: String?,
        private val imageUrl: String?,
        /*小程序名*/
        private val miniProjectName: String?,
        /*小程序路径*/
        private val miniProjectPath: String?,
        private val posterImageUrl: String?,
        private val posterTitle: String?,
        private val posterSubTitle: String?,
        private val qrCodeBase64: String?
) : BaseDialog(context) {

    private val commLoadingDialog by lazy { CommLoadingDialog(context) }


    /**
     * Pins the sheet to the bottom, 10dp above the edge and 30dp narrower than the screen, e.g.
     * 1080 - 90 = 990px where 30dp is 90px.
     */
    init {
        initWindow()
        val lp = this.window?.attributes
        if(lp != null) {
            lp.gravity = Gravity.BOTTOM
            lp.y = AndroidUtils.dpToPxInt(10)
            lp.width = AndroidUtils.getScreenWidth(context) - AndroidUtils.dpToPxInt(30)
            this.window?.attributes = lp
        }
    }

    override fun createContentView(): View {
        val view = View.inflate(context, R.layout.share_pop_layout, null)

        //微信 好友
        val wxTxt = view.findViewById<TextView>(R.id.wx_tv)
        // Builds the card with link, image and mini program fields; only the share target differs
        // from the timeline listener below.
        wxTxt.setOnClickListener({
            dismiss()
            WXAction(context).share(ShareWhich.ShareWeixin,
                    ShareData.ShareDataBuilder().setTitle(title)
                            .setContent(content).setProductUrl(productUrl)

                            .setImageUrl(imageUrl)
                            .setMiniProjectName(miniProjectName)
                            .setMiniProjectPath(miniProjectPath)

                            .setIsWXShare(true)
                            .build(),
                    null)

        })

        // When a mini program name is present, only the chat entry remains for WeChat sharing.
        if (!TextUtils.isEmpty(miniProjectName)) {
            view.findViewById<TextView>(R.id.wx_py_tv).visibility = View.GONE
        }

        //微信 朋友圈
        view.findViewById<TextView>(R.id.wx_py_tv).setOnClickListener({
            dismiss()
            WXAction(context).share(ShareWhich.ShareWeixinTimeLine,
                    ShareData.ShareDataBuilder().setTitle(title)
                            .setContent(content).setProductUrl(productUrl)

                            .setImageUrl(imageUrl)
                            .setMiniProjectName(miniProjectName)
                            .setMiniProjectPath(miniProjectPath)

                            .setIsWXShare(true)
                            .build(),
                    null)

        })

        // The poster entry is only made visible when a QR code exists and external storage is
        // available for saving the poster file.
        if (!TextUtils.isEmpty(qrCodeBase64) && AndroidUtils.isExternalStorageAvailable()) {
            view.findViewById<TextView>(R.id.poster_tv).visibility = View.VISIBLE
        }
        //海报
        view.findViewById<TextView>(R.id.poster_tv).setOnClickListener({
            dismiss()
            // The sheet's title and content become the poster's share text, while posterImageUrl
            // is used as the banner.
            PosterPop(context, title, content, posterImageUrl, posterTitle, posterSubTitle, qrCodeBase64).show()
        })

        //复制url
        view.findViewById<TextView>(R.id.copy_tv).setOnClickListener({
            dismiss()
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies productUrl as plain text under a fixed clip label, then confirms with a
            // toast.
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", productUrl))
            ToastHelper.showSuccessToast(context,"已复制链接")
        })
        return view
    }

}
