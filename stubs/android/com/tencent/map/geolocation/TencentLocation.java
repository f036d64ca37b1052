// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that cannot run on this host: only the members this app calls.
package com.tencent.map.geolocation;

import java.util.List;

/** A location fix. Text fields are null when unknown. */
public interface TencentLocation {
    /** The error code of a successful fix. */
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    /** Accuracy radius in metres. */
    float getAccuracy();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    /** Places near the fix; empty unless the request level was REQUEST_LEVEL_POI. */
    List<TencentPoi> getPoiList();
}
