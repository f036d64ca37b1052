// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that cannot run on this host: only the members this app calls.
package com.tencent.map.geolocation;

/** How often fixes are wanted and how much they should carry. */
public class TencentLocationRequest {
    /** Coordinates only. */
    public static final int REQUEST_LEVEL_GEO = 0;
    /** Plus name and address. */
    public static final int REQUEST_LEVEL_NAME = 1;
    /** Plus nation, province, city and district. */
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    /** Plus the places nearby. */
    public static final int REQUEST_LEVEL_POI = 4;

    private long interval = 10000;
    private int requestLevel = REQUEST_LEVEL_ADMIN_AREA;

    /** A request for a fix every 10 s at REQUEST_LEVEL_ADMIN_AREA. */
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between fixes; 0 or less asks for one fix only. */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }
}
