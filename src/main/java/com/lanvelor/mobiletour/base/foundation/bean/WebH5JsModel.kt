/*
 * Mirrors the JSON message a web page sends to native code. methodName selects the command,
 * callBackId lets the result be sent back to the page, and parameter carries whatever values the
 * chosen command reads.
 */
package com.lanvelor.mobiletour.base.foundation.bean

/**
 * H5 发给原生的消息：{"methodName": 命令名, "callBackId": 回调id, "parameter": {...}}
 */
class WebH5JsModel {
    var methodName: String? = null
    var callBackId: String? = null
    var parameter: Parameter? = null

    /** 各命令读取的参数，页面未给的字段保持默认值 */
    class Parameter {
        /**
         * Numeric fields default to zero rather than null, so a command reading update, lat, lng
         * or miniprogramType cannot tell an absent value from an explicit zero.
         */
        var update: Int = 0
        var key: String? = null
        var value: String? = null
        var lat: Double = 0.0
        var lng: Double = 0.0
        var title: String? = null
        var url: String? = null
        var city: String? = null
        var type: String? = null
        var userName: String? = null
        var path: String? = null
        var miniprogramType: Int = 0
        var pageName: String? = null
        var content: String? = null
        var imageUrl: String? = null
        var wxMiniUserName: String? = null
        var wxMiniPath: String? = null
        var posterImgUrl: String? = null
        var posterTitle: String? = null
        var posterSubTitle: String? = null
        var posterMiniCodeData: String? = null
        var partnerId: String? = null
        var prepayId: String? = null
        var packageValue: String? = null
        var nonceStr: String? = null
        var timeStamp: String? = null
        var sign: String? = null
        var requestData: String? = null
        var appid: String? = null
        var CMBJumpUrl: String? = null
        var h5Url: String? = null
        var method: String? = null
    }
}
