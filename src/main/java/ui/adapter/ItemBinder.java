/*
 * Callback that fills one row's holder with the item at a position.
 */
package ui.adapter;

/**
 * Desc: 每个条目的绑定
 */
public interface ItemBinder<T> {

    void bind(ViewHolder holder, int position, T data);

}
