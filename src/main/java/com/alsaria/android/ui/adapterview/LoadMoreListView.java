/*
 * Adds paging to a ListView through a non-selectable footer. When the list is scrolled until its
 * last row shows, or the footer is tapped, while loadState is 1, loadMore switches to state 3,
 * puts the footer in state 0 and calls the listener. The listener's owner must then call setNoMore
 * to move back to 1 or on to 2. Until then, further scroll and tap triggers are ignored.
 */
package com.alsaria.android.ui.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsaria.android.ui.recyclerview.LoadMoreFooter;

import java.util.List;

/**
 * 带脚LoadMoreFooter的ListView，用来实现分页功能
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    // 1：可加载更多，2：没有更多，3：加载中
    public int loadState = 1;
    public LoadMoreFooter footer;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    public final void initFooter(Context context) {
        footer = new LoadMoreFooter(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer requests the next page only when more can be loaded.
                if (loadState == 1) loadMore();
            }
        });
    }

    public OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setNoMore(boolean hasNoMore) {
        loadState = hasNoMore ? 2 : 1;
        footer.setState(hasNoMore ? 2 : 1);
    }

    /**
     * Without a listener nothing changes, so the state stays 1 and a later scroll can try again.
     */
    public final void loadMore() {
        if (loadMoreListener != null) {
            loadState = 3;
            footer.setState(0);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListeners != null) {
            // Extra scroll listeners run in reverse list order, before the paging check; while the
            // list is null they are skipped.
            for (int i = scrollListeners.size() - 1; i >= 0; i--) {
                scrollListeners.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        // totalItemCount includes the footer, so the sum reaches it once the footer row is on
        // screen; the state tests let this pass only when loadState is 1.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && loadState != 2 && loadState != 3 && loadState != 4 && loadState == 1) {
            loadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public List<AbsListView.OnScrollListener> scrollListeners;
}
