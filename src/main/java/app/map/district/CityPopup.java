/*
 * Shows a drop-down grid of cities in a popup and highlights the one at selectedIndex. A grid tap
 * goes to selectCity, which moves the index, rebinds the cells, tells the CitySelectListener,
 * refreshes the header text and closes the popup. A tap on remain_view only closes it.
 * showAnimated slides the grid in from above, measuring its height on the first layout and reusing
 * it on later calls.
 */
package app.map.district;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.MapCityItem;

import java.util.List;

import ui.adapter.BaseItemAdapter;
import ui.adapter.ViewHolder;

/**
 * 城市选择popup
 *
 */
public class CityPopup extends PopupWindow {

    /**
     * Receives the index into cities of the tapped entry, after selectedIndex has already been
     * updated.
     */
    public interface CitySelectListener {
        void onCitySelected(int position);
    }

    public BaseItemAdapter<MapCityItem> adapter;
    /**
     * Index into cities of the highlighted entry. bind compares each cell position with it, so it
     * must change before the adapter is notified.
     */
    public int selectedIndex = 0;

    public TextView cityNameView;
    public GridView gridView;
    /**
     * Grid height in pixels. Zero means not yet measured, which is how showAnimated decides
     * whether to wait for a layout pass.
     */
    public int gridHeight = 0;

    /**
     * Cleared by dismissPopup. Closing by an outside touch calls PopupWindow.dismiss directly and
     * leaves this flag as it was.
     */
    public boolean selecting = false;

    public CitySelectListener listener;

    // 数据集合
    public final List<MapCityItem> cities;

    /**
     * position must be a valid index into cities, because the header text is read from
     * cities.get(position) straight away.
     */
    public CityPopup(final Context context, final int position, List<MapCityItem> cities) {
        super(context);
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.popupwindow_map_city, null, false);
        this.setContentView(rootView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true); // 设置弹窗内可点击
        this.setTouchable(true); // 设置弹窗可触摸
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true); // 设置点击弹窗外隐藏自身
        this.setAnimationStyle(R.style.ppWindowTop2ButtomAnim);

        this.cities = cities;
        selectedIndex = position;

        gridView = rootView.findViewById(R.id.grid_view);
        cityNameView = rootView.findViewById(R.id.tv_pop_win_city_name);
        cityNameView.setText(trimCitySuffix(cities.get(position).getCity()));

        adapter = new BaseItemAdapter<MapCityItem>(context, cities, R.layout.item_map_city_list) {
            @Override
            public void bind(ViewHolder holder, int position, MapCityItem item) {
                // Runs for every visible cell on each notifyDataSetChanged, so changing
                // selectedIndex and notifying is enough to move the highlight.
                if (position == selectedIndex) {
                    holder.setBackgroundRes(R.id.item_text, R.drawable.shape_map_city_checked);
                    holder.setTextColor(R.id.item_text, Color.parseColor("#FF8800"));

                } else {
                    holder.setBackgroundRes(R.id.item_text, R.drawable.shape_map_city_unchecked);
                    holder.setTextColor(R.id.item_text, Color.parseColor("#333333"));
                }
                holder.setText(R.id.item_text, trimCitySuffix(item.getCity()));
            }
        };

        gridView.setAdapter(adapter);

        rootView.findViewById(R.id.remain_view).setOnClickListener(view -> {
            dismissPopup();
        });

        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            selectCity(i);
        });
    }

    public void dismissPopup(){
        selecting = false;
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Drops the last character whenever the text contains 市 anywhere, so "太原市" becomes "太原". Null
     * returns null, and text without 市 comes back unchanged.
     */
    public final String trimCitySuffix(String location) {
        if(location == null) return  null;

        if(location.contains("市"))
            return location.substring(0, location.length() -1);
       return location;

    }


    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public void selectCity(int i) {
        // -1 is AdapterView's invalid position, so such a call changes nothing and leaves the
        // popup open.
        if (i != -1) {
            selectedIndex = i;
            adapter.notifyDataSetChanged();
            // The listener sees the new index before the header text changes and before the popup
            // closes.
            if (listener != null) listener.onCitySelected(selectedIndex);

            cityNameView.setText(trimCitySuffix(cities.get(selectedIndex).getCity()));
            dismissPopup();
        }
    }

    public void showAnimated() {
        // Before layout the grid reports a height of zero. The first call therefore waits for a
        // global layout pass, caches the height, and removes its listener so the animation starts
        // only once.
        if(gridHeight == 0){
            ViewTreeObserver vto = gridView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    gridHeight = gridView.getHeight();  // 获取GridView高度
                    animateSlideIn(); // 开始动画

                    ViewTreeObserver obs = gridView.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            animateSlideIn();
        }
    }

    /**
     * Moves the grid from one full height above its place down to its place in 200 ms. If
     * gridHeight is still zero, start and end coincide and nothing visibly moves.
     */
    public final void animateSlideIn() {
        // 从上方隐藏 → 真实位置
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                gridView,
                "translationY",
                -gridHeight,  // 起始位置（隐藏在上方）
                0f            // 结束位置（原位）
        );
        animator.setDuration(200);
        animator.start();
    }
}
