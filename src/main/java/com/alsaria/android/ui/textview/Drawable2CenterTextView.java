/*
 * Draws a text view shifted right so that a left compound drawable and its text are centred
 * together in the width inside the padding, rather than sitting at the left padding.
 */
package com.alsaria.android.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标与文字一起水平居中的 TextView（宽度大于内容时）
 */
public class Drawable2CenterTextView extends AppCompatTextView {

    public Drawable2CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Content width is the text measured as one line, plus the icon's intrinsic width,
            // plus the gap between them.
            float content = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Example: 300 px of space inside the padding and 180 px of content give a 60 px
            // shift. Content wider than the space clamps the shift to 0, so drawing starts at the
            // usual place.
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
