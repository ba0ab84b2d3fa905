package com.lanvelor.mobiletour.home.ui.activity

import android.content.Intent
import app.network.http.HttpApiFacade
import app.network.http.ResponseCallback
import app.ui.PopupQueue
import app.util.AppVersion
import app.util.SharedPrefsUtils
import com.alsaria.android.http.HttpRequestParams
import com.google.android.material.tabs.TabLayout
import com.lanvelor.mobiletour.base.foundation.bean.CLIENT_OFFLINE_CACHE_KEY
import com.lanvelor.mobiletour.base.foundation.bean.MemoryPayload
import com.lanvelor.mobiletour.base.foundation.mvp.BaseActivity
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.lanvelor.mobiletour.base.foundation.utils.app.APPVersionDownLoad
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus
import com.lanvelor.mobiletour.base.foundation.widget.dialog.GenericAdDialog
import com.lanvelor.mobiletour.home.ui.fragment.HomeFragment
import com.lanvelor.sx.R

/**
 * 首页：底部标签（0 首页，1 地图），启动时的开屏广告，广告结束后依次检查更新、弹出广告
 */
class HomeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews2() {
        supportFragmentManager.beginTransaction().replace(R.id.home_content, HomeFragment()).commitNow()
        findViewById<TabLayout>(R.id.home_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = showTab(tab.position)
        })
        // H5 的"去地图"（yjyGotoMapTab）切到地图标签
        LiveDataBus.getOrCreateLiveData("yjyGotoMapTab").observe(this) { selectTab(MAP_TAB) }
    }

    override fun initViews() {
        OpenScreenAdModule().loadAd(this, findViewById(R.id.iv_ad), findViewById(R.id.tv_ad_timer)) {
            findViewById<android.view.View>(R.id.iv_ad).visibility = android.view.View.GONE
            findViewById<android.view.View>(R.id.tv_ad_timer).visibility = android.view.View.GONE
            // 开屏广告占弹窗队列的第一位，结束后轮到更新提示
            PopupQueue.showNext(0)
            checkUpdate()
            GenericAdDialog.showAd(this, POPUP_AD_POSITION)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectTab(MemoryPayload.indexTab)
    }

    fun selectTab(index: Int) {
        findViewById<TabLayout>(R.id.home_tabs).getTabAt(index)?.select()
    }

    /** 首页标签显示首页；地图标签打开地图页，回来时仍在首页 */
    private fun showTab(index: Int) {
        MemoryPayload.indexTab = HOME_TAB
        if (index == MAP_TAB) {
            try {
                startActivity(Intent(this, Class.forName(MAP_ACTIVITY)))
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
            selectTab(HOME_TAB)
        }
    }

    /** 检查新版本：保存返回的版本信息，有新版本时提示更新；请求失败时按上次保存的信息只提示强制更新 */
    private fun checkUpdate() {
        val params = HttpRequestParams()
        params.addString("appType", "Android")
        params.addString("appVersion", AppVersion.getVersionName(this, true))
        params.addString("midMerchantId", getString(R.string.commercialTenantId))
        params.addLong("buildTime", 1623404217939L)
        HttpApiFacade.requestPost<String>(this, Urls.UrlEnum.CHECK_APP_VERSION, params, object : ResponseCallback(false) {
            override fun onSuccess(response: String) {
                SharedPrefsUtils.putString(this@HomeActivity, CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name, response)
                APPVersionDownLoad(this@HomeActivity).checkForUpdate(true)
            }

            override fun onFailure(code: Int, error: Throwable?) {
                APPVersionDownLoad(this@HomeActivity).checkForUpdate(false)
            }
        })
    }

    companion object {
        const val HOME_TAB = 0
        const val MAP_TAB = 1
        /** 弹窗广告的广告位（开屏广告为 1） */
        const val POPUP_AD_POSITION = 2
        /** 地图页在地图模块里，按类名打开 */
        const val MAP_ACTIVITY = "com.lanvelor.mobiletour.base.map.activity.MapActivity"
    }
}
