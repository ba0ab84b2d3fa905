/*
 * A centered dialog with a close button, an update button and a scrollable message, which reports
 * the user's choice to a ConfirmListener. The constructor inflates the layout before setting up
 * the window, so setCloseVisible and updateContent can be called right after construction, since
 * both look up views in that layout. Every click dismisses the dialog first, then calls onCancel
 * or onConfirm when a listener is set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;

import app.ui.dialog.AlertDialog2.ConfirmListener;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public ConfirmListener listener;
    public TextView contentView;
    public Context context;

    public UpdateDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        setContentView(R.layout.layout_update_dialog2);
        initWindow();
    }

    /**
     * Width comes from a dimension resource and height wraps content. Window sizing is skipped
     * when there is no window, but the click handlers and the content view are still bound.
     */
    public final void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            WindowManager manager = window.getWindowManager();
            DisplayMetrics metric = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metric);
            int width = (int) window.getContext().getResources()
                    .getDimension(R.dimen.dialog_update_width);
            attributes.width = width;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);

        contentView = (TextView) findViewById(R.id.content);
    }

    /**
     * The close button and the update_tip view are shown or hidden together. Hiding them leaves
     * update as the only button.
     */
    public void setCloseVisible(boolean visible) {
        findViewById(R.id.close).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.update_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateContent(boolean forceUpdate) {
        // Scrolling movement lets long text scroll inside the TextView, and with fading off the
        // scrollbar stays visible.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setScrollbarFadingEnabled(false);
        if(forceUpdate){
            contentView.setText(context.getResources().getString(R.string.update_content_force));
        } else {
            contentView.setText(context.getResources().getString(R.string.update_content_not_force));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.update) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            dismiss();
        }
    }
}
