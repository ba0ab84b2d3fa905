/*
 * Writes SDK log lines under the single tag yz_analytics. Debug lines are dropped unless
 * AnalyticsAPI.debugMode is on, and they are posted to the main looper, so they can appear after
 * later error lines. Error lines are always written at once.
 */
package app.analytics.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.youzan.mobile.growinganalytics.AnalyticsAPI

internal class AnalyticsLogger {

    companion object LoggerCompanion {
        fun debug(message: String?) {
            debugWithTag(null, message)
        }

        fun debugWithTag(tag: String?, message: String?) {
            if (AnalyticsAPI.debugMode) {
                Handler(Looper.getMainLooper())
                    .post(DebugLogRunnable(tag, message))
            }
        }

        fun error(message: String?) {
            errorWithTag(null, message)
        }

        fun errorWithTag(tag: String?, message: String?) {
            // Example: tag "net" with message "timeout" gives "[net] timeout", and a null tag with
            // a null message gives an empty line.
            Log.e(
                "yz_analytics",
                "${if (tag == null) "" else "[$tag] "}${message ?: ""}")
        }
    }

    class DebugLogRunnable(private val tag: String?, private val message: String?) : Runnable {
        override fun run() {
            Log.d(
                "yz_analytics",
                "${if (tag == null) "" else "[$tag] "}${message ?: ""}"
            )
        }
    }

}
