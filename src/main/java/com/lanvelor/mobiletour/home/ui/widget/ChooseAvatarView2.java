package com.lanvelor.mobiletour.home.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.lanvelor.mobiletour.base.foundation.widget.imageview.CircleImageView;

/**
 * 更换头像面板里的预览：显示从相册或相机选中的图片，保存时上传的就是它
 */
public class ChooseAvatarView2 extends CircleImageView {

    public Uri imageUri;

    public ChooseAvatarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Uri uri) {
        imageUri = uri;
        setImageURI(uri);
    }
}
