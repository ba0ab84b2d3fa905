/*
 * Shows a fixed list of Navigation entries, one inflated adapter_home_function binding per row,
 * each filled by HomeFunHolder.bind.
 */
package com.lanvelor.mobiletour.home.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanvelor.mobiletour.base.foundation.bean.Navigation
import com.lanvelor.sx.R

/**
 * 首页功能入口列表
 */
class HomeFunAdapter(private val navigations: List<Navigation>) : RecyclerView.Adapter<HomeFunHolder>() {

    /**
     * Inflated against the parent for its layout params but not attached; RecyclerView attaches
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HomeFunHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_home_function, parent, false))

    override fun onBindViewHolder(holder: HomeFunHolder, position: Int) = holder.bind(navigations[position])

    /**
     * An empty list shows no entries.
     */
    override fun getItemCount() = navigations.size
}
