/*
 * A paged list view with no behaviour of its own beyond HeaderFooterRecyclerView. The nested
 * listener is what a footer view implements to receive integer loading states.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分页用的RecyclerView，底部的加载状态由FooterStateListener（如LoadMoreFooter）显示
 */
public class LoadMoreRecyclerView extends HeaderFooterRecyclerView {

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 状态：0 加载中，1 可加载更多，2 没有更多，3 点击重试，4 隐藏
     */
    public interface FooterStateListener {
        void setState(int state);
    }
}
