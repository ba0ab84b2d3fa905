/*
 * Shows and edits the signed-in user's avatar and nickname. onCreate wires the view clicks,
 * listens on the "MineInfoActivity" bus key for a picked image to preview, and loads the current
 * name and avatar by token. uploadAvatar copies the previewed image to a cache file and posts it.
 * changeName edits the name in a full-screen dialog and posts it. The screen changes only after
 * the server reports success.
 */
package com.lanvelor.mobiletour.home.ui.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.network.http.HttpApiFacade
import app.network.http.ResponseCallback
import app.ui.avatar.PhotoPicker
import app.util.UserSession
import app.util.feedback.ToastHelper
import com.alsaria.android.http.HttpRequestParams
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus
import com.lanvelor.mobiletour.home.databinding.ActivityMineInfoBinding
import com.lanvelor.mobiletour.home.databinding.ChangeNameLayoutBinding
import com.lanvelor.sx.R
import kit.foundation.app.common.adapter.binding.BindingAdapters
import org.json.JSONObject
import java.io.File

/**
 * 个人信息（H5 的 yjyOpenNativePage UserInfoPage 打开）：头像从相册或相机选图，预览后上传；昵称修改后上传
 */
class MineInfoActivity : LvmmBaseActivity() {

    lateinit var binding: ActivityMineInfoBinding
    /**
     * Created on first tap, after the activity exists.
     */
    private val photoPicker by lazy { PhotoPicker(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine_info)
        binding.backView.setOnClickListener { finish() }
        // The avatar image and its label both open the picker; the result arrives later through
        // the bus observer below.
        binding.txView.setOnClickListener { photoPicker.checkStoragePermissionAndShow() }
        binding.touxiangView.setOnClickListener { photoPicker.checkStoragePermissionAndShow() }
        binding.nickView.setOnClickListener { changeName() }
        binding.nickNameView.setOnClickListener { changeName() }
        // Cancel hides the preview without uploading.
        binding.cancelView.setOnClickListener { binding.avatarLayout.visibility = View.GONE }
        binding.saveAvatarView.setOnClickListener { uploadAvatar() }
        // PhotoPicker 送来相册（data）或相机（"path"）选中的图片
        LiveDataBus.getOrCreateLiveData("MineInfoActivity").observe(this) { result ->
            val uri = (result as? Intent)?.let { it.data ?: it.getParcelableExtra<Uri>("path") } ?: return@observe
            // data is preferred over the "path" extra; a non-Intent result, or one with neither,
            // leaves the preview hidden.
            binding.avatarView.setImage(uri)
            binding.avatarLayout.visibility = View.VISIBLE
        }
        HttpApiFacade.requestWithEndpoint(this, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, HttpRequestParams(), object : ResponseCallback() {
            override fun onSuccess(body: String) {
                // A body without a "data" object changes nothing, and an empty avatar keeps the
                // current image.
                val user = JSONObject(body).optJSONObject("data") ?: return
                binding.nickNameView.text = user.optString("nickName")
                user.optString("avatar").takeIf { it.isNotEmpty() }?.let { BindingAdapters.loadImage(binding.txView, it) }
            }

            // Failure is ignored, and the screen keeps its current contents.
            override fun onFailure(code: Int, error: Throwable?) {
            }
        })
    }

    /** 上传预览中的头像，成功后显示新头像 */
    private fun uploadAvatar() {
        // The same cache file is overwritten on each upload.
        val file = File(cacheDir, "avatar.jpg")
        val params = HttpRequestParams()
        try {
            // A missing imageUri or stream makes !! throw inside the try, so the user gets the
            // read-failure toast and nothing is sent.
            contentResolver.openInputStream(binding.avatarView.imageUri!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            params.addFile("file", file)
        } catch (e: Exception) {
            ToastHelper.showFailToast(this, "读取图片失败")
            return
        }
        HttpApiFacade.requestPost<String>(this, Urls.UrlEnum.UPLOAD_AVATAR, params, object : ResponseCallback() {
            override fun onSuccess(body: String) {
                binding.avatarLayout.visibility = View.GONE
                // The response's "data" string is loaded into txView as the new avatar.
                BindingAdapters.loadImage(binding.txView, JSONObject(body).optString("data"))
            }

            override fun onFailure(code: Int, error: Throwable?) {
                ToastHelper.showFailToast(this@MineInfoActivity, "上传失败")
            }
        })
    }

    /** 修改昵称 */
    private fun changeName() {
        // Theme_Light_NoTitleBar makes the dialog fill the screen without a title.
        val dialog = Dialog(this, android.R.style.Theme_Light_NoTitleBar)
        val nameBinding = DataBindingUtil.inflate<ChangeNameLayoutBinding>(layoutInflater, R.layout.change_name_layout, null, false)
        dialog.setContentView(nameBinding.root)
        // Starts from the name currently shown.
        nameBinding.nameEdit.setText(binding.nickNameView.text)
        nameBinding.clearView.setOnClickListener { nameBinding.nameEdit.setText("") }
        nameBinding.backView.setOnClickListener { dialog.dismiss() }
        nameBinding.finButton.setOnClickListener {
            val name = nameBinding.nameEdit.text.toString().trim()
            // A blank or whitespace-only name shows the hint toast and keeps the dialog open.
            if (name.isEmpty()) {
                ToastHelper.showFailToast(this, getString(R.string.mine_name_hint))
                return@setOnClickListener
            }
            val params = HttpRequestParams().addString("nickName", name).addString("customerInfoId", UserSession.getCustomerInfoId(this))
            HttpApiFacade.requestPost<String>(this, Urls.UrlEnum.UPLOAD_NAME, params, object : ResponseCallback() {
                override fun onSuccess(body: String) {
                    // The shown name changes only after the server accepts it; on failure the
                    // dialog stays open for another try.
                    binding.nickNameView.text = name
                    dialog.dismiss()
                }

                override fun onFailure(code: Int, error: Throwable?) {
                    ToastHelper.showFailToast(this@MineInfoActivity, "修改失败")
                }
            })
        }
        dialog.show()
    }
}
