/*
 * Holds one page of NewsItem rows with their paging fields, such as pageNo and totalPage.
 */
package com.lanvelor.mobiletour.base.foundation.bean

data class HomeNewsInfoModel(
    val hasNextPage: Boolean,
    val isSuccess: Boolean,
    val limit: Int,
    val page: Boolean,
    val pageNo: Int,
    val results: Int,
    val rows: List<NewsItem>,
    val start: Int,
    val totalPage: Int
)
