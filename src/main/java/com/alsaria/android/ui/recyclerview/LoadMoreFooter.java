/*
 * A footer row built in code, holding a small spinner and a text line that show the progress of
 * loading more items. initView lays the row out once at construction. The footer then receives
 * numeric states through the FooterStateListener callback. Each state sets the spinner's
 * visibility, the text and the visibility of the footer itself.
 */
package com.alsaria.android.ui.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.ui.R;

public class LoadMoreFooter extends LinearLayout implements LoadMoreRecyclerView.FooterStateListener {

  public ProgressBar progressBar;
  public TextView tipView;

  public LoadMoreFooter(Context context) {
    super(context);
    initView();
  }

  public LoadMoreFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  @Override public void setState(int state) {
    // State 0 shows the spinner with the refreshing label. States 1, 2 and 3 hide the spinner and
    // show a label, state 4 hides the whole footer, and any other value changes nothing.
    switch (state) {
      case 0:
        progressBar.setVisibility(View.VISIBLE);
        tipView.setText(getContext().getText(R.string.pull_to_refresh_refreshing_label_1));
        setVisibility(View.VISIBLE);
        break;
      case 1:
        progressBar.setVisibility(View.GONE);
        tipView.setText(getContext().getText(R.string.pull_to_refresh_pull_label));
        setVisibility(View.VISIBLE);
        break;
      case 4:
        setVisibility(View.GONE);
        break;
      case 3:
        progressBar.setVisibility(View.GONE);
        tipView.setText("点击重试");
        setVisibility(View.VISIBLE);
        break;
      case 2:
        progressBar.setVisibility(View.GONE);
        tipView.setText(getContext().getText(R.string.pull_to_refresh_after));
        progressBar.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        break;
    }
  }

  public final int dpToPx(int dp) {
    Resources resources = getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // This scales by screen density and truncates on the cast; 16 dp at density 1.5 gives 24
    // pixels.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }

  public void initView() {
    setGravity(Gravity.CENTER);
    // setPadding takes raw pixels, so this padding does not scale with density, unlike the spinner
    // size.
    setPadding(0, 8, 0, 8);
    // Full width lets the centered gravity center the spinner and text across the whole row.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    progressBar = new ProgressBar(getContext());
    progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.refresh_loading_anim));
    int dpSize = dpToPx(16);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dpSize, dpSize);
    progressBar.setLayoutParams(layoutParams);
    addView(progressBar);
    tipView = new TextView(getContext());
    LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Only the left margin is converted from dp; the top and bottom margins are raw pixels.
    tipLayoutParams.setMargins(dpToPx(8), 10, 0, 10);
    tipView.setLayoutParams(tipLayoutParams);
    addView(tipView);
  }
}
