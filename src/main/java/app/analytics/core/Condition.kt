/*
 * Declares a single yes-or-no check, which NetworkSender.isReady takes as an argument.
 */
package app.analytics.core

internal interface Condition {
    fun isMet(): Boolean
}
