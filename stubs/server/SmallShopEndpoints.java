package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of the small shop (com.mivaro.mobile.smallshop) on the stand-in backend: the city of a
 * location (the nearest city of the areas), the place at a location with the places around it
 * (stubs/server/data/shop_pois.json, by distance), the stores of a city nearest to a location (the
 * places with a store code), and the shop's commodities
 * (shop_commodities.json): a page of the list by keyword and category, and one commodity's detail.
 */
final class SmallShopEndpoints {

    private SmallShopEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // the city nearest to locLng/locLat
        server.register("/nsafs-web/city/getcitynamebyloc.do", request -> {
            double[] at = location(request);
            if (at == null) {
                return BackendServer.Response.json(nsResult("1", "no location", null));
            }
            JsonObject nearest = null;
            for (JsonElement province : data.get("areas").getAsJsonArray()) {
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject c = city.getAsJsonObject();
                    if (nearest == null || distance(at, c) < distance(at, nearest)) {
                        nearest = c;
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("cityName", nearest.get("name"));
            return BackendServer.Response.json(nsResult("0", null, payload));
        });

        // the place nearest to the location in cityName, and the city's places by distance
        server.register("/nsafs-web/poi/locate.do", request -> {
            final double[] at = location(request);
            String cityName = request.param("cityName", "");
            if (at == null || cityName.isEmpty()) {
                return BackendServer.Response.json(nsResult("1", "no location", null));
            }
            List<JsonObject> pois = new ArrayList<JsonObject>();
            for (JsonElement poi : data.get("shop_pois").getAsJsonArray()) {
                if (cityName.equals(poi.getAsJsonObject().get("cityName").getAsString())) {
                    JsonObject p = poi.getAsJsonObject().deepCopy();
                    p.addProperty("distance", String.valueOf(Math.round(distance(at, p))));
                    pois.add(p);
                }
            }
            if (pois.isEmpty()) {
                return BackendServer.Response.json(nsResult("1", "no place in " + cityName, null));
            }
            pois.sort(Comparator.comparingDouble(p -> distance(at, p)));
            JsonObject payload = new JsonObject();
            payload.add("poiInfo", pois.get(0));
            JsonArray list = new JsonArray();
            for (JsonObject p : pois) {
                list.add(p);
            }
            payload.add("poiInfoList", list);
            return BackendServer.Response.json(nsResult("0", null, payload));
        });

        // the stores of the city (cityCode) nearest to lng/lat: the places with a store, nearest
        // first, each with its store, merchant and area (district) code
        server.register("/atms-web/store/queryStoresByMultiChannels.do", request -> {
            final double[] at;
            try {
                at = new double[]{Double.parseDouble(request.param("lng", "")), Double.parseDouble(request.param("lat", ""))};
            } catch (NumberFormatException e) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "0");
                return BackendServer.Response.json(answer);
            }
            List<JsonObject> stores = new ArrayList<JsonObject>();
            for (JsonElement poi : data.get("shop_pois").getAsJsonArray()) {
                JsonObject p = poi.getAsJsonObject();
                if (p.has("storeCode") && p.get("cityCode").getAsString().equals(request.param("cityCode", ""))) {
                    stores.add(p);
                }
            }
            stores.sort(Comparator.comparingDouble(p -> distance(at, p)));
            JsonArray list = new JsonArray();
            for (JsonObject p : stores) {
                JsonObject store = new JsonObject();
                store.add("storeCode", p.get("storeCode"));
                store.add("merchantCode", p.get("merchantCode"));
                store.add("areaCode", p.get("districtCode"));
                list.add(store);
            }
            JsonObject payload = new JsonObject();
            payload.add("storeList", list);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // a page of the shop's commodities: by keyword and category (categoryCode or
        // cScategoryCode), pageNum from 1, pageSize rows
        server.register("/sumis-web/xStore/SG/commodity/getStoreCommodityList.json", request -> {
            String keyword = given(request.param("keyword", "")).toLowerCase(Locale.ROOT);
            String category = given(request.param("categoryCode", given(request.param("cScategoryCode", ""))));
            List<JsonObject> matches = new ArrayList<JsonObject>();
            for (JsonElement element : data.get("shop_commodities").getAsJsonArray()) {
                JsonObject c = element.getAsJsonObject();
                if (c.get("commodityName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                        && (category.isEmpty() || category.equals(c.get("categoryCode").getAsString()))) {
                    matches.add(c);
                }
            }
            int size = Math.max(1, request.intParam("pageSize", 10));
            int page = Math.max(1, request.intParam("pageNum", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matches.size(), page * size); i++) {
                JsonObject row = matches.get(i).deepCopy();
                row.add("commission", row.get("commissionPrice"));
                rows.add(row);
            }
            JsonObject payload = new JsonObject();
            payload.add("commodityList", rows);
            payload.addProperty("relCount", String.valueOf(matches.size()));
            return BackendServer.Response.json(sumisResult(null, payload));
        });

        // one commodity by commodityCode (and supplierCode when given)
        server.register("/sumis-web/xStore/SG/commodity/commodityInfo.json", request -> {
            String code = request.param("commodityCode", "");
            String supplier = given(request.param("supplierCode", ""));
            for (JsonElement element : data.get("shop_commodities").getAsJsonArray()) {
                JsonObject c = element.getAsJsonObject();
                if (code.equals(c.get("commodityCode").getAsString())
                        && (supplier.isEmpty() || supplier.equals(c.get("supplierCode").getAsString()))) {
                    JsonObject detail = c.deepCopy();
                    detail.add("catalogCode", c.get("categoryCode"));
                    JsonObject pics = new JsonObject();
                    pics.add("1", c.get("picUrl"));
                    detail.add("commodityPic", pics);
                    JsonObject payload = new JsonObject();
                    payload.add("commodityDetail", detail);
                    return BackendServer.Response.json(sumisResult(null, payload));
                }
            }
            return BackendServer.Response.json(sumisResult("no commodity " + code, null));
        });
    }

    /** Parameters the app sends as the text "null" when it has no value count as absent. */
    private static String given(String value) {
        return "null".equals(value) ? "" : value;
    }

    private static double[] location(BackendServer.Request request) {
        try {
            return new double[]{Double.parseDouble(request.param("locLng", "")), Double.parseDouble(request.param("locLat", ""))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between a location and a place with lng/lat (or locLng/locLat). */
    private static double distance(double[] at, JsonObject place) {
        double lng = Double.parseDouble((place.has("locLng") ? place.get("locLng") : place.get("lng")).getAsString());
        double lat = Double.parseDouble((place.has("locLat") ? place.get("locLat") : place.get("lat")).getAsString());
        double dLat = Math.toRadians(lat - at[1]);
        double dLng = Math.toRadians(lng - at[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(at[1])) * Math.cos(Math.toRadians(lat))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject nsResult(String code, String message, JsonObject payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        if (message != null) {
            answer.addProperty("resultMsg", message);
        }
        if (payload != null) {
            answer.add("resultData", payload);
        }
        return answer;
    }

    private static JsonObject sumisResult(String error, JsonObject payload) {
        JsonObject head = new JsonObject();
        head.addProperty("successFlg", error == null ? "1" : "0");
        if (error != null) {
            head.addProperty("errorMsg", error);
        }
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }
}
