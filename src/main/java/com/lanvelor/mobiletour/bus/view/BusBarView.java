/*
 * A custom title bar that installs itself as the hosting AppCompatActivity's action bar custom
 * view, with a back icon, a title and an optional right-side text. Every constructor ends in init.
 * init configures the action bar, inflates bus_bar_layout into this view and wires the back button
 * to hide the keyboard and finish the activity. It then places the view into the action bar. The
 * activity reference kept in init is shared by the click handler and getActivity.
 */
package com.lanvelor.mobiletour.bus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AndroidUtils;

import com.lanvelor.mobiletour.bus.R;

public class BusBarView extends ConstraintLayout {
    /**
     * Set in init from the constructor's context; the back click handler reads it through
     * getActivity.
     */
    public AppCompatActivity activity;
    public ImageView backView;
    public TextView titleView, rightView;

    public BusBarView(Context context) {
        super(context);
        init(context, null, 0);
    }
    public BusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null, 0);
    }

    public BusBarView(Context context, String title) {
        super(context);
        init(context, title, 0);
    }
    public BusBarView(Context context, String title, int resId) {
        super(context);
        init(context, title, resId);
    }

    @SuppressLint("RestrictedApi")
    public final void init(Context context, String title, int resId) {
        // Precondition: the context must be an AppCompatActivity, otherwise this cast throws
        // ClassCastException before anything is inflated.
        activity = (AppCompatActivity) context;
        // Hides the default home icon and title so only the custom view shows; this step is
        // skipped when the activity has no support action bar.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setShowHideAnimationEnabled(false);
        }
        LayoutInflater.from(context).inflate(R.layout.bus_bar_layout, this);
        backView = findViewById(R.id.back_view);
        titleView = findViewById(R.id.title_view);
        rightView = findViewById(R.id.right_view);
        // A resId of 0 keeps the icon from the layout, and an empty or null title keeps the
        // layout's text.
        if (resId != 0) backView.setImageResource(resId);
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftInput(getActivity(BusBarView.this));
                getActivity(BusBarView.this).finish();
            }
        });
        // The view is sized to fill the whole action bar area; without a support action bar, the
        // inflated bar is not attached anywhere by this method.
        if (activity.getSupportActionBar() != null) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.getSupportActionBar().setCustomView(BusBarView.this, layoutParams);
            activity.getSupportActionBar().setElevation(0);
            ((Toolbar) this.getParent()).setContentInsetsAbsolute(-12, -12);
        }
    }

    public static AppCompatActivity getActivity(BusBarView view) {
        return view.activity;
    }

    public ImageView getBackView() {
        return backView;
    }

    /**
     * Side effect: fetching the right view makes it visible, so a caller that only reads it still
     * reveals it.
     */
    public TextView getRightView() {
        rightView.setVisibility(View.VISIBLE);
        return rightView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBackResId(int resId) {
        backView.setImageResource(resId);
    }
    public void setBarColor(int color){
        setBackgroundColor(color);
    }
}
