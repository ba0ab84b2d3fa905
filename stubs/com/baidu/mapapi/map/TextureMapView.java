package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map view (not served). Its children are the map's surface
 * (this stand-in draws no map), the logo and the zoom controls, in that order. A tap goes, through
 * a Web Mercator projection around the camera, to the info window under it, else the marker under
 * it, else the map click listener with the point tapped.
 */
public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final ZoomControls zoomControls;
    private float downX, downY;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context));
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> zoomBy(-1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * This stub only clears the map, unlike the SDK, whose onDestroy also releases the map view's
     * rendering resources.
     */
    public void onDestroy() {
        map.clear();
    }

    private void zoomBy(float step) {
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(map.getMapStatus().zoom + step).build()));
    }

    /**
     * Only a tap, meaning an up within touch slop of its down, is acted on here, unlike the SDK's
     * view, which also pans on a drag and zooms on a pinch; every event is still consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        for (int i = map.infoWindows.size() - 1; i >= 0; i--) {
            InfoWindow window = map.infoWindows.get(i);
            if (hit(window.image, window.position, window.yOffset, x, y)) {
                if (window.listener != null) window.listener.onInfoWindowClick();
                return;
            }
        }
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker && hit(((Marker) overlay).icon, ((Marker) overlay).getPosition(), 0, x, y)) {
                if (map.markerListener != null) map.markerListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
        if (map.clickListener != null) map.clickListener.onMapClick(pointAt(x, y));
    }

    /** Whether (x, y) is on the image standing, centred, on the point raised by yOffset. */
    private boolean hit(BitmapDescriptor image, LatLng point, int yOffset, float x, float y) {
        Bitmap bitmap = image == null ? null : image.bitmap(getContext());
        float size = 24 * getResources().getDisplayMetrics().density;
        float width = bitmap != null ? bitmap.getWidth() : size, height = bitmap != null ? bitmap.getHeight() : size;
        double[] at = screen(point);
        double bottom = at[1] + yOffset;
        return Math.abs(x - at[0]) <= width / 2 && y <= bottom && y >= bottom - height;
    }

    private double scale() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double[] world(LatLng point, double scale) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return new double[]{(point.longitude + 180) / 360 * scale, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
    }

    private double[] screen(LatLng point) {
        double[] p = world(point, scale()), centre = world(map.getMapStatus().target, scale());
        return new double[]{getWidth() / 2.0 + p[0] - centre[0], getHeight() / 2.0 + p[1] - centre[1]};
    }

    private LatLng pointAt(float x, float y) {
        double scale = scale();
        double[] centre = world(map.getMapStatus().target, scale);
        double wx = centre[0] + x - getWidth() / 2.0, wy = centre[1] + y - getHeight() / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale)))), wx / scale * 360 - 180);
    }
}
