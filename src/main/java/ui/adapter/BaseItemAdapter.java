/*
 * Base list adapter that keeps its own copy of the items, picks a layout for each position, reuses
 * row holders through ViewHolder.obtain and hands each row to the subclass's bind method.
 */
package ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter implements ItemBinder<T> {
    public final List<T> items;     //条目集合
    public final Context context;
    public final int layoutId;      //默认布局
    public SparseIntArray viewTypes = new SparseIntArray();// 列表的条目类型

    public BaseItemAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // Copies the list, so later changes to the caller's list do not reach the adapter; a null
        // list becomes an empty one.
        this.items = (items == null ? new ArrayList<T>() : new ArrayList<>(items));
        this.layoutId = layoutId;
    }

    /**
     * Override this to vary layouts per item; by default every position gets the constructor's
     * layout.
     */
    public int getItemLayoutId(T t, int position) {
        return layoutId;
    }

    public final ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, getItemLayoutId(getItem(position), position), position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end yield null instead of throwing, and isEnabled likewise returns
        // false for them.
        return position >= items.size() ? null : items.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        int itemLayoutId = getItemLayoutId(getItem(position), position);
        // View types are numbered in the order layouts are first seen: layouts A, B, A give types
        // 0, 1, 0.
        int viewType = viewTypes.get(itemLayoutId, -1);
        if (viewType == -1) {
            viewType = viewTypes.size();
            viewTypes.put(itemLayoutId, viewType);
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolder holder = getViewHolder(position, convertView, parent);
        // bind runs before setData, so inside bind a recycled holder's data field still holds its
        // previous item.
        bind(holder, position, item);
        holder.setData(item);
        return holder.getConvertView();
    }

    @Override
    public boolean isEnabled(int position) {
        return position < items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
