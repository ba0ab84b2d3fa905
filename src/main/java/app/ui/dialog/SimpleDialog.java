/*
 * Shows a titled message with cancel and OK buttons in the COMMON_SIMPLE_DIALOG_THEME style,
 * building its view during construction through BaseDialog.initWindow. Title, message and OK
 * listener are stored before initWindow runs, because createContentView reads them. The view
 * fields it fills are what setCancelText, setOkText and setCancelTextColor later change, so those
 * setters work any time after the constructor returns.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.lanvelor.mobiletour.base.R;

import app.util.StringUtils;

public class SimpleDialog extends BaseDialog {

    public Intent intent;
    public String title;
    public String message;
    public TextView messageView;
    public TextView cancelView;
    public TextView okView;
    public View.OnClickListener okClickListener;

    public SimpleDialog(Context context, String title, String message, View.OnClickListener okClickListener) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.title = title;
        this.message = message;
        this.okClickListener = okClickListener;
        initWindow();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, getLayoutId(), null);
        // The title view is revealed only for a non-empty title; otherwise it keeps the layout's
        // visibility.
        if (!StringUtils.isEmpty(title)) {
            TextView titleView = view.findViewById(R.id.msg_title_view);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        messageView = view.findViewById(R.id.msg_view);
        // The movement method lets a message longer than the view scroll within it.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setText(message);

        cancelView = view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no callback is fired.
                SimpleDialog.this.dismiss();
            }
        });
        // The intent fallback is used only when no listener was passed. An intent set after the
        // view is built is still started by OK.
        if (okClickListener == null && intent != null) {
            okClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(intent);
                }
            };
        }
        okView = view.findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK dismisses before running the listener. With no listener it starts the intent
                // if one is set, and otherwise only dismisses.
                SimpleDialog.this.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                } else if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Subclasses can return another layout. It must hold the msg_view, cancel and ok ids, and
     * msg_title_view when a title is given, because createContentView calls methods on each view
     * it looks up.
     */
    public int getLayoutId() {
        return R.layout.dialog_common_simple;
    }

    /**
     * A null or empty text hides the button instead of blanking it; for example setCancelText("")
     * leaves only OK. A later non-empty call only sets text and does not show a hidden button
     * again.
     */
    public void setCancelText(String cancelText) {
        if (!StringUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it against the dialog's context.
     */
    public void setCancelTextColor(@ColorRes int color) {
        cancelView.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setOkText(String okText) {
        if (!StringUtils.isEmpty(okText)) {
            okView.setText(okText);
        } else {
            okView.setVisibility(View.GONE);
        }
    }
}
