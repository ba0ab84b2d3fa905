/*
 * Shows an adapter's items as plain children of a vertical divider layout, with no scrolling and
 * no view recycling: each item view is requested with a null convertView and added in order.
 * setAdapterWithObserver stores the adapter and can register a DataSetObserver that repeats the
 * same rebuild on each change. It then builds the rows, binds per-position click handlers and
 * toggles the empty view. When footerLast is set, the last child is treated as a footer: rebuilds
 * keep it, and new rows are inserted before it.
 */
package com.alsaria.android.ui.adapterview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.alsaria.android.ui.layout.DividerLinearLayout;

public class SimpleListView extends DividerLinearLayout {

    public BaseAdapter adapter;
    public View emptyView;
    public AdapterView.OnItemClickListener itemClickListener;
    // 为true时，新条目插入到最后一个子View之前
    public boolean footerLast;
    private DataSetObserver dataSetObserver;
    private BaseAdapter observedAdapter;

    public SimpleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawBottom(true);
    }

    @Override
    public void addView(View child) {
        if (footerLast) {
            // Inserting at getChildCount() - 1 puts each new row just before the current last
            // child, so rows stay in adapter order above it.
            super.addView(child, getChildCount() - 1);
        } else super.addView(child);
    }

    public final void observeAdapter(final boolean enable) {
        // Removal uses observedAdapter, not adapter, because adapter may already point to a new
        // instance when this runs from setAdapterWithObserver.
        if (dataSetObserver != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            dataSetObserver = null;
            observedAdapter = null;
        }
        if (!enable) {
            return;
        }
        // Each enabled call registers one observer, and the earlier one is removed above.
        observedAdapter = adapter;
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Rebuilds all rows with a null convertView, so each data change inflates fresh
                // views. A footer kept last stays.
                removeViews(0, getChildCount() - (footerLast && getChildCount() > 0 ? 1 : 0));
                for (int i = 0; i < adapter.getCount(); i++) {
                    addView(adapter.getView(i, null, null));
                }
                bindItemClickListeners();
                updateEmptyVisibility(adapter.isEmpty());
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);
    }

    /**
     * @param adapter
     * @param observeChange 为true时，adapter数据变化后重新生成条目
     */
    public void setAdapterWithObserver(BaseAdapter adapter, boolean observeChange) {
        this.adapter = adapter;
        // adapter is assigned before this call because observeAdapter registers on that field.
        observeAdapter(observeChange);
        // Existing rows are replaced; a footer kept last stays.
        removeViews(0, getChildCount() - (footerLast && getChildCount() > 0 ? 1 : 0));
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, null));
        }
        bindItemClickListeners();
        updateEmptyVisibility(adapter.isEmpty());
    }

    public View getEmptyView () {
        return emptyView;
    }

    public final void bindItemClickListeners() {
        if (adapter == null) {
            return;
        }
        // Child i is matched to item i, which holds because rows fill children from index 0; any
        // index without a child is skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The click handler goes onto child i, the row already shown.
            View itemView = getChildAt(i);
            if (itemView == null) {
                continue;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener == null) {
                        return;
                    }
                    // The listener is read at click time, so replacing it later needs no
                    // rebinding. The parent argument is null, and the id passed is the row view's
                    // id.
                    itemClickListener.onItemClick(null, view, position, view.getId());
                }
            });
        }
    }

    public final void updateEmptyVisibility(boolean empty) {
        // Empty with an empty view set: the empty view shows and this list is GONE. Empty without
        // one: the list stays visible with no rows. Not empty: the list is visible and the empty
        // view is hidden.
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
        }
    }

    /**
     * Set the data source
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        setAdapterWithObserver(adapter, true);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // A null adapter counts as empty here.
        updateEmptyVisibility(adapter == null || adapter.isEmpty());
    }

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        bindItemClickListeners();
    }

}
