/*
 * Handles "yjyShowVoiceRecorderSheetView" by showing a recording dialog once audio and storage
 * permissions are held, then returning the recording to the page. execute opens the dialog either
 * directly or from EasyPermissionHelper's agree listener. showAudioRecordView supplies the
 * dialog's finish callback, which converts the PCM recording to WAV on a background thread and
 * sends its Base64 content through executeJs.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.Manifest
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.app.EasyPermissionHelper
import app.ui.dialog.AudioRecordDialog
import app.util.FileUtil
import app.util.PcmToWavConverter
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import pub.devrel.easypermissions.EasyPermissions

class RecordAudioCommand : BaseInterfaceCommand() {

    override  fun name(): String {
        return "yjyShowVoiceRecorderSheetView"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {

        // All three permissions must be granted for the direct path. If any one is missing, the
        // rationale path requests the same three.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showAudioRecordView(h5JsModel, activity, webView, webTitleCallback);
        } else {
            val rationale = activity.getString(R.string.rationale_audio)
            val agreeListener = View.OnClickListener {
                showAudioRecordView(h5JsModel, activity, webView, webTitleCallback);
            }
            EasyPermissionHelper(activity, rationale, agreeListener, null)
                .checkPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }


    }

    private fun showAudioRecordView(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ){
        AudioRecordDialog(activity, object : AudioRecordDialog.RecordResultCallback {
            override fun onRecordFinished(
                pcmFileName: String,
                wavFileName: String?,
                pcmToWavUtil: PcmToWavConverter
            ) {

                // Converts the recording to WAV off the main thread and hands the file content to the page
                val cachedThreadPool = Executors.newCachedThreadPool()
                // Each finished recording creates its own cached pool and submits one task.
                // Conversion and file reading therefore run off the thread that delivers the
                // callback.
                cachedThreadPool.execute(Runnable {
                    val file = File(wavFileName)
                    try {
                        // An existing WAV file is kept as is. Only an absent one is created before
                        // convert writes to that name.
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        pcmToWavUtil.convert(pcmFileName, wavFileName)
                        // The whole WAV file is read into a single Base64 string and sent as the
                        // callback data with status 1. executeJs is called from this worker
                        // thread.
                        val base64Data = FileUtil.readFileAsBase64(wavFileName)
                        executeJs(webView, h5JsModel.callBackId, base64Data, 1, "成功")
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                })
            }
        })
            .show()
    }
}
