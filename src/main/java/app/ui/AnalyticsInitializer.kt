/*
 * Configures and starts the Analysys analytics agent for the running application, with the channel
 * tag and automatic tracking of clicks, page and fragment views, heat maps, installation and
 * profile. After init it sets the agent's debug, config and upload endpoints. For a logged-in
 * session it then links the agent to the customer id and records a register_success event.
 */
package app.ui

import android.text.TextUtils
import app.common.AppHolder
import app.util.UserSession
import com.analysys.AnalysysAgent
import com.analysys.AnalysysConfig
import com.analysys.EncryptEnum
import java.util.HashMap

class AnalyticsInitializer {

    fun initAnalytics(channel: String?) {
        val app = AppHolder.getInstance().application
        AnalysysAgent.setDebugMode(app, 0)
        val config = AnalysysConfig()
        config.setAppKey("")
        config.setChannel(
            if (TextUtils.isEmpty(channel)) "Other" else channel
        )
        config.setAutoProfile(true)
        config.setAutoTrackClick(true)
        config.setAutoInstallation(true)
        config.setEncryptType(EncryptEnum.AES_CBC)
        config.setAllowTimeCheck(true)
        config.setMaxDiffTimeInterval(300L)
        config.setAutoHeatMap(true)
        config.setAutoTrackPageView(true)
        config.setAutoTrackFragmentPageView(true)
        AnalysysAgent.init(app, config)
        AnalysysAgent.setVisitorDebugURL(app, "")
        AnalysysAgent.setVisitorConfigURL(app, "")
        AnalysysAgent.setUploadURL(app, "")
        if (UserSession.isLoggedIn(app)) {
            val userInfo = UserSession.getUserInfo(app)
            val loginData = userInfo?.loginData
            // Without stored login data, both the alias and the event are skipped.
            if (loginData != null) {
                AnalysysAgent.alias(app, loginData.customerInfoId)
                val props = HashMap<String?, Any?>()
                props["phone"] = loginData.phone
                props["is_first_login"] = false
                AnalysysAgent.track(app, "register_success", props)
            }
        }
    }
}
