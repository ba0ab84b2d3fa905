/*
 * Declares the base URL and the headers that a request implementation reads.
 */
package app.analytics.core

internal interface RequestConfig {

    fun getBaseUrl(): String

    fun getHeaders(): Map<String, String>
}
