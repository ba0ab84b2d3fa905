package app.analytics.core

import android.content.Context

/**
 * Limits of the local analytics store: AnalyticsDatabase stops taking space past maxDatabaseSize.
 */
internal object AnalyticsConfig {

    val maxDatabaseSize: Long = 20_000_000L

    fun getInstance(context: Context) = this
}
