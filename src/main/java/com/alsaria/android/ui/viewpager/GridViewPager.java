/*
 * Splits a flat item list into pages of rows times columns cells, each page shown as one grid in
 * the pager. setGridViewPagerDataAdapter copies the items, rows and columns from a GridDataSource
 * and calls rebuildPages. rebuildPages reuses or creates the grid views, gives each one an adapter
 * over its page's slice, and installs a GridPagerAdapter over the shared gridViews list. Item
 * clicks go back to the data source with their page index, and the pager's height is set to its
 * tallest grid plus padding.
 */
package com.alsaria.android.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.ui.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends ViewPager {

    /**
     * Index 0 gives horizontalSpacing and index 1 gives verticalSpacing in readAttributes, so the
     * order must match those reads.
     */
    public static final int[] SPACING_ATTRS = new int[]{
            android.R.attr.horizontalSpacing,
            android.R.attr.verticalSpacing
    };
    public int horizontalSpacing;
    public int verticalSpacing;

    public List<?> items;
    public int rows;
    public int columns;

    public GridViewPager(Context context) {
        this(context, null);
    }

    /**
     * Supplies the items and grid shape, builds one adapter per page, and receives clicks tagged
     * with their page.
     */
    public static abstract class GridDataSource<T>{

        public List items;

        public int rows;

        public int columns;

        public abstract BaseAdapter createAdapter(List<T> items, int page);

        public abstract void onGridItemClick(AdapterView<?> parent, View view, int position, long id, int page);

    }

    public GridDataSource dataSource;

    /**
     * Holds one grid per page; it is reused across rebuilds and shared by every GridPagerAdapter
     * built here.
     */
    public List<GridView> gridViews = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void rebuildPages(){
        // Pages are rounded up: 23 items with 2 rows and 4 columns gives length 8 and 2 full pages
        // plus 1 partial page, so 3 pages.
        int length = rows * columns;
        int pages = items.size() / length + (items.size() % length == 0 ? 0 : 1);
        // Drops grids beyond the new page count, from the end, so the list holds exactly one grid
        // per page.
        if (gridViews.size() > pages) {
            for (int i = gridViews.size() - 1; i >= pages; i--) {
                gridViews.remove(i);
            }
        }
        for (int page = 0; page < pages; page++) {
            // Existing grids are reused in place; only new ones get the centered gravity and are
            // appended.
            GridView view = page < gridViews.size() ? (WrapHeightGridView)gridViews.get(page) : new WrapHeightGridView(getContext());
            if (page >= gridViews.size()) {
                view.setGravity(Gravity.CENTER);
                gridViews.add(view);
            }
            view.setHorizontalSpacing(horizontalSpacing);
            view.setVerticalSpacing(verticalSpacing);
            view.setNumColumns(columns);
            view.setSelector(android.R.color.transparent);
            // The last page stops at the list size: in the 23-item example, page 2 covers items 16
            // to 22, which is 7 cells.
            int end = Math.min((page + 1) * length, items.size());
            view.setAdapter(dataSource.createAdapter(items.subList(page * length, end), page));
        }
        // A new adapter makes the pager pick up the changed page count.
        setAdapter(new GridPagerAdapter(gridViews));
    }

    public class GridPagerAdapter extends PagerAdapter{

        public List<GridView> views;

        public GridPagerAdapter(List<GridView> views){
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int page) {
            GridView view = views.get(page);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dataSource.onGridItemClick(parent, view, position, id, page);
                }
            });
            container.addView(view);
            return view;
        }
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, SPACING_ATTRS);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-installs an adapter over the current grid list whenever the view is attached to a
        // window.
        setAdapter(new GridPagerAdapter(gridViews));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each grid is measured with no height limit; the tallest one sets the exact pager height,
        // so pages of different heights all fit.
        int maxHeight = 0;
        for (int i = 0; gridViews != null && i < gridViews.size(); i++) {
            View child = gridViews.get(i);
            int mSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, mSpec);
            int h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        maxHeight += getPaddingBottom() + getPaddingTop();
        int height = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    public void setGridViewPagerDataAdapter(GridDataSource adapter) {
        // A data source with null or empty items is ignored, and the previous pages stay as they
        // are.
        if(adapter.items == null || adapter.items.size() == 0)
            return;
        dataSource = adapter;
        items = dataSource.items;
        rows = dataSource.rows;
        columns = dataSource.columns;
        rebuildPages();
    }

}
