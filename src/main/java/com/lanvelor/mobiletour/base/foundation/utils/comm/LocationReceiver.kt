/*
 * Listens for location callbacks and ends the request on the first usable fix, passing it to
 * onSuccess, or after repeated unusable callbacks, calling onFail.
 */
package com.lanvelor.mobiletour.base.foundation.utils.comm

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import app.util.feedback.AppLog

class LocationReceiver(private var counter: Int, private val client: LocationClient,
                       val onSuccess: (BDLocation) -> Unit,
                       val onFail: () -> Unit) : BDAbstractLocationListener() {

    override fun onReceiveLocation(location: BDLocation?) {
        counter++
        location?.apply {
            // The return below leaves onReceiveLocation itself, since apply, takeIf and let are
            // inline, so a success skips the give-up check.
            this.takeIf { MapUtil.hasValidCoordinates(it) }
                    ?.let {
                        client.stop();client.unRegisterLocationListener(this@LocationReceiver)
                        onSuccess(it)
                        AppLog.debug("location count = $counter")
                        return
                    }
        }
        // 超过次数仍未定位成功则放弃
        if (counter > 5) {
            client.stop();client.unRegisterLocationListener(this@LocationReceiver)
            onFail()
        }
    }
}
