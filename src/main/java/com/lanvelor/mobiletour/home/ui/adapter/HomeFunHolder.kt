/*
 * Binds one Navigation item to a home function cell: it loads the icon with Glide and sets a click
 * listener. A click opens defineUrl in WebViewActivity, but first routes through LoginActivity
 * when checkLogin is set and no one is logged in. After a successful login, the click is replayed.
 * Separately, a present miniProgramLinkInfo launches a mini program through WXAction, so one click
 * can do both.
 */
package com.lanvelor.mobiletour.home.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanvelor.mobiletour.base.foundation.bean.Navigation
import com.lanvelor.mobiletour.base.foundation.bean.ShareData
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import com.lanvelor.mobiletour.base.login.activity.LoginActivity
import com.lanvelor.mobiletour.home.databinding.AdapterHomeFunctionBinding
import com.lanvelor.mobiletour.share.ShareWhich
import com.lanvelor.sx.wxapi.WXAction
import com.lanvelor.sx.R
import app.util.UserSession
import app.util.feedback.AppLog
import com.bumptech.glide.Glide

class HomeFunHolder(val binding: AdapterHomeFunctionBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(navigation: Navigation) {
        binding.setNavigation(navigation)
        // The placeholder drawable shows until the image at navigation.url loads.
        val request = Glide.with(binding.root.context).load(navigation.url)
        request.placeholder(R.drawable.ic_fun2)
        request.into(binding.icon)

        binding.root.setOnClickListener { v: View ->
            val defineLinkInfo = navigation?.defineLinkInfo
            // A null defineLinkInfo or defineUrl skips both the login and web-page steps.
            if (defineLinkInfo?.defineUrl != null) {

                // 需要登录
                if (defineLinkInfo.checkLogin && !UserSession.isLoggedIn(binding.root.context)) {
                    val intent = Intent(binding.root.context, LoginActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("registryEntry", "游山西")
                    intent.putExtra("bundle", bundle)
                    // The context must be a FragmentActivity or the cast throws. Whatever the
                    // result code, a now-logged-in user gets the whole listener replayed through
                    // callOnClick, which opens the page and repeats the mini-program step.
                    AvoidOnResult((binding.root.context as FragmentActivity)).startForResult(intent, 10) { requestCode: Int, resultCode: Int, data: Intent? ->
                        if (UserSession.isLoggedIn(binding.root.context)) {
                            binding.root.callOnClick()
                        }
                    }
                } else {
                    val webIntent = Intent(binding.root.context, WebViewActivity::class.java)
                    webIntent.putExtra("url", defineLinkInfo.defineUrl)
                    binding.root.context.startActivity(webIntent)
                }
            }

            val miniProgramLinkInfo = navigation?.miniProgramLinkInfo
            // This is not an else branch, so it also runs after the web or login step.
            if (miniProgramLinkInfo != null) {
                AppLog.debug("intent to mini program")
                // The mini program's name and url are passed as its project name and path.
                WXAction(v.context).share(ShareWhich.ShareLink, ShareData.ShareDataBuilder()
                        .setMiniProjectName(miniProgramLinkInfo.name)
                        .setMiniProjectPath(miniProgramLinkInfo.url)
                        .setMiniprogramType(0)
                        .setIsWXShare(false)
                        .build(), null)
            }
        }
    }

}
