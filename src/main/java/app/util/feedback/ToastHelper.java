/*
 * Shows centered toasts with an icon and a message through one shared static Toast that is created
 * on first use and reused afterwards. The first non-empty show call builds the toast from
 * layout_toast with the application context and fixes its duration and gravity. Later calls only
 * swap the icon and text in that same view and show it again. showWithListener builds on
 * showSuccessToast and then hooks the shared view's detach event.
 */
package app.util.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.mobiletour.base.R;

import app.util.StringUtils;

public class ToastHelper {
    /**
     * Stays null until the first show call with a non-empty message; getToast and getLastToast
     * both return it.
     */
    public static Toast toast = null;

    public static Toast getToast() {
        return ToastHelper.toast;
    }

    /**
     * @return 返回上一个toast
     */
    public static Toast getLastToast() {
        return toast;
    }

    /**
     * 创建带图标和文字的 Toast 视图
     */
    public static View createToastView(Context context, int resId, String string) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        @SuppressLint("InflateParams")
        View toastView = inflater.inflate(R.layout.layout_toast, null);
        ImageView iconView = (ImageView) toastView.findViewById(R.id.toast_pic);
        iconView.setImageResource(resId);
        TextView textView = (TextView) toastView.findViewById(R.id.toast_tv);
        textView.setText(string);
        return toastView;
    }

    public static void showFailToast(Context context, String s) {
        // A null or empty message shows nothing and leaves the shared toast unchanged.
        if (StringUtils.isNotEmpty(s)) {
            // Duration is set only when the toast is created, so it comes from whichever show
            // method ran first. After showFailToast has run, showSuccessToast also shows for
            // LENGTH_LONG, and the reverse order gives LENGTH_SHORT.
            if (ToastHelper.toast == null) {
                View toastView = ToastHelper.createToastView(context.getApplicationContext(), R.drawable.comm_face_fail, s);
                ToastHelper.toast = new Toast(context.getApplicationContext());
                ToastHelper.toast.setDuration(Toast.LENGTH_LONG);
                ToastHelper.toast.setView(toastView);
                ToastHelper.toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // The reuse branch looks up the same toast_tv and toast_pic ids that
                // createToastView filled.
                TextView mTvMessage = ToastHelper.toast.getView().findViewById(R.id.toast_tv);
                ImageView iconView = ToastHelper.toast.getView().findViewById(R.id.toast_pic);
                iconView.setImageResource(R.drawable.comm_face_fail);
                mTvMessage.setText(s);
            }
            ToastHelper.toast.show();
        }
    }


    public static void showSuccessToast(Context context, String s) {
        if (StringUtils.isNotEmpty(s)) {
            if (ToastHelper.toast == null) {
                View toastView = ToastHelper.createToastView(context.getApplicationContext(), R.drawable.comm_face_success, s);
                ToastHelper.toast = new Toast(context.getApplicationContext());
                ToastHelper.toast.setDuration(Toast.LENGTH_SHORT);
                ToastHelper.toast.setView(toastView);
                ToastHelper.toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                TextView mTvMessage = ToastHelper.toast.getView().findViewById(R.id.toast_tv);
                ImageView iconView = ToastHelper.toast.getView().findViewById(R.id.toast_pic);
                iconView.setImageResource(R.drawable.comm_face_success);
                mTvMessage.setText(s);
            }
            ToastHelper.toast.show();
        }
    }

    /**
     * 显示成功提示，Toast 消失时回调 listener
     */
    public static void showWithListener(Context context, String s, final View.OnAttachStateChangeListener listener) {
        ToastHelper.showSuccessToast(context, s);
        // A new wrapper listener is attached on each call and removes itself on the first detach,
        // so each caller is notified once; attach events are not forwarded.
        ToastHelper.getToast().getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                //Toast 显示时回调
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //Toast 消失时回调
                ToastHelper.getToast().getView().removeOnAttachStateChangeListener(this);
                listener.onViewDetachedFromWindow(v);
            }
        });
    }

}
