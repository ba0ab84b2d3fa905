/*
 * Builds a confirm/cancel alert from the dialog_new_alert layout and routes its button and image
 * taps to caller-supplied listeners. The constructor stores the message and listener before
 * calling initWindow, because initWindow calls createContentView, which reads both. All view
 * fields are therefore assigned by the time the constructor returns. Callers then reveal optional
 * parts with the show methods, which return the view so its text or listeners can be set. They may
 * change autoDismiss or set imageClickListener at any later time, since the click handlers read
 * those fields only when tapped.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;

public class AlertDialog2 extends BaseDialog {


    public TextView titleView;
    public View marginView;
    public TextView contentView;
    public TextView confirmButton;
    public TextView cancelButton;
    public View dividerLine;
    public TextView contentShowView;
    public ImageView imageView;
    public String message;
    /**
     * Read on each confirm tap; set it to false to keep the dialog open after confirm, for example
     * to check input first. Cancel ignores it and always dismisses.
     */
    public boolean autoDismiss = true;

    public ConfirmListener confirmListener;
    public ImageClickListener imageClickListener;

    public AlertDialog2(Context context, String message, ConfirmListener confirmListener) {
        super(context);
        this.message = message;

        this.confirmListener = confirmListener;
        initWindow();
    }


    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_alert, null);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        // A null or empty message leaves the content view at whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        }

        confirmButton = view.findViewById(R.id.bt_confirm);
        cancelButton = view.findViewById(R.id.bt_cancel);
        marginView = view.findViewById(R.id.margin_view);
        dividerLine = view.findViewById(R.id.dialog_line);
        contentShowView = view.findViewById(R.id.content_show);

        RelativeLayout editLayout = view.findViewById(R.id.edit_layout);
        EditText editText = view.findViewById(R.id.edit);

        imageView = view.findViewById(R.id.img);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    AlertDialog2.this.dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog2.this.dismiss();
                // Within this class only the cancel button calls onCancel; closing by back or by
                // touching outside, which BaseDialog allows, does not.
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageClickListener is null until a caller assigns it, and image taps are ignored
                // until then.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick();
                }
            }
        });

        return view;
    }

    /**
     * Reveals marginView together with the cancel button; showConfirmButton does not touch
     * marginView.
     */
    public TextView showCancelButton() {
        marginView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        return cancelButton;
    }

    public TextView showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        return confirmButton;
    }

    /**
     * This makes marginView visible and returns it.
     */
    public View showMarginView() {
        marginView.setVisibility(View.VISIBLE);
        return marginView;
    }

    public TextView showContentShowView() {
        contentShowView.setVisibility(View.VISIBLE);
        return contentShowView;
    }

    public TextView showTitle() {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
