// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that cannot run on this host: only the members this app calls.
package com.tencent.map.geolocation;

/** Receives fixes, on the main thread. */
public interface TencentLocationListener {
    /** error is TencentLocation.ERROR_OK with a fix; otherwise location is null and reason says why. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
