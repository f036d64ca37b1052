// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

/** A circle on the map. */
public class Circle {
    private CircleOptions options;

    /** Made by TencentMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
    }

    /** Replaces the centre, radius and colours. */
    public void setOptions(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
