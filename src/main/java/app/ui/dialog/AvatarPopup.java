/*
 * Shows a full-screen popup holding a sheet with photo, take-photo and cancel buttons, and each
 * button forwards its click to the one listener passed in. The listener receives the tapped button
 * as v, so it must tell the three apart itself, for example by v.getId(). It must also dismiss the
 * popup, since the button handlers do not. Touches above the sheet are caught by a touch listener
 * on the root view, which dismisses the popup.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanvelor.mobiletour.base.R;

public class AvatarPopup extends PopupWindow {

    public View popupView;
    public Button photoButton;
    public Button takePhotoButton;
    public Button cancelButton;


    public AvatarPopup(Activity context, final View.OnClickListener listener) {
        super(context);
        //实例化吊起的View
        popupView = context.getLayoutInflater().inflate(R.layout.dialog_mine_alert_usericon, null);
        photoButton = popupView.findViewById(R.id.usericon_btn_photo);
        takePhotoButton = popupView.findViewById(R.id.usericon_btn_takephoto);

        //取消按钮
        cancelButton = popupView.findViewById(R.id.usericon_btn_cancel);
        //取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        //选择相册点击事件
        photoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        ////选择拍照点击事件
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        this.setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x30000000);
        this.setBackgroundDrawable(dw);
        // popupView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        popupView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Dismissal happens on ACTION_UP only when the touch lies above the sheet's top
                // edge: with a sheet top of 1200 px, a release at y 800 dismisses and one at y
                // 1300 does not. Returning true consumes every touch on the root view either way.
                int sheetTop = popupView.findViewById(R.id.usericon_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < sheetTop) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
