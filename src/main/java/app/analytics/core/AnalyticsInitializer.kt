/*
 * Declares a start step that takes a Context and a callback type with no members.
 */
package app.analytics.core

import android.content.Context

internal interface AnalyticsInitializer {

    interface InitCallback

    fun start(context: Context, callback: InitCallback)
}
