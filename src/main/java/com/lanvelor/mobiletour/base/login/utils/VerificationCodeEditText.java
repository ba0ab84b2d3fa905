/*
 * Draws a six-slot numeric code entry on top of an EditText. The EditText's own text is painted
 * transparent and its cursor hidden, so only the custom boxes and digits show. The constructor
 * fixes the length, sizes and paints. onTextChanged stores the current text, asks for a redraw and
 * passes the text and its length to an optional listener. onDraw then outlines one rounded box per
 * slot, highlights boxes already filled, and paints each typed character near the centre of its
 * box.
 */
package com.lanvelor.mobiletour.base.login.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvelor.mobiletour.base.R;

import app.util.AndroidUtils;

/**
 * 功能描述：
 *  app验证码输入框
 */

public class VerificationCodeEditText extends AppCompatEditText {
    // 文本大小
    public int textSize;
    // 文本画笔
    public TextPaint textPaint;
    // 输入内容
    public CharSequence text = "";
    // 输入长度
    public int codeLength;
    // 边框画笔
    public Paint paint;
    // 文本边距
    public int gap;
    // 底部距离
    public int bottomOffset;
    // 输入变化回调
    public TextIndexChangeListener listener;
    //上下文
    public Context context;

    /**
     * Delegates with null attributes, so both constructors share one setup path.
     */
    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int borderColor = getResources().getColor(R.color.color_d8d8d8);
        int textColor = getResources().getColor(android.R.color.black);
        // Must be set before the length filter below reads it; assigning codeLength later changes
        // the drawing but not the filter.
        codeLength = 6;
        textSize = AndroidUtils.dpToPxSystem(context, 18);
        gap = AndroidUtils.dpToPxSystem(context, 12);
        bottomOffset = AndroidUtils.dpToPxSystem(context, 10);
        int strokeWidth = AndroidUtils.dpToPxSystem(context, 1);

        setGravity(Gravity.CENTER_VERTICAL);
        // Hides the EditText's own rendering of the text; the digits are painted by onDraw
        // instead.
        setTextColor(getResources().getColor(android.R.color.transparent));
        setBackgroundColor(Color.WHITE);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);//控制键盘是否可以输入汉字，字母和其他键盘
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});

        // Border paint; onDraw switches it to STROKE and recolours it per box, so the FILL style
        // here is replaced before any box is drawn.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Background and the transparent text are drawn first, and the boxes and digits go on top.
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        canvas.save();
        // Integer division; for example, width 600 and codeLength 6 give codeWidth 100, and with
        // gap 30, box 0 spans x 30..70.
        int codeWidth = width / codeLength;//每一个输入框宽度
        int codeHeight = height - bottomOffset;//输入框高度
        //绘制边框
        for (int i = 0; i < codeLength; i++) {
            int startX = gap + i * codeWidth;//每个输入框起始位置距左边位置
            int endX = (i + 1) * codeWidth - gap;//每个输入框结束位置距左边位置
            // Number of characters typed so far.
            int typedLength = !TextUtils.isEmpty(text) ? text.length() : 0;

            // Boxes below the typed length take the highlight colour and the rest take the grey
            // border colour; with two digits typed, boxes 0 and 1 are highlighted.
            if (i < typedLength) {
                paint.setColor(getResources().getColor(R.color.color_ff3271eb));
            } else {
                paint.setColor(getResources().getColor(R.color.color_d8d8d8));
            }
            paint.setStyle(Paint.Style.STROKE);
            // The box top sits a fixed 60dp above codeHeight, so the box height does not follow
            // the view height; a view shorter than 60dp plus bottomOffset puts the top above the
            // view.
            RectF  rect = new RectF(startX, codeHeight - AndroidUtils.dpToPxSystem(context,60), endX, codeHeight);
        // On API 21 and up the coordinate overload of drawRoundRect is used; older versions use
        // the RectF overload with the same bounds and radii.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            canvas.drawRoundRect(startX, codeHeight - AndroidUtils.dpToPxSystem(context,60), endX, codeHeight,
                    AndroidUtils.dpToPxSystem(context,6),
                    AndroidUtils.dpToPxSystem(context,6),
                    paint);
        }else {
            canvas.drawRoundRect(rect, AndroidUtils.dpToPxSystem(context, 6), AndroidUtils.dpToPxSystem(context, 6), paint);
        }

        }
        //绘制文本
        for (int i = 0; i < text.length(); i++) {
            String textStr = String.valueOf(text.charAt(i));
            // This is the midpoint of the box's startX and endX; with codeWidth 100 and gap 30,
            // i=1 gives (130+170)/2 = 150.
            int centerX = (gap + i * codeWidth + (i + 1) * codeWidth - gap) / 2;//每个输入框的中间位置距左边位置
            // x is moved left by textSize/4 to roughly centre one character, and the baseline is
            // (textSize+height)/2; textSize 54 and height 200 give 127.
            canvas.drawText(textStr, centerX - textSize / 4, (textSize + height) / 2, textPaint);
        }
        canvas.restore();
    }
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Cached for onDraw, which reads this field rather than getText().
        this.text = text;
        int length = text.length();
        invalidate();
        if (listener != null) {
            // The listener gets the whole current text and its length after every change,
            // including deletions.
            listener.onTextIndexChanged(text, length);
        }
    }

    public void setTextIndexChangeListener(TextIndexChangeListener listener) {
        this.listener = listener;
    }
    public interface TextIndexChangeListener {
        void onTextIndexChanged(CharSequence text, int size);
    }
}
