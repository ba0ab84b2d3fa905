/*
 * Turns connectivity changes into Boolean values posted on a LiveDataBus channel keyed by `from`,
 * and runs callbacks when those values arrive. whenAvailable and whenAvailableOrElse first attach
 * an observer bound to the activity, then call both listen methods. Only the method matching the
 * device API level registers anything: a ConnectivityManager network callback on API 21 and above,
 * and a CONNECTIVITY_CHANGE broadcast receiver below that. With once true, the listener
 * unregisters after its first connected event, and each observer runs doTask at most once. Every
 * registration is also dropped at the activity's ON_DESTROY through unregisterCallback.
 */
package com.lanvelor.mobiletour.base.map.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus

import app.util.NetworkUtils

/**
 * @param once 是否只获取一次更改后的网络情况，意味着之后网络有所更改，不再接受，默认为真
 */
class NetworkChangeListener(private val once: Boolean = true) {

    fun listenFromHeighVersion(from: String, activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Declared as a nullable var first so the callback can refer to itself when
            // unregistering. Setting it to null makes later unregister attempts, including the
            // destroy hook, do nothing.
            var networkCallback: ConnectivityManager.NetworkCallback? = null
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    LiveDataBus.getOrCreateLiveData(from).postValue(true)
                    if (once) networkCallback?.let { connectivityManager.unregisterNetworkCallback(it); networkCallback = null }
                }

                override fun onLost(network: Network) {
                    // Posts the current connectivity rather than false. If another network is
                    // still up, observers receive true.
                    LiveDataBus.getOrCreateLiveData(from).postValue(NetworkUtils.isNetworkConnected(activity))
                }
            }
            // Uses a request built with no extra settings.
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback!!)
            activity.unregisterCallback {
                networkCallback?.let { connectivityManager.unregisterNetworkCallback(it); networkCallback = null }
            }
        }
    }

    fun listenFromLowVersion(from: String, activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            var receiver: BroadcastReceiver? = null
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val connected = NetworkUtils.isNetworkConnected(context)
                    // The receiver stays registered after a disconnected broadcast; with once
                    // true, only a connected one removes it.
                    LiveDataBus.getOrCreateLiveData(from).value = connected
                    if (once && connected) receiver?.let { activity.unregisterReceiver(it); receiver = null }
                }
            }
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            activity.registerReceiver(receiver, filter)
            activity.unregisterCallback {
                receiver?.let { activity.unregisterReceiver(it);receiver = null }
            }
        }
    }

    /**
     * [NetworkUtils.isNetworkConnected]为true时会执行该任务
     * 注意：假如网络本身就有，该函数不会被执行
     */
    fun whenAvailable(from: String, activity: FragmentActivity, doTask: () -> Unit) {
        // When already online, this returns without observing or registering anything.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            // A per-call flag, so each whenAvailable call can run its own task once.
            var done = false
            LiveDataBus.getOrCreateLiveData(from).observe(activity,
                    Observer {
                        // Values that are false or not Boolean are ignored here.
                        if (it is Boolean && it) {
                            if (once && done.not()) {
                                done = true
                                doTask()
                            } else if (once.not()) doTask()
                        }
                    }
            )
            listenFromHeighVersion(from, activity)
            listenFromLowVersion(from, activity)
        }
    }

    /**
     * [NetworkUtils.isNetworkConnected]为true时会执行[doTask]
     * 当发现其非true，则会执行[unAvailableTask]，之后伴随着网络重连，[doTask]还会继续执行
     * 注意：假如网络本身就为true，[doTask]会执行然后[unAvailableTask]不会执行
     */
    fun whenAvailableOrElse(from: String, activity: FragmentActivity, doTask: () -> Unit, unAvailableTask: () -> Unit) {
        // When offline, unAvailableTask runs right away and again for each later non-true value.
        // When already online, doTask is not called directly; it waits for a registered listener
        // to report a connected state.
        if (!NetworkUtils.isNetworkConnected(activity)) unAvailableTask()
        var done = false
        LiveDataBus.getOrCreateLiveData(from).observe(activity,
                Observer {
                    if (it is Boolean && it) {
                        if (once && done.not()) {
                            done = true
                            doTask()
                        } else if (once.not()) doTask()
                    } else {
                        unAvailableTask()
                    }
                }
        )
        listenFromHeighVersion(from, activity)
        listenFromLowVersion(from, activity)
    }

    /**
     * Adds a lifecycle observer that runs onDestroy when the activity reaches ON_DESTROY, so
     * registrations end with the activity.
     */
    fun FragmentActivity.unregisterCallback(onDestroy: () -> Unit) {
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun whenDestroy() {
                onDestroy()
            }
        })
    }

}
