/*
 * Declares a readiness check against a Condition and a send of JSON to a URL that returns an
 * OkHttp Response.
 */
package app.analytics.core

import android.content.Context
import org.json.JSONObject
import okhttp3.Response
import javax.net.ssl.SSLSocketFactory

internal interface NetworkSender {

    fun isReady(context: Context, condition: Condition): Boolean

    fun send(url: String, content: JSONObject, sslSocketFactory: SSLSocketFactory): Response
}
