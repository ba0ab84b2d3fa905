/*
 * Holds device and app details and turns them into a JSONObject with short keys, such as
 * appVersion under "av" and screenWidth under "sw".
 */
package app.analytics.core

import org.json.JSONException
import org.json.JSONObject

data class Env(
    val appVersion: String,
    val appChannel: String,
    val os: String,
    val osVersion: String,
    val networkType: String,
    val deviceType: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val ip: String,
    val longitude: String,
    val latitude: String,
    var dfp: String?,
    var rdfp: String?
) {

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("av", appVersion)
            put("ac", appChannel)
            put("os", os)
            put("osv", osVersion)
            put("net", networkType)
            put("dt", deviceType)
            put("sw", screenWidth)
            put("sh", screenHeight)
            put("ip", ip)
            put("lng", longitude)
            put("lat", latitude)
            // dfp and rdfp are vars, so they can be set after construction. org.json removes a key
            // put with null, so a null value is left out of the JSON rather than written as null.
            put("dfp", dfp)
            put("rdfp", rdfp)
        }
    }
}
