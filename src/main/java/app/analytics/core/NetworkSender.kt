package app.analytics.core

import android.content.Context
import org.json.JSONObject
import p.h0
import javax.net.ssl.SSLSocketFactory

internal interface NetworkSender {

    fun isReady(context: Context, condition: Condition): Boolean

    /**
     * The caller supplies the SSL socket factory on every send call.
     */
    fun send(url: String, content: JSONObject, sslSocketFactory: SSLSocketFactory): h0
}
