// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps;

import android.view.View;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapView}: its camera, markers, circles and listeners, all kept in memory.
 * Taps on the view reach the OnMapClickListener as points; one marker at a time shows its info
 * window as a child view of the MapView, above the marker.
 */
public class TencentMap {
    /** Views for a marker's info window; when both give null, the marker's title is shown. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onClicked(MapPoi poi);
    }

    /** The camera before any move: Beijing, zoom 10. */
    static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.909187, 116.397451), 10f, 0f, 0f);

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnMapPoiClickListener onMapPoiClickListener;
    private Marker infoWindowMarker;

    TencentMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    /** Kept; never called, as this map shows no labelled places. */
    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
        this.onMapPoiClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.requestLayout();
    }

    /** Moves at once: there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Called by Marker.showInfoWindow(): shows the marker's info window, closing any other. */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        infoWindowMarker = window != null ? marker : null;
        view.setInfoWindow(window);
    }

    /** Called by Marker when it changes: rebuilds its info window if it is open. */
    public void refreshInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) {
            showInfoWindow(marker);
        }
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void onTap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }
}
