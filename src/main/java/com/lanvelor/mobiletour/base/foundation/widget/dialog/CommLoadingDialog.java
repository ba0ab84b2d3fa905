/*
 * Shows a small loading dialog with a spinning icon and an optional caption. The constructor
 * applies a translucent style, sets the dim amount to 0 and passes a 120 dp square size to
 * setSize. createContentView inflates the layout, keeps the icon and caption views, and prepares a
 * repeating rotation animator. startAnimation and stopAnimation then drive that animator, and
 * every view field stays null until createContentView has run.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;

import app.ui.dialog.BaseDialog;
import app.util.AndroidUtils;
import app.util.feedback.AppLog;

/**
 * 加载提示框
 */
public class CommLoadingDialog extends BaseDialog {

    public ObjectAnimator rotationAnimator;
    public ImageView animImg;
    public TextView contentText;

    public CommLoadingDialog(Context context) {
        super(context, R.style.KC_DIALOG_Translucent);
        initWindow();
        setDimAmount(0.0f);
        int w = AndroidUtils.dpToPxWithContext(context, 120);
        AppLog.info("CommLoadingDialog:" + w);
        setSize(w, w);
    }

    @Override
    public View createContentView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_now_page_loading, null);
        animImg = view.findViewById(R.id.anim_img);
        contentText = view.findViewById(R.id.content_tv);
        // One turn from 0 to 359 degrees takes 1500 ms at constant speed and repeats without end,
        // so the icon spins until stopAnimation cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(animImg, "rotation", 0, 359);
        rotationAnimator.setDuration(1500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        return view;
    }

    public void setContentText(String contentTxt) {
        // Null or empty text sets the caption to GONE so it takes no space; contentText is only
        // assigned in createContentView, so this must be called after that.
        if(!TextUtils.isEmpty(contentTxt)){
            contentText.setText(contentTxt);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
    }

    public void startAnimation() {
        AppLog.info("CommLoadingDialog startAnimation:" + animImg);
        // The null check covers calls made before createContentView, and the isRunning check keeps
        // a second call from restarting the spin at 0 degrees.
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    public void stopAnimation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }
}
