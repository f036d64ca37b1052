// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps;

/**
 * The map's control switches. This map has no gestures or controls besides taps, so they are
 * only kept.
 */
public class UiSettings {
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public boolean isCompassEnabled() { return compassEnabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
}
