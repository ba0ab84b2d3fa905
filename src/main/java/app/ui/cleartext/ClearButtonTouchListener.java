/*
 * Clears an EditText when a touch lands on its right compound drawable, and lets the touch
 * continue to the view.
 */
package app.ui.cleartext;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearButtonTouchListener implements View.OnTouchListener {

    public EditText editText;
    public ClearButtonTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable drawable = editText.getCompoundDrawables()[2];
        // The hit zone spans the icon width left of the right padding. For width 400, icon 48 and
        // padding 16, x between 336 and 384 clears the text.
        if(drawable!=null && event.getX() > editText.getWidth() - drawable.getIntrinsicWidth() - editText.getPaddingRight() &&
                event.getX() < editText.getWidth() - editText.getPaddingRight()){
            editText.setText("");
        }
        return false;
    }
}
