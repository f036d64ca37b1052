// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/** Makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
