/*
 * Hosts one KcWebFragment that fills the content area, and passes back presses to it first. On a
 * fresh start the intent's extras build the fragment. After recreation, the fragment that
 * FragmentManager restored is looked up instead, so no second one is added.
 */
package com.lanvelor.mobiletour.base.hybrid.activity

import android.os.Bundle
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys
import com.lanvelor.mobiletour.base.kcweb.KcWebFragment
import com.lanvelor.mobiletour.base.kcweb.KcWebUtil
import com.lanvelor.mobiletour.base.kcweb.WebTransferInfo

/**
 * 网页页面：extras url、title、isHideActionBar、isZoom、decodeURL、canRefresh、from_home（本地H5包的页面）交给 KcWebFragment
 */
class WebViewActivity : LvmmBaseActivity() {

    lateinit var webFragment: KcWebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            webFragment = supportFragmentManager.findFragmentById(android.R.id.content) as KcWebFragment
            return
        }
        val info = WebTransferInfo()
        KcWebUtil.getTransferInfo(info, null, intent)
        webFragment = KcWebUtil.newInstance(info.title, info.url, info.isZoom, info.checkUrl, info.hideActionBar, info.canRefresh)
        // The home page id is copied into the fragment's arguments separately, and is 0 when the
        // intent does not have it.
        webFragment.requireArguments().putInt(CommTransferKeys.TRANSFER_HOME_NAME, intent.getIntExtra(CommTransferKeys.TRANSFER_HOME_NAME, 0))
        supportFragmentManager.beginTransaction().replace(android.R.id.content, webFragment).commitNow()
    }

    override fun onBackPressed() {
        // Back first steps back through the page history; the activity closes only when there is
        // none left.
        if (!webFragment.goBack()) super.onBackPressed()
    }
}
