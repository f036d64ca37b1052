// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that cannot run on this host: only the members this app calls.
package com.tencent.map.geolocation;

/** A place near a fix. */
public interface TencentPoi {
    String getName();

    String getAddress();

    String getCatalog();

    /** Distance from the fix in metres. */
    double getDistance();

    String getUid();

    String getDirection();
}
