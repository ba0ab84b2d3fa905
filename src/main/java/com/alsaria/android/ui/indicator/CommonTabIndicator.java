/*
 * Builds a horizontal row of tabs from layout attributes, each tab being a RadioButton without its
 * round marker, so RadioGroup's single selection gives tab switching. initFromAttributes splits
 * the comma-separated titles, creates one equal-width button per title through addTab and records
 * each generated view id by position in tabIds. checkTab looks tabs up through that map, and the
 * checked-change listener reports the selected child's index to the OnTabSelectedListener.
 * dispatchDraw optionally adds a grey divider line along the top or bottom edge.
 */
package com.alsaria.android.ui.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import com.alsaria.android.ui.R;

import app.util.feedback.AppLog;

/**
 * 使用RadioButton实现<br>
 * 属性:
 * <dl>
 * <dt>cti_tab_line</dt>
 * <dd>下划线位置，0为上，1为下，默认不显示</dd>
 * <dt>cti_tab_texts</dt>
 * <dd>tab标题，用逗号","传递多个</dd>
 * <dt>cti_tab_textColor</dt>
 * <dd>标题颜色</dd>
 * <dt>cti_tab_textSize</dt>
 * <dd>标题大小，默认16px</dd>
 * <dt>cti_tab_bg</dt>
 * <dd>tab背景</dd>
 * <dt>cti_tab_drawableBottom</dt>
 * <dd>tab的下标</dd>
 * </dl>
 */
public class CommonTabIndicator extends RadioGroup {

    /**
     * Maps tab position to the view id generated for that tab in addTab.
     */
    public SparseIntArray tabIds = new SparseIntArray();
    public OnTabSelectedListener tabListener;
    public Paint linePaint;
    /**
     * -1 draws no line, 0 draws it along the top edge, 1 along the bottom; any other value keeps
     * the paint but draws nothing.
     */
    public int linePosition = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(CommonTabIndicator group, View v, int position);
    }

    public CommonTabIndicator(Context context) {
        super(context);
    }

    public CommonTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * Checking the button lets RadioGroup uncheck the previous tab and fire the checked-change
     * listener.
     */
    public void checkTab(int position) {
        RadioButton rb = (RadioButton) findViewById(tabIds.get(position));
        rb.setChecked(true);
    }

    public final void addTab(Context context, TypedArray typedArray, ColorStateList colorStateList, float typeSize,
                        String tabText, LayoutParams layoutParams, int index) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(tabText);
        radioButton.setTextColor(colorStateList);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeSize);
        // A transparent button drawable hides the radio circle, leaving only text, background and
        // bottom drawable.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setGravity(Gravity.CENTER);
        Drawable drawableBackground = typedArray.getDrawable(R.styleable.CommonTabIndicator_cti_tab_bg);
        Drawable drawableBottom = typedArray.getDrawable(R.styleable.CommonTabIndicator_cti_tab_drawableBottom);
        radioButton.setBackground(drawableBackground);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableBottom);
        // Generated ids let findViewById locate each tab without ids declared in XML.
        int id = View.generateViewId();
        tabIds.put(index, id);
        radioButton.setId(id);
        addView(radioButton);
    }

    /**
     * Runs only for the attribute constructor; a tab indicator made with just a Context has no
     * tabs and no line.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTabIndicator);
        try {
            String tabTexts = typedArray.getString(R.styleable.CommonTabIndicator_cti_tab_texts);
            ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.CommonTabIndicator_cti_tab_textColor);
            // The value is in pixels, and so is the fallback 16, because addTab sets the size with
            // COMPLEX_UNIT_PX.
            float typeSize = typedArray.getDimension(R.styleable.CommonTabIndicator_cti_tab_textSize, 16);
            linePosition = typedArray.getInt(R.styleable.CommonTabIndicator_cti_tab_line, linePosition);
            // The paint exists only when a line was requested, which matches dispatchDraw
            // returning early for -1.
            if(linePosition!=-1){
                linePaint = new Paint();
                linePaint.setAntiAlias(true);
                linePaint.setColor(Color.rgb(0xD6, 0xD6, 0xD6));
            }
            // Titles and text colour are both required; a layout missing either fails during
            // inflation.
            if (tabTexts == null) throw new NullPointerException("文字是空的");
            if (colorStateList == null) throw new NullPointerException("设置文字颜色");

            // For example "Home,Mine" yields two tabs at positions 0 and 1.
            String[] tabTextArray = tabTexts.split(",");
            int len = tabTextArray.length;
            // Zero width with weight 1, shared by every tab, splits the row's width equally among
            // the tabs.
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < len; i++) {
                String tabText = tabTextArray[i];
                addTab(context, typedArray, colorStateList, typeSize, tabText, layoutParams, i);
            }

            // The first tab is checked before the listener below is registered, so this initial
            // selection is not reported.
            checkTab(0);

            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    AppLog.debugWithTag("CommonTabIndicator", "onCheckedChanged() called with: group = [" + group + "], checkedId = [" + checkedId + "]");
                    if (tabListener != null) {
                        View view = group.findViewById(checkedId);
                        // The child index equals the tab position because the tabs are the only
                        // children, added in order.
                        tabListener.onTabSelected(CommonTabIndicator.this, view, group.indexOfChild(view));
                    }
                }
            });

        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The line is drawn after the children, so it sits on top of the tab backgrounds.
        if(linePosition==-1) return ;
        if(linePosition == 0){
            canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        }else if(linePosition == 1){
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
        }
    }

    /**
     * It may be set at any time, since the checked-change listener looks the field up on each
     * change.
     */
    public void setListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }
}
