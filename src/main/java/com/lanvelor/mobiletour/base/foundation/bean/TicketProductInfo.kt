package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 门票产品
 */
data class TicketProductInfo(
        val prodName: String?,
        val prodPhoto: String?,
        val minimumPrice: String?,
        val prodAddress: String?,
        val managerRecommended: String?,
        val prodLevel: String?
)
