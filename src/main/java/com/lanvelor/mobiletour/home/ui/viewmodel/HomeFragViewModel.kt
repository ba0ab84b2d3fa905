/*
 * Holds one LiveData per home-page area and fills them from the home-page template request, while
 * loadApi fetches one component's list data on demand. loadHomePage has to run first, because
 * components are only published from its success callback, and the apiLinkInfo passed to loadApi
 * comes from a published Component. Both requests parse a CommonModel wrapper and ignore failures,
 * so observers keep the last value they had.
 */
package com.lanvelor.mobiletour.home.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.http.HttpApiFacade
import app.network.http.JsonUtils
import app.network.http.ResponseCallback
import com.alsaria.android.http.HttpRequestParams
import com.google.gson.reflect.TypeToken
import com.lanvelor.mobiletour.base.foundation.bean.ApiLinkInfo
import com.lanvelor.mobiletour.base.foundation.bean.CommonModel
import com.lanvelor.mobiletour.base.foundation.bean.Component
import com.lanvelor.mobiletour.base.foundation.network.Urls
import java.lang.reflect.Type

/**
 * 首页数据：首页模板（HOME_PAGE_INFO）的组件按组件名称分给各区域，
 * 组件的列表数据（资讯、产品）按它的 apiLinkInfo 请求
 */
class HomeFragViewModel : ViewModel() {

    /**
     * Fixed set of seven keys; a component whose name is not among them is never published.
     */
    private val components = mapOf<String, MutableLiveData<Component>>(
            "prompt" to MutableLiveData(), "title" to MutableLiveData(), "navigation" to MutableLiveData(),
            "banner" to MutableLiveData(), "news" to MutableLiveData(), "product" to MutableLiveData(),
            "place" to MutableLiveData())

    /** 提示语 */
    fun getPromptData(): LiveData<Component> = component("prompt")

    /** 主标题、副标题 */
    fun getTitleData(): LiveData<Component> = component("title")

    /** 其它组件：navigation 功能入口，banner 轮播图，news 资讯，product 产品标签页，place 景区标签页 */
    fun component(name: String): LiveData<Component> = components.getValue(name)

    fun loadHomePage(context: Context) {
        HttpApiFacade.requestWithEndpoint(context, Urls.UrlEnum.HOME_PAGE_INFO, HttpRequestParams(), object : ResponseCallback(false) {
            override fun onSuccess(body: String) {
                // The anonymous TypeToken subclass keeps the generic List<Component> type
                // available to Gson at runtime.
                val page = JsonUtils.fromJsonType<CommonModel<List<Component>>>(body, object : TypeToken<CommonModel<List<Component>>>() {}.type)
                // Components are matched by name; if two share a name, the later one in the list
                // wins.
                page?.data?.forEach { components[it.name]?.value = it }
            }

            override fun onFailure(code: Int, error: Throwable?) {
            }
        })
    }

    /** 请求组件的列表数据；type 为 CommonModel<T> 的类型 */
    fun <T> loadApi(context: Context, apiLinkInfo: ApiLinkInfo?, type: Type, onLoaded: (T) -> Unit) {
        // A null apiLinkInfo or apiUrl returns before any request, so onLoaded is never called.
        val apiUrl = apiLinkInfo?.apiUrl ?: return
        HttpApiFacade.requestWithUrl(context, Urls.buildUrl(1, apiUrl, true), HttpRequestParams(), object : ResponseCallback(false) {
            override fun onSuccess(body: String) {
                // type must describe the whole CommonModel<T>, not T; onLoaded runs only when
                // parsing succeeds and data is non-null.
                JsonUtils.fromJsonType<CommonModel<T>>(body, type)?.data?.let(onLoaded)
            }

            override fun onFailure(code: Int, error: Throwable?) {
            }
        })
    }
}
