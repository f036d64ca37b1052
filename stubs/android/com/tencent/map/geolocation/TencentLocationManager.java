// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that cannot run on this host: only the members this app calls.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the position set in the system property "tencent.location", read at every fix:
 * "lat,lng[,name,address,city,province,district[,nation[,accuracy]]]" (empty fields are unknown;
 * accuracy in metres, 0 when absent). Unset, it is DEFAULT_LOCATION, a point in Guangzhou. A value
 * that does not parse is reported as error ERROR_UNKNOWN with a null location. Fixes are posted
 * to the main looper: the first right after requestLocationUpdates, then one every interval
 * until removeUpdates. Fields above the request's level are left unknown, and at
 * REQUEST_LEVEL_POI a named position is also reported as the one place in getPoiList().
 */
public class TencentLocationManager {
    public static final String LOCATION_PROPERTY = "tencent.location";
    public static final String DEFAULT_LOCATION = "23.129163,113.264435";
    /** Error code of a fix that could not be made. */
    public static final int ERROR_UNKNOWN = 404;

    private static TencentLocationManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager per application (a new application, as each Robolectric test has, gets a new one). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** Starts fixes for listener, replacing its earlier request. Returns 0: started. */
    public synchronized int requestLocationUpdates(final TencentLocationRequest request,
                                                   final TencentLocationListener listener) {
        removeUpdates(listener);
        final TencentLocationRequest req = request != null ? request : TencentLocationRequest.create();
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                synchronized (TencentLocationManager.this) {
                    if (updates.get(listener) != this) {
                        return;
                    }
                    if (req.getInterval() > 0) {
                        handler.postDelayed(this, req.getInterval());
                    } else {
                        updates.remove(listener);
                    }
                }
                deliver(req, listener);
            }
        };
        updates.put(listener, fix);
        handler.post(fix);
        return 0;
    }

    /** Stops the fixes for listener, including one already posted. */
    public synchronized void removeUpdates(TencentLocationListener listener) {
        Runnable fix = updates.remove(listener);
        if (fix != null) {
            handler.removeCallbacks(fix);
        }
    }

    private static void deliver(TencentLocationRequest request, TencentLocationListener listener) {
        String value = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        Fix fix;
        try {
            fix = Fix.parse(value, request.getRequestLevel());
        } catch (RuntimeException e) {
            listener.onLocationChanged(null, ERROR_UNKNOWN, "bad " + LOCATION_PROPERTY + ": " + value);
            return;
        }
        listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
    }

    private static final class Fix implements TencentLocation, TencentPoi {
        private double latitude;
        private double longitude;
        private float accuracy;
        private String name;
        private String address;
        private String city;
        private String province;
        private String district;
        private String nation;
        private List<TencentPoi> poiList = Collections.emptyList();

        static Fix parse(String value, int level) {
            String[] parts = value.split(",", -1);
            Fix fix = new Fix();
            fix.latitude = Double.parseDouble(parts[0].trim());
            fix.longitude = Double.parseDouble(parts[1].trim());
            if (Math.abs(fix.latitude) > 90 || Math.abs(fix.longitude) > 180) {
                throw new IllegalArgumentException("out of range");
            }
            fix.accuracy = parts.length > 8 && !parts[8].trim().isEmpty() ? Float.parseFloat(parts[8].trim()) : 0f;
            if (level >= TencentLocationRequest.REQUEST_LEVEL_NAME) {
                fix.name = field(parts, 2);
                fix.address = field(parts, 3);
            }
            if (level >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA) {
                fix.city = field(parts, 4);
                fix.province = field(parts, 5);
                fix.district = field(parts, 6);
                fix.nation = field(parts, 7);
            }
            if (level >= TencentLocationRequest.REQUEST_LEVEL_POI && fix.name != null) {
                List<TencentPoi> pois = new ArrayList<>();
                pois.add(fix);
                fix.poiList = pois;
            }
            return fix;
        }

        private static String field(String[] parts, int index) {
            String s = index < parts.length ? parts[index].trim() : "";
            return s.isEmpty() ? null : s;
        }

        @Override public double getLatitude() { return latitude; }
        @Override public double getLongitude() { return longitude; }
        @Override public float getAccuracy() { return accuracy; }
        @Override public String getName() { return name; }
        @Override public String getAddress() { return address; }
        @Override public String getNation() { return nation; }
        @Override public String getProvince() { return province; }
        @Override public String getCity() { return city; }
        @Override public String getDistrict() { return district; }
        @Override public List<TencentPoi> getPoiList() { return poiList; }

        // As a place: the named position itself, 0 m from the fix, with no catalog, id or direction.
        @Override public String getCatalog() { return null; }
        @Override public double getDistance() { return 0; }
        @Override public String getUid() { return null; }
        @Override public String getDirection() { return null; }
    }
}
