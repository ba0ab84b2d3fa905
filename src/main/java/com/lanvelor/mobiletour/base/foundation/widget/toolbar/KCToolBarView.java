/*
 * Builds a toolbar whose title and right-hand button are views it creates lazily and adds to
 * itself. Both getters create their view on first use and return the same view afterwards.
 * setTitle writes into the custom title view instead of Toolbar's own title.
 */
package com.lanvelor.mobiletour.base.foundation.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanvelor.mobiletour.base.R;

/**
 * 标题栏：左侧返回按钮，居中标题，右侧图标按钮
 */
public class KCToolBarView extends Toolbar {

    // No initializers: the Toolbar constructor may already call setTitle, which creates them.
    private TextView titleTextView;
    private ImageView rightButton;

    public KCToolBarView(Context context) {
        this(context, null);
    }

    public KCToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling the getters here makes both views exist even when no title is ever set.
        getTitleTextView();
        getRightButton();
        // Zero content insets keep the added views from being shifted by Toolbar's default start
        // and end margins.
        setContentInsetsRelative(0, 0);
        setNavigationIcon(R.drawable.comm_back_ic);
        setNavigationContentDescription("返回");
    }

    public TextView getTitleTextView() {
        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleTextView.setSingleLine();
            addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return titleTextView;
    }

    public ImageView getRightButton() {
        if (rightButton == null) {
            rightButton = new ImageView(getContext());
            // The 12dp padding is converted to pixels for the current display; at density 2.0 it
            // is 24 px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            rightButton.setPadding(padding, 0, padding, 0);
            addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return rightButton;
    }

    @Override
    public void setTitle(CharSequence title) {
        getTitleTextView().setText(title);
    }
}
