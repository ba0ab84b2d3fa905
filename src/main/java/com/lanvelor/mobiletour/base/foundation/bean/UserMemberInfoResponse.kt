/*
 * Holds a member's grade and experience figures as nullable mutable fields; the Moshi-generated
 * adapter fills them from JSON, and any field the JSON leaves out stays null.
 */
package com.lanvelor.mobiletour.base.foundation.bean

import com.squareup.moshi.JsonClass

/**
 * 会员信息（由 UserMemberInfoResponseJsonAdapter 解析）
 */
@JsonClass(generateAdapter = true)
class UserMemberInfoResponse {
    var benefits: String? = null
    var curGradeMinExpValue: Int? = null
    var expValue: String? = null
    var iconBigImgUrl: String? = null
    var iconSmallImgUrl: String? = null
    var isVip: Short? = null
    var memberCenterUrl: String? = null
    var memberGrade: Int? = null
    var memberGradeStr: String? = null
    var nextGradeMinExpValue: Int? = null
    var toNextGradeExpValue: Int? = null
}
