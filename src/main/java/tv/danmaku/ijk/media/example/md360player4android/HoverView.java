/*
 * Draws a blue circle under a hovering pointer that grows the longer the hover lasts and
 * disappears when the pointer leaves. onHoverEvent stores the position and radius and calls
 * invalidate, and onDraw then paints from those fields.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HoverView extends View {
    public Paint paint;

    public float x;
    public float y;
    public float radius = 0;

    public HoverView(Context context) {
        super(context);
        initPaint();
    }

    public HoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A radius of 0 marks "no hover", which holds both initially and after an exit event.
        if (radius != 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                x = event.getX();
                y = event.getY();
                // Integer division by 100 and then +1 gives one pixel per 100 ms, starting at 1;
                // for example, 250 ms elapsed gives 2 + 1 = 3, so the radius is never 0 while
                // hovering.
                radius = (event.getEventTime() - event.getDownTime()) / 100 + 1;
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                radius = 0;
                break;
        }
        // A redraw is requested for every hover event, including actions the switch ignores.
        invalidate();
        // Returning true consumes every hover event delivered to this view.
        return true;
    }
}
