/*
 * Provides a themed Dialog whose content a subclass supplies through createContentView, plus a
 * shared window setup. A subclass must call initWindow from its own constructor after setting any
 * fields that createContentView reads. Until then window and layoutParams are null, so
 * setDimAmount, setGravity and setSize must only be called after it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvelor.mobiletour.base.R;

public abstract class BaseDialog extends Dialog {

    public Context context;
    public WindowManager.LayoutParams layoutParams;
    public Window window;

    public BaseDialog(Context context) {
        this(context, R.style.DT_DIALOG_THEME);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public abstract View createContentView();

    public void initWindow() {
        super.setContentView(createContentView());
        window = getWindow();
        layoutParams = window.getAttributes();
        // Back and a touch outside both close the dialog by default.
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.alpha = 0.98765F;
        layoutParams.dimAmount = 0.56789F;
        window.setWindowAnimations(R.style.DT_DIALOG_ANIMATIONS);
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Writes into the attributes object fetched in initWindow rather than calling setAttributes.
     */
    public void setDimAmount(float amount) {
        layoutParams.dimAmount = amount;
    }

    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }
}
