/*
 * A full-width popup showing select_city_pop that closes when its city entry is tapped or when the
 * user touches outside it.
 */
package com.lanvelor.mobiletour.bus.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.lanvelor.mobiletour.bus.R

/**
 * 标题栏的城市下拉框：列出开通公交卡的城市（太原），点选后收起。
 */
class SelectCityPop(context: Context) : PopupWindow(context) {
    init {
        contentView = View.inflate(context, R.layout.select_city_pop, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // A transparent background lets an outside touch dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(ColorDrawable(0))
        contentView.findViewById<TextView>(R.id.city_view).setOnClickListener { dismiss() }
    }
}
