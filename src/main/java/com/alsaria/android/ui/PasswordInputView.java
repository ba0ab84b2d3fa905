/*
 * Draws an edit text as a row of passwordLength square cells with a frame and one filled dot per
 * typed character, instead of the text itself. Sizes start as sp defaults converted to pixels, and
 * XML attributes can override them. onMeasure makes the height one cell, and onSizeChanged derives
 * the cell size and the frame rectangles from the width. onTextChanged records the character count
 * and requests a redraw, which onDraw turns into dots.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 自定义密码输入框
 * 适用于支付密码等
 */
public class PasswordInputView extends AppCompatEditText {

    /**
     * Number of characters currently in the field; onDraw draws this many dots.
     */
    public int filledCount;
    public int borderColor = 0xFFCCCCCC;
    public float borderWidth = 5f;
    public float borderRadius = 0f;
    public RectF outerRect;
    public RectF innerRect;
    public Paint borderPaint;

    public int passwordLength = 6;
    public int passwordColor = 0xFFCCCCCC;
    public float passwordWidth = 8f;
    public float passwordRadius = 3f;
    public Paint passwordPaint;
    public int viewWidth;
    /**
     * Width of one cell, viewWidth / passwordLength in whole pixels; it is also the height that
     * gets drawn.
     */
    public int cellSize;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        initAttributes(context, attrs);
    }

    /**
     * Converts each default from sp to pixels, truncated to whole pixels, before reading the
     * attributes, so those defaults apply where an attribute is absent. It must run after both
     * paints exist, which the constructor ensures.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics metric = getResources().getDisplayMetrics();

        // border
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, borderWidth, metric);
        borderRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, borderRadius, metric);

        // password
        passwordWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, passwordWidth, metric);
        passwordRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, passwordRadius, metric);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        this.borderColor = typedArray.getColor(R.styleable.PasswordInputView_borderColor, borderColor);
        this.borderWidth = typedArray.getDimension(R.styleable.PasswordInputView_borderWidth, borderWidth);
        this.borderRadius = typedArray.getDimension(R.styleable.PasswordInputView_borderRadius, borderRadius);
        this.passwordLength = typedArray.getInt(R.styleable.PasswordInputView_passwordLength, this.passwordLength);
        this.passwordColor = typedArray.getColor(R.styleable.PasswordInputView_passwordColor, passwordColor);
        this.passwordWidth = typedArray.getDimension(R.styleable.PasswordInputView_passwordWidth, passwordWidth);
        this.passwordRadius = typedArray.getDimension(R.styleable.PasswordInputView_passwordRadius, passwordRadius);
        // The TypedArray must not be used after recycle.
        typedArray.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        borderPaint.setColor(borderColor);
        // The border paint keeps Paint's default fill style, so the white inner rectangle covers
        // the outer one except for a 5-pixel frame.
        canvas.drawRoundRect(outerRect, borderRadius, borderRadius, borderPaint);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(innerRect, borderRadius, borderRadius, borderPaint);

        // 绘制分界线
        borderPaint.setColor(borderColor);
        // The border paint keeps this 3-pixel stroke after the first draw.
        borderPaint.setStrokeWidth(3f);
        for (int i = 1; i < passwordLength; i++) {
            // Uses integer arithmetic: with viewWidth 600 and 6 cells, divider i=2 sits at 200.
            float x = viewWidth * i / passwordLength;
            float y = 0;
            canvas.drawLine(x, y, x, cellSize, borderPaint);
        }

        float cy = cellSize / 2;
        // Half a cell, computed by integer division: a width of 600 with 6 cells gives 50, so dot
        // 0 is centred at 50 and dot 2 at 250, each with radius passwordWidth.
        float cx = viewWidth / passwordLength / 2;
        // 绘制密码圆点
        for (int i = 0; i < filledCount; i++) {
            float x = i * viewWidth / this.passwordLength;
            canvas.drawCircle(x + cx, cy, passwordWidth, passwordPaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // 高度为宽度的 1/LENGTH ，让输入框看起来像一个正方形
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / passwordLength, mode));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化一些和大小有关的参数
        viewWidth = w;
        cellSize = viewWidth / passwordLength;
        outerRect = new RectF(0, 0, viewWidth, cellSize);
        // Inset by a fixed 5 pixels on every side, regardless of borderWidth.
        innerRect = new RectF(outerRect.left + 5f, outerRect.top + 5f,
                outerRect.right - 5f, outerRect.bottom - 5f);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Runs on every edit: the new text length replaces filledCount, and invalidate schedules
        // onDraw.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // 获得已填入的字符数量
        filledCount = text.toString().length();

        // 刷新View,回调onDraw()
        invalidate();

    }
}
