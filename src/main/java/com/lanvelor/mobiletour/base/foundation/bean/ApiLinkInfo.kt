package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 组件数据的请求地址（相对服务器地址）
 */
data class ApiLinkInfo(val apiUrl: String?)
