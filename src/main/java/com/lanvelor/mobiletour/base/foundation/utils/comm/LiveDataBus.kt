/*
 * Keeps one shared MutableLiveDataFix per string key so that distant parts of the app can post and
 * observe messages through the same channel. getOrCreateLiveData creates a channel on first use
 * and returns that same instance for every later call with the key. A channel differs from plain
 * MutableLiveData only in observe: after normal registration it uses reflection to copy the
 * LiveData's current version into the new observer's wrapper, so a value set before registering is
 * not delivered to that observer and only later values are.
 */
package com.lanvelor.mobiletour.base.foundation.utils.comm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.reflect.InvocationTargetException

/**
 * 重写MutableLiveData类，方法observer中用户设置自己的dataVersion。
 * 防止UI注销后再注册，会重复收到之前消息的bug。
 */
object LiveDataBus {

    /**
     * Channels live for the whole process; entries are never removed.
     */
    private val liveDataMap = HashMap<String, MutableLiveDataFix<Any>>()

    // 根据key 获取对应的LiveData
    fun getOrCreateLiveData(key: String): MutableLiveDataFix<Any> {
        if (liveDataMap[key] == null) {
            liveDataMap[key] = MutableLiveDataFix()
        }
        return liveDataMap[key] as MutableLiveDataFix<Any>
    }

    class MutableLiveDataFix<T> : MutableLiveData<T>() {
        // 重写该方法，在注册观察者时同步版本号
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // Must run first, because the ObserverWrapper that the reflection below edits exists
            // only after super.observe has added it.
            super.observe(owner, observer)

            try {
                // LiveData内部保存观察者的mObservers
                val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this)
                // observer对应的Map.Entry，其value为ObserverWrapper
                val observerEntry = observers!!.javaClass.getDeclaredMethod("get", Object::class.java).apply { isAccessible = true }.invoke(observers, observer) as Map.Entry<*, *>
                val observerWrapper = observerEntry.value!!

                // 得到对应的ObserverWrapper的mLastVersion字段，这个字段是判断是否分发事件的版本号
                val lastVersionField = observerWrapper.javaClass.superclass!!.getDeclaredField("mLastVersion").apply { isAccessible = true }
                // 拿到我们LiveData的mVersion字段值
                val versionField = LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }
                // 此时我们对应的ObserverWrapper的mLastVersion和我们包装LiveData中的mVersion就一样了。就可以保证通知的消息是不会旧的了。
                lastVersionField.setInt(observerWrapper, versionField.getInt(this))

            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }


        }
    }
}
