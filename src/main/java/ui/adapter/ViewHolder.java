/*
 * Wraps one inflated list row. The constructor inflates the layout and tags the row with its
 * holder, and obtain reads that tag back so a recycled row keeps its holder and cached child views
 * when its layout matches. getView caches findViewById results by id, and the setters chain
 * through it.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

/**
 * Desc: 统一 ViewHolder 管理
 */
public class ViewHolder {

    /**
     * convertView(当前条目)的Layout的Id
     */
    public int layoutId;
    /**
     * 当前条目
     */
    public final View convertView;
    /**
     * 当前条目对应数据集合的位置
     */
    public int position;
    /**
     * 当前条目数据
     */
    public Object data;
    /**
     * 优化View使用
     */
    public final SparseArrayCompat<View> views;

    /**
     * 构造
     *
     * @param layoutId 当前条目对应布局
     * @param position 当前条目位置
     */
    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        views = new SparseArrayCompat<>();
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // row, leaving the list to attach it.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain reads this tag back, so any convertView passed to obtain must have been created
        // by this constructor.
        convertView.setTag(this);
    }

    /**
     * 获取 ViewHolder
     *
     * @param layoutId    当前条目对应布局
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        // Passes -1 as the position when the caller has none.
        return obtain(context, convertView, parent, layoutId, -1);
    }

    /**
     * 获取 ViewHolder
     *
     * @param layoutId    当前条目对应布局
     * @param position    当前条目位置
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null)
            return new ViewHolder(context, parent, layoutId, position);

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A holder built for a different layout cannot be reused, so a fresh row is inflated and
        // the old view is left untouched.
        if (holder.layoutId != layoutId)
            return new ViewHolder(context, parent, layoutId, position);

        // A reused holder gets its position updated here.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Each child view is looked up once per id and then served from the cache; the cast is
        // unchecked, so a wrong target type fails where the result is used.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Each setter returns the holder so calls can be chained; setTextColor and setText need the id
     * to name a TextView.
     */
    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }


}
