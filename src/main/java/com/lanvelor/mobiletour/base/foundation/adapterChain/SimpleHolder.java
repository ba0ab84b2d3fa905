/*
 * Inflates a layout into a ViewHolder's item view. attachToRoot is false, so the parent supplies
 * only layout params and RecyclerView adds the view itself.
 */
package com.lanvelor.mobiletour.base.foundation.adapterChain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项：把布局填充到 itemView，由调用方自行查找与设置子视图
 */
public class SimpleHolder extends RecyclerView.ViewHolder {

    public SimpleHolder(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
