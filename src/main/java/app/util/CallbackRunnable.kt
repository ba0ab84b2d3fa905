/*
 * Wraps a Kotlin lambda as a Runnable so it can be posted to a Handler.
 */
package app.util

class CallbackRunnable (val callback: () -> Unit): Runnable {
    override fun run() {
        callback.invoke()
    }
}
