/*
 * Stand-in for the GL texture view shipped in the MD360 VR library (not served): a plain TextureView that
 * the stand-in library (k.b.a.j_2) draws into.
 */
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
