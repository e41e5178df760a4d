/* Part of the stand-in for the app's backend server (see BackendServer): small working replacements of the two outside
   hosts the app names in MyAppLifecycle, which BackendServer.start() points at this server through the system properties
   "mokeng.kuaidiurl" and "mokeng.baiduurl". They answer in those services' own shapes, without the app's envelope:
   the express lookup (/autonumber/auto, key, num) a JSON array of likely couriers for a tracking number, worked out
   from the number's form; the geocoder (/geocoder, output, location "lat,lng") the place at the coordinates, from
   a small built-in table of cities. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class OutsideRoutes {

    static void register() {
        on("/autonumber/auto", OutsideRoutes::courier);
        on("/geocoder", OutsideRoutes::geocoder);
    }

    /** Tracking-number forms (upper case, spaces dropped) -> courier code, as in the app's assets/express.json. */
    private static final String[][] COURIERS = {
            {"SF\\d{12,13}", "shunfeng"},
            {"YT\\d{13}", "yuantong"},
            {"JD[A-Z]{0,2}\\d{12,13}", "jd"},
            {"[A-Z]{2}\\d{9}CN", "ems"},
            {"7[3-9]\\d{12}", "zhongtong"},
            {"77\\d{11}", "shentong"},
            {"4\\d{12}", "yunda"},
    };

    /** The couriers whose number form the number has ([] for none, so the app keeps what was typed). */
    static Object courier(Req r) {
        String num = r.p("num") == null ? "" : r.p("num").replaceAll("\\s", "").toUpperCase();
        JsonArray out = new JsonArray();
        for (String[] c : COURIERS) {
            if (!num.matches(c[0])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("comCode", c[1]);
            o.addProperty("id", "");
            o.addProperty("noPre", num.substring(0, Math.min(4, num.length())));
            o.addProperty("noCount", 1);
            o.addProperty("startTime", "");
            out.add(o);
        }
        return raw(out.toString());
    }

    /** lat, lng, province, city, district of the cities the geocoder knows. */
    private static final Object[][] PLACES = {
            {39.9087, 116.3975, "北京市", "北京市", "东城区"},
            {31.2304, 121.4737, "上海市", "上海市", "黄浦区"},
            {23.1291, 113.2644, "广东省", "广州市", "越秀区"},
            {22.5431, 114.0579, "广东省", "深圳市", "福田区"},
            {30.2590, 120.1300, "浙江省", "杭州市", "西湖区"},
            {32.0603, 118.7969, "江苏省", "南京市", "玄武区"},
            {30.5928, 114.3055, "湖北省", "武汉市", "江岸区"},
            {30.5728, 104.0668, "四川省", "成都市", "青羊区"},
            {34.3416, 108.9398, "陕西省", "西安市", "莲湖区"},
    };

    /** The nearest city of the table within 50 km: status "OK" with result.addressComponent; malformed coordinates
     *  "INVALID_PARAMETERS", none near "NO_RESULT" (the callers then keep their text). */
    static Object geocoder(Req r) {
        JsonObject out = new JsonObject();
        double lat, lng;
        try {
            String[] ll = r.need("location").split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            out.addProperty("status", "INVALID_PARAMETERS");
            return raw(out.toString());
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            out.addProperty("status", "INVALID_PARAMETERS");
            return raw(out.toString());
        }
        Object[] best = null;
        double bestKm = 50;
        for (Object[] p : PLACES) {
            double km = km(lat, lng, (double) p[0], (double) p[1]);
            if (km <= bestKm) { bestKm = km; best = p; }
        }
        if (best == null) {
            out.addProperty("status", "NO_RESULT");
            return raw(out.toString());
        }
        JsonObject place = new JsonObject();
        place.addProperty("province", (String) best[2]);
        place.addProperty("city", (String) best[3]);
        place.addProperty("district", (String) best[4]);
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject result = new JsonObject();
        result.add("location", location);
        result.addProperty("formatted_address", best[2].equals(best[3]) ? best[3] + "" + best[4] : best[2] + "" + best[3] + best[4]);
        result.add("addressComponent", place);
        out.addProperty("status", "OK");
        out.add("result", result);
        return raw(out.toString());
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The body as the outside service sends it (no envelope). */
    private static MockResponse raw(String json) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setHeader("Cache-Control", "no-store").setBody(json);
    }

    private OutsideRoutes() { }
}
