/*
 * Builds a unified custom action bar by inflating a fixed layout and exposing its title, back and
 * close icons, four menu icons, right button and custom container. initView runs from both
 * constructors: it stores the owning activity, turns off the support action bar's built-in home
 * and title display, wires the back-style icons and, when asked, installs this view as the action
 * bar's custom view. Each getter makes its child visible and returns it, so callers reveal only
 * the parts they configure. No getter hides a child again.
 */
package com.lanvelor.mobiletour.base.foundation.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;

import app.util.AndroidUtils;

/**
 * 使用统一自定义ActionBar，提供设置标题，标题ICON，右边菜单的ABILITY
 */

public class ActionBarView extends FrameLayout {

	/**
	 * Set first in initView; the shared click listener reaches it through getActivity.
	 */
	public LvmmBaseActivity activity;
	public TextView barTitle, barBtnRight, barCloseIcon;
	public ImageView barIcon, webviewCloseIcon, barMenuOne, barMenuTwo, barMenuTree, barMenuFour;
	public Space barTitleSpace;
	public LinearLayout barCustomView;

	// 隐藏软键盘后执行返回
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AndroidUtils.hideSoftInput(ActionBarView.getActivity(ActionBarView.this));
			ActionBarView.getActivity(ActionBarView.this).onBackPressed();
		}
	};

	/**
	 * XML inflation path: the context is cast to LvmmBaseActivity, so inflating with any other
	 * context throws ClassCastException, and this path never installs into the action bar.
	 */
	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView((LvmmBaseActivity) context, false);
	}

	/**
	 * Programmatic path; pass addToActionBar true to make this view replace the action bar
	 * content.
	 */
	public ActionBarView(LvmmBaseActivity activity, boolean addToActionBar) {
		super(activity);
		initView(activity, addToActionBar);
	}

	/**
	 * 隐藏ActionBar
	 */
	public void hideActionBar() {
		// Animation is turned off first so hide() takes effect at once rather than sliding out.
		activity.getSupportActionBar().setShowHideAnimationEnabled(false);
		activity.getSupportActionBar().hide();
	}

	public final void initView(LvmmBaseActivity activity, boolean addToActionBar) {
		this.activity = activity;
		// Without a support action bar these setup steps and the installation below are skipped,
		// and the view is only inflated.
		if (this.activity.getSupportActionBar() != null) {
			this.activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
			this.activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
			this.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			this.activity.getSupportActionBar().setShowHideAnimationEnabled(false);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Inflated with no parent, so the root's own layout params are dropped; the MATCH_PARENT
		// params above apply at addView.
		View header = LayoutInflater.from(activity).inflate(R.layout.layout_action_bar, null);
		barIcon = header.findViewById(R.id.bar_icon);
		barCloseIcon = header.findViewById(R.id.bar_close_icon);
		webviewCloseIcon = header.findViewById(R.id.webview_close_icon);
		barMenuOne = header.findViewById(R.id.bar_menu_one);
		barMenuTwo = header.findViewById(R.id.bar_menu_two);
		barMenuTree = header.findViewById(R.id.bar_menu_tree);
		barMenuFour = header.findViewById(R.id.bar_menu_four);
		barTitle = header.findViewById(R.id.bar_title);
		barCustomView = header.findViewById(R.id.bar_customView);
		// The bar icon and both close icons share one listener, so every one of them acts as back.
		barIcon.setOnClickListener(clickListener);
		webviewCloseIcon.setOnClickListener(clickListener);
		barCloseIcon.setOnClickListener(clickListener);
		barBtnRight = header.findViewById(R.id.bar_btn_right);
		barTitleSpace = header.findViewById(R.id.bar_titleSpace);
		addView(header, params);
		if (addToActionBar && activity.getSupportActionBar() != null) {
			ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			activity.getSupportActionBar().setCustomView(this, params1);
			activity.getSupportActionBar().setElevation(0);
			// 去掉Toolbar的左、右间距
			Toolbar parent = (Toolbar) this.getParent();
			parent.setPadding(0, 0, 0, 0);
			parent.setContentInsetsAbsolute(0, 0);
		}
	}

	public Space getBar_Space() {
		barTitleSpace.setVisibility(View.VISIBLE);
		return barTitleSpace;
	}

	public TextView getBar_btn_right() {
		barBtnRight.setVisibility(View.VISIBLE);
		return barBtnRight;
	}

	public TextView getBar_closeIcon() {
		barCloseIcon.setVisibility(View.VISIBLE);
		return barCloseIcon;
	}

	/**
	 * Removes earlier children on every call, so content must be added again after each call.
	 */
	public LinearLayout getBar_customView() {
		barCustomView.removeAllViews();
		barCustomView.setVisibility(View.VISIBLE);
		return barCustomView;
	}

	public ImageView getBar_icon() {
		barIcon.setVisibility(View.VISIBLE);
		return barIcon;
	}

	public ImageView getBar_menu_four() {
		barMenuFour.setVisibility(View.VISIBLE);
		return barMenuFour;
	}

	public ImageView getBar_menu_one() {
		barMenuOne.setVisibility(View.VISIBLE);
		return barMenuOne;
	}

	public ImageView getBar_menu_tree() {
		barMenuTree.setVisibility(View.VISIBLE);
		return barMenuTree;
	}

	public ImageView getBar_menu_two() {
		barMenuTwo.setVisibility(View.VISIBLE);
		return barMenuTwo;
	}

	/**
	 * The spacer becomes INVISIBLE, so it still takes up room but shows nothing.
	 */
	public TextView getBar_title() {
		barTitle.setVisibility(View.VISIBLE);
		barTitleSpace.setVisibility(View.INVISIBLE);
		return barTitle;
	}

	/**
	 * Same as getBar_title but leaves the spacer VISIBLE; it returns the title, not the spacer.
	 */
	public TextView getBar_titleSpace() {
		barTitle.setVisibility(View.VISIBLE);
		barTitleSpace.setVisibility(View.VISIBLE);
		return barTitle;
	}

	public ImageView getWebviewClose_icon() {
		webviewCloseIcon.setVisibility(View.VISIBLE);
		return webviewCloseIcon;
	}

	public static LvmmBaseActivity getActivity(ActionBarView view) {
		return view.activity;
	}

}
