/*
 * Handles "yjyOpenQRCodeView" by opening AQRCaptureActivity once camera permission is held. If the
 * permission is already granted, the activity starts at once. Otherwise EasyPermissionHelper asks
 * for it with a rationale string, and its agree listener starts the same activity.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.Manifest
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.aqr.AQRCaptureActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.app.EasyPermissionHelper
import pub.devrel.easypermissions.EasyPermissions

class OpenQrCodeCommand : BaseInterfaceCommand() {

    override  fun name(): String {
        return "yjyOpenQRCodeView"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        // Checking first means the rationale is only involved when the camera permission is
        // missing.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            activity.startActivity(Intent(activity, AQRCaptureActivity::class.java))
        } else {
            val rationale = activity.getString(R.string.rationale_camera)
            val agreeListener = View.OnClickListener {
                val intent = Intent(activity, AQRCaptureActivity::class.java)
                activity.startActivity(intent)
            }
            // The agree listener is the only path to the scanner when permission was missing.
            // Neither branch calls executeJs, so the page gets no reply.
            EasyPermissionHelper(activity, rationale, agreeListener, null)
                .checkPermissions(Manifest.permission.CAMERA)
        }
    }
}
