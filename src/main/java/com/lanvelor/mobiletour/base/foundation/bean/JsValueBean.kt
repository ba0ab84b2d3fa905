package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 回传给H5的结果码和说明
 */
class JsValueBean(val resultCode: Int, val text: String?)
