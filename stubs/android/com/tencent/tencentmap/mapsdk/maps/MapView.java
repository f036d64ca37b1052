// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * A map view (usable from XML). It draws no map: it places the open info window above its
 * marker and turns taps into points for the map's OnMapClickListener. Points and pixels convert
 * linearly around the camera target at the view's centre, 360 / (256 * 2^zoom) degrees per pixel,
 * north up.
 */
public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TencentMap getMap() {
        return map;
    }

    /** Nothing renders in the background, so the lifecycle calls have nothing to pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap(toLatLng(event.getX(), event.getY()));
            performClick();
        }
        return true;
    }

    void setInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            ViewParent parent = window.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.getInfoWindowMarker();
        if (infoWindow != null && marker != null && marker.getPosition() != null) {
            LatLng at = marker.getPosition();
            double degreesPerPixel = degreesPerPixel();
            CameraPosition camera = map.getCameraPosition();
            int x = (int) Math.round(getWidth() / 2.0 + (at.longitude - camera.target.longitude) / degreesPerPixel);
            int y = (int) Math.round(getHeight() / 2.0 - (at.latitude - camera.target.latitude) / degreesPerPixel);
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            infoWindow.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }

    /** The point under pixel (x, y) of this view. */
    LatLng toLatLng(float x, float y) {
        double degreesPerPixel = degreesPerPixel();
        CameraPosition camera = map.getCameraPosition();
        double latitude = camera.target.latitude - (y - getHeight() / 2.0) * degreesPerPixel;
        double longitude = camera.target.longitude + (x - getWidth() / 2.0) * degreesPerPixel;
        // Latitude stops at the poles; longitude wraps into [-180, 180).
        latitude = Math.max(-90, Math.min(90, latitude));
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        return new LatLng(latitude, longitude);
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.getCameraPosition().zoom));
    }
}
