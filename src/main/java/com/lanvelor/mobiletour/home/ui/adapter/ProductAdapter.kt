/*
 * Lists products with any data-binding layout that has a productItem variable. Each row is bound
 * immediately and opens the product's productUrl in WebViewActivity on click. HomeFragment uses
 * the adapter for product tabs, and uses open for place pages.
 */
package com.lanvelor.mobiletour.home.ui.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lanvelor.mobiletour.base.foundation.bean.ProductItem
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import com.lanvelor.mobiletour.home.BR

/**
 * 产品列表（产品卡片 adapter_home_product 或景区产品 adapter_home_place_recy），点击打开产品详情页
 */
class ProductAdapter(private val products: List<ProductItem>, private val layoutId: Int) :
        RecyclerView.Adapter<ProductAdapter.Holder>() {

    /**
     * Typed as ViewDataBinding so either row layout fits.
     */
    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = products[position]
        holder.binding.setVariable(BR.productItem, product)
        /**
         * Binds now rather than on the next frame, so a recycled row never shows the previous
         * product.
         */
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { open(it, product) }
    }

    override fun getItemCount() = products.size

    companion object {
        /** 打开产品详情页（景区页横排的前两个产品也用） */
        fun open(v: View, product: ProductItem?) {
            // A null product or productUrl opens nothing.
            product?.productUrl?.let { v.context.startActivity(Intent(v.context, WebViewActivity::class.java).putExtra("url", it)) }
        }
    }
}
