// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), a native renderer that cannot run on this host: only the members this app calls.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

/** A source of the "my location" position. */
public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
