// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/** A camera move, made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
