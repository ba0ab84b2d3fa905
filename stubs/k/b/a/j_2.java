/*
 * Stand-in for the MD360 VR library's player (shrunk name k.b.a.j_2, with its builder and callbacks under
 * the names its callers use; the library is not served). It renders nothing in 3D: a video player gets the
 * view's own surface, so the frames show flat; a picture player asks its provider for the bitmap when built
 * and on v(), and draws it flat, panned sideways by dragging. Display and interaction modes are kept, taps are reported to the
 * pick listener.
 */
package k.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.apps.muzei.render.GLTextureView;

public class j_2 implements TextureView.SurfaceTextureListener {
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    private final d config;
    private final GLTextureView view;
    private int displayMode;
    private Surface surface;
    private Bitmap bitmap;
    private float yaw;
    private float pitch;
    private j_3 pickListener;

    j_2(d config, GLTextureView view) {
        this.config = config;
        this.view = view;
        this.displayMode = config.displayMode;
        view.setSurfaceTextureListener(this);
        final GestureDetector gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                yaw = (yaw + dx * 360f / Math.max(1, view.getWidth()) + 360f) % 360f;
                pitch = Math.max(-90f, Math.min(90f, pitch + dy * 180f / Math.max(1, view.getHeight())));
                draw();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pickListener != null) {
                    pickListener.a(new k.b.a.m.e());
                }
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        // A picture player asks for its picture once it is built and handed out.
        view.post(this::v);
    }

    public static d N(Context context) {
        return new d();
    }

    /** Player changed: a picture player asks its provider for the picture again. */
    public void v() {
        if (config.bitmapProvider != null) {
            config.bitmapProvider.a(picture -> {
                bitmap = picture;
                draw();
            });
        }
    }

    /** The size of the video or picture: the stand-in scales whatever it shows to the view. */
    public void A(int width, int height) {
    }

    public void G(j_3 listener) {
        pickListener = listener;
    }

    /** Where the viewer looks. */
    public String j() {
        return "pitch " + Math.round(pitch) + ", yaw " + Math.round(yaw);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void switchDisplayMode(Context context, int mode) {
        displayMode = mode;
        draw();
    }

    /** Resume: nothing runs between pause and resume in the stand-in. */
    public void z(Context context) {
    }

    /** Pause. */
    public void y(Context context) {
    }

    /** Destroy: lets go of the view's surface and the picture. */
    public void w() {
        view.setOnTouchListener(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        bitmap = null;
    }

    private void draw() {
        if (bitmap == null || !view.isAvailable()) {
            return;
        }
        Canvas canvas = view.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        // Glass mode shows the picture once per eye, side by side.
        int eyes = displayMode == DISPLAY_MODE_GLASS ? 2 : 1;
        int eyeWidth = canvas.getWidth() / eyes;
        int srcWidth = Math.max(1, bitmap.getWidth() * eyeWidth / Math.max(1, canvas.getWidth()));
        int left = (int) (yaw / 360f * bitmap.getWidth());
        for (int i = 0; i < eyes; i++) {
            int right = Math.min(bitmap.getWidth(), left + srcWidth);
            canvas.drawBitmap(bitmap, new Rect(left, 0, right, bitmap.getHeight()),
                    new Rect(i * eyeWidth, 0, i * eyeWidth + (right - left) * eyeWidth / srcWidth, canvas.getHeight()), null);
        }
        view.unlockCanvasAndPost(canvas);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (config.surfaceListener != null) {
            surface = new Surface(texture);
            config.surfaceListener.a(surface);
        } else {
            draw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        draw();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** Builder. Projection, director, pinch and distortion settings are taken and not used: it draws flat. */
    public static class d {
        int displayMode = DISPLAY_MODE_NORMAL;
        g bitmapProvider;
        n_2 surfaceListener;

        public d x(g provider) {
            bitmapProvider = provider;
            return this;
        }

        public d z(n_2 listener) {
            surfaceListener = listener;
            return this;
        }

        /** Not-supported callback: the stand-in has no mode it can't do, so it is never called. */
        public d F(m_2 listener) {
            return this;
        }

        public d E(int mode) {
            displayMode = mode;
            return this;
        }

        /** Interaction mode (motion, touch, ...): the stand-in pans by touch in every mode. */
        public d G(int mode) {
            return this;
        }

        public d I(k.b.a.m.i_2 pinch) {
            return this;
        }

        public d J(boolean pinchEnabled) {
            return this;
        }

        public d M(float ratio) {
            return this;
        }

        public d D(b directorFactory) {
            return this;
        }

        public d K(k.b.a.p.e.d projectionFactory) {
            return this;
        }

        public d A(k.b.a.m.a barrelDistortion) {
            return this;
        }

        public j_2 C(GLTextureView view) {
            return new j_2(this, view);
        }
    }

    /** Supplies the picture of a picture player. */
    public interface g {
        void a(k.b.a.q.a.c callback);
    }

    /** Tap on the view. */
    public interface j_3 {
        void a(k.b.a.m.e event);
    }

    /** The surface a video player draws into. */
    public interface n_2 {
        void a(Surface surface);
    }

    /** A mode the device can't do. */
    public interface m_2 {
        void a(int mode);
    }
}
