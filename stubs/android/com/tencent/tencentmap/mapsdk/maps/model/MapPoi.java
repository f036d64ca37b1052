// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps.model;

/** A labelled place of the base map. This map draws no base map, so none is ever tapped. */
public final class MapPoi {
    private MapPoi() {
    }
}
