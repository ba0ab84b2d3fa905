/*
 * Holds one bus card's identifiers, status codes and times; Gson maps it through
 * CardInfoJsonAdapter instead of reflecting its fields.
 */
package com.lanvelor.mobiletour.bus.bean

import com.google.gson.annotations.JsonAdapter

/** 公交卡：卡号、卡数据、卡状态、码状态、注册方用户号与更新、创建时间。 */
@JsonAdapter(CardInfoJsonAdapter::class)
class CardInfo {
    var cardNo: String = ""
    var cardData: String = ""
    var cardStatus: Int = 0
    var codeStatus: Int = 0
    var xmUserId: String = ""
    var updateTime: Long = 0
    var createTime: Long = 0
}
