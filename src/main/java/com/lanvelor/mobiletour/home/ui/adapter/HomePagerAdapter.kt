/*
 * Serves prebuilt page views, each with the title at the same index; titles needs at least as many
 * entries as pages.
 */
package com.lanvelor.mobiletour.home.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 首页的标签页（产品、景区）：每页一个视图和它的标题
 */
class HomePagerAdapter(private val titles: List<String?>, private val pages: List<View>) : PagerAdapter() {

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int) = titles[position]

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * The same view instance is reused each time, so destroyItem must remove it before it can be
     * added again.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
}
