package com.lanvelor.mobiletour.base.foundation.bean

/**
 * LiveDataBus "LoginState" 的消息：结果码和要回复的H5回调id
 */
class LoginCallbackBean(val code: Int, val callbackId: String?)
