/*
 * A card display model: the constructor values are fixed, while day, star tag and level are set
 * afterwards according to the product type.
 */
package com.lanvelor.mobiletour.base.foundation.bean

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/**
 * 首页产品卡片显示的数据（由线路、酒店、门票产品转换而来）
 */
class ProdInfo(
        val prodName: String?,
        val prodPhoto: String?,
        val price: String?,
        val prodAddress: String?,
        val productIntroduce: String?,
        val buyNumbers: String?
) {
    /** 线路天数 */
    var day: Int = 0
    /** 酒店星级 */
    var hotelStarTag: String? = null
    /** 景区等级 */
    var prodLevel: String? = null

    /** 价格：小号的"¥"、价格、小号的"起"；没有价格时为空 */
    val priceStr: SpannableStringBuilder?
        get() = price?.let {
            // A new builder is made on every read. For a price of "128" the text is "¥128起", five
            // characters long.
            SpannableStringBuilder("¥").append(it).append("起").apply {
                // The first character, the ¥ sign, is drawn at 70% size; the number keeps full
                // size.
                setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // length - 1 always targets the final 起, whatever the length of the price.
                setSpan(RelativeSizeSpan(0.7f), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
}
