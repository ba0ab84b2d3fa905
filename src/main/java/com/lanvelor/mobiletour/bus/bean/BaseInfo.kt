package com.lanvelor.mobiletour.bus.bean

/**
 * 注册服务的应答：code 为 "200" 时成功；sign 是服务方对 resultWithoutSign（应答结果原文）的签名，result 为结果。
 */
class BaseInfo<T> {
    var code: String = ""
    var msg: String? = null
    var sign: String = ""
    var resultWithoutSign: String = ""
    var result: T? = null
}
