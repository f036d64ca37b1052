/*
 * Stand-in of the Tencent map web service (WebService API) that the app's OtherService and
 * LocationService reach: GET /ws/geocoder/v1/ (reverse geocoding) and GET /ws/place/v1/suggestion/
 * (keyword suggestions). It is not the real service: it answers from the small list of places
 * shipped in seed.json ("places"), in the JSON shapes of the app's TxMapGeocoderBean and
 * TxMapSuggestionBean. Status codes: 0 ok, 310 bad parameters, 311 missing key, 404 unknown path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves map lookups from an in-memory place list: handle rejects non-GET requests and blank keys,
 * then routes by path, and every reply is a JSON body with status, message and a random
 * request_id, sent with HTTP 200. The geocoder branch sorts places by great-circle distance from
 * the given point and builds its address fields and references from the nearest one. Its POI list
 * holds at most 10 places and stops at the first place past 10 km, except that the first place is
 * always listed. The suggestion branch matches the keyword and region against places, in distance
 * order when a valid location is given, and returns at most 10 of the matches.
 */
final class TencentMap {
    private final List<JsonObject> places;

    TencentMap(List<JsonObject> places) {
        this.places = places;
    }

    void handle(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = Http.query(ex);
        JsonObject out;
        if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
            out = status(405, "请求方法错误");
        } else if (q.get("key") == null || q.get("key").trim().isEmpty()) {
            out = status(311, "key格式错误");
        } else if (path.equals("/ws/geocoder/v1/") || path.equals("/ws/geocoder/v1")) {
            out = geocoder(q);
        } else if (path.equals("/ws/place/v1/suggestion/") || path.equals("/ws/place/v1/suggestion")) {
            out = suggestion(q);
        } else {
            out = status(404, "接口不存在");
        }
        Http.json(ex, 200, out, null);
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("request_id", UUID.randomUUID().toString().replace("-", ""));
        return o;
    }

    /** "lat,lng" → {lat, lng}, or null when malformed or out of range. */
    static double[] parseLocation(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.split(",");
        if (p.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(p[0].trim());
            double lng = Double.parseDouble(p[1].trim());
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Where the point lies as seen from the place: 内 (inside, < 30 m) or one of eight directions. */
    private static String direction(double fromLat, double fromLng, double toLat, double toLng, double dist) {
        if (dist < 30) {
            return "内";
        }
        double dy = toLat - fromLat;
        double dx = (toLng - fromLng) * Math.cos(Math.toRadians(fromLat));
        double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360; // 0 = north, clockwise
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(deg / 45) % 8];
    }

    private static JsonObject loc(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static double lat(JsonObject p) {
        return p.get("lat").getAsDouble();
    }

    private static double lng(JsonObject p) {
        return p.get("lng").getAsDouble();
    }

    private static String str(JsonObject p, String k) {
        return p.has(k) && !p.get(k).isJsonNull() ? p.get(k).getAsString() : "";
    }

    private static double round1(double d) {
        return Math.round(d * 10) / 10.0;
    }

    private List<JsonObject> byDistance(final double lat, final double lng) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(places);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(lat, lng, lat(a), lng(a)), distance(lat, lng, lat(b), lng(b)));
            }
        });
        return sorted;
    }

    private JsonObject reference(JsonObject p, String id, String title, double lat, double lng, boolean intDistance) {
        double d = distance(lat(p), lng(p), lat, lng);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.add("location", loc(lat(p), lng(p)));
        if (intDistance) {
            o.addProperty("_distance", (int) Math.round(d));
        } else {
            o.addProperty("_distance", round1(d));
        }
        o.addProperty("_dir_desc", direction(lat(p), lng(p), lat, lng, d));
        return o;
    }

    private JsonObject geocoder(Map<String, String> q) {
        double[] at = parseLocation(q.get("location"));
        if (at == null) {
            return status(310, "请求参数信息有误");
        }
        double lat = at[0];
        double lng = at[1];
        if (places.isEmpty()) {
            return status(347, "查询无结果");
        }
        List<JsonObject> sorted = byDistance(lat, lng);
        JsonObject near = sorted.get(0);
        String province = str(near, "province");
        String city = str(near, "city");
        String district = str(near, "district");
        String street = str(near, "street");
        String streetNumber = str(near, "street_number");

        JsonObject result = new JsonObject();
        result.add("location", loc(lat, lng));
        result.addProperty("address", province + city + district + streetNumber);
        JsonObject formatted = new JsonObject();
        formatted.addProperty("recommend", district + str(near, "title"));
        formatted.addProperty("rough", district + street);
        result.add("formatted_addresses", formatted);

        JsonObject component = new JsonObject();
        component.addProperty("nation", "中国");
        component.addProperty("province", province);
        component.addProperty("city", city);
        component.addProperty("district", district);
        component.addProperty("street", street);
        component.addProperty("street_number", streetNumber);
        result.add("address_component", component);

        JsonObject adInfo = new JsonObject();
        adInfo.addProperty("nation_code", "156");
        adInfo.addProperty("adcode", str(near, "adcode"));
        adInfo.addProperty("city_code", "156" + str(near, "adcode").replaceAll("..$", "00"));
        adInfo.addProperty("name", "中国," + province + "," + city + "," + district);
        adInfo.add("location", loc(lat(near), lng(near)));
        adInfo.addProperty("nation", "中国");
        adInfo.addProperty("province", province);
        adInfo.addProperty("city", city);
        adInfo.addProperty("district", district);
        result.add("ad_info", adInfo);

        String id = str(near, "id");
        JsonObject ref = new JsonObject();
        ref.add("street_number", reference(near, id + "-sn", streetNumber, lat, lng, false));
        ref.add("town", reference(near, str(near, "adcode") + "001", str(near, "town"), lat, lng, true));
        ref.add("street", reference(near, id + "-st", street, lat, lng, false));
        ref.add("landmark_l2", reference(near, id, str(near, "title"), lat, lng, false));
        result.add("address_reference", ref);

        JsonArray pois = new JsonArray();
        for (JsonObject p : sorted) {
            double d = distance(lat, lng, lat(p), lng(p));
            if (pois.size() >= 10 || (pois.size() > 0 && d > 10000)) {
                break;
            }
            JsonObject poi = new JsonObject();
            poi.addProperty("id", str(p, "id"));
            poi.addProperty("title", str(p, "title"));
            poi.addProperty("address", str(p, "address"));
            poi.addProperty("category", str(p, "category"));
            poi.add("location", loc(lat(p), lng(p)));
            JsonObject pAd = new JsonObject();
            pAd.addProperty("adcode", p.has("adcode") ? p.get("adcode").getAsInt() : 0);
            pAd.addProperty("province", str(p, "province"));
            pAd.addProperty("city", str(p, "city"));
            pAd.addProperty("district", str(p, "district"));
            poi.add("ad_info", pAd);
            poi.addProperty("_distance", round1(d));
            poi.addProperty("_dir_desc", direction(lat(p), lng(p), lat, lng, d));
            pois.add(poi);
        }
        if ("0".equals(q.get("get_poi"))) {
            pois = new JsonArray();
        }
        result.addProperty("poi_count", pois.size());
        result.add("pois", pois);

        JsonObject out = status(0, "query ok");
        out.add("result", result);
        return out;
    }

    private static boolean inRegion(JsonObject p, String region) {
        String r = region.trim();
        if (r.isEmpty()) {
            return true;
        }
        String city = str(p, "city");
        String province = str(p, "province");
        String district = str(p, "district");
        return city.contains(r) || (!city.isEmpty() && r.contains(city))
                || province.contains(r) || district.contains(r);
    }

    private JsonObject suggestion(Map<String, String> q) {
        String keyword = q.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return status(310, "请求参数信息有误");
        }
        String kw = keyword.trim().toLowerCase();
        String region = q.get("region") == null ? "" : q.get("region");
        double[] at = parseLocation(q.get("location"));
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject p : at == null ? places : byDistance(at[0], at[1])) {
            boolean match = str(p, "title").toLowerCase().contains(kw) || str(p, "address").toLowerCase().contains(kw);
            if (match && inRegion(p, region)) {
                hits.add(p);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject p : hits) {
            if (data.size() >= 10) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "id"));
            o.addProperty("title", str(p, "title"));
            o.addProperty("address", str(p, "address"));
            o.addProperty("category", str(p, "category"));
            o.addProperty("type", p.has("type") ? p.get("type").getAsInt() : 0);
            o.add("location", loc(lat(p), lng(p)));
            o.addProperty("adcode", p.has("adcode") ? p.get("adcode").getAsInt() : 0);
            o.addProperty("province", str(p, "province"));
            o.addProperty("city", str(p, "city"));
            o.addProperty("district", str(p, "district"));
            if (at != null) {
                o.addProperty("_distance", round1(distance(at[0], at[1], lat(p), lng(p))));
            }
            data.add(o);
        }
        JsonObject out = status(0, "query ok");
        out.addProperty("count", hits.size());
        out.add("data", data);
        return out;
    }
}
