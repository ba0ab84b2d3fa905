/*
 * Callbacks for a network connection and for a later reconnection.
 */
package app.network

/**
 * 网络连接状态的回调
 */
interface NetworkStateListener {
    fun onNetworkConnected()

    fun onNetworkReconnected()
}
