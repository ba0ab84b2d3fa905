/*
 * Generic RecyclerView adapter that takes rows from the public items list and hands view building
 * and binding to a ui.adapter ViewHolder wrapped in the inner RecyclerViewHolder. RecyclerView
 * asks getItemViewType, which goes through resolveViewType, then onCreateViewHolder has
 * ViewHolder.obtain build a view for that type. onBindViewHolder then passes the row's item to the
 * delegate and to the subclass's bind. items and context must be assigned before the adapter is
 * attached, because counting and view creation read them directly.
 */
package com.lanvelor.mobiletour.base.foundation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ui.adapter.ItemBinder;
import ui.adapter.ViewHolder;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemBinder<T> {
    public List<T> items;
    public Context context;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    // 仅当所有条目都是同一个样式是可用
    public int defaultViewType;

    /**
     * Every row gets defaultViewType unless this is overridden.
     */
    public int resolveViewType(T item, int position) {
        return defaultViewType;
    }

    /**
     * Returns null instead of throwing for a position outside 0..size-1; for a 3-item list,
     * positions -1 and 3 both give null.
     */
    public T getItem(int position) {
        if (position < 0) return null;
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder below, which always
        // returns a RecyclerViewHolder.
        ViewHolder viewHolder = ((RecyclerViewHolder) holder).delegate;
        viewHolder.setData(getItem(position));
        bind(viewHolder, position, getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.obtain(context, null, parent, viewType);
        return new RecyclerViewHolder(viewHolder.getConvertView(), viewHolder);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder delegate;

        public RecyclerViewHolder(@NonNull View itemView, ViewHolder viewHolder) {
            super(itemView);
            delegate = viewHolder;
            // Listeners are attached once per holder, and the adapter's clickListener and
            // longClickListener fields are read only when the event fires, so they can be set or
            // replaced after holders exist.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the reported position reflects
                    // inserts or removals made after binding.
                    if (clickListener != null)
                        clickListener.onItemClick(RecyclerViewHolder.this, v, getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click is not delivered
                    // as well; with no listener the event falls through.
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(RecyclerViewHolder.this, v, getAdapterPosition());
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, View view, int position);
    }
}
