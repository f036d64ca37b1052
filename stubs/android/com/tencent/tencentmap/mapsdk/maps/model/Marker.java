// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/** A marker on a {@link TencentMap}. An open info window follows the marker's changes. */
public class Marker {
    private final TencentMap map;
    private LatLng position;
    private String title;

    /** Made by TencentMap.addMarker. */
    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.refreshInfoWindow(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        map.refreshInfoWindow(this);
    }

    /** Takes the position and title of options. */
    public void setMarkerOptions(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        map.refreshInfoWindow(this);
    }

    /** Drawing order among overlays; this map draws no overlays, so it changes nothing. */
    public void setZIndex(float zIndex) {
    }

    /** Opens this marker's info window, closing any other. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
