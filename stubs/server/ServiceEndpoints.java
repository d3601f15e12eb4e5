package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the service layer (com.mivaro.service, base, abtest) on the stand-in backend:
 * A/B test programmes in the shape ABTestManager reads ({test key: {test version: {planCode}}}),
 * the app settings (switches) of SwitchConfigRequest, product pictures, areas, and the member's
 * id and SoDa profile.
 */
final class ServiceEndpoints {

    private ServiceEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // initClientAb_<appId>_11_<appVersion>.html: every test with its default plan
        server.register("/ssbs-web/ab/initClientAb_", request -> {
            String[] parts = request.path.substring("/ssbs-web/ab/initClientAb_".length()).replace(".html", "").split("_");
            JsonObject app = parts.length == 3 ? app(data, parts[0]) : null;
            if (app == null || !contains(app.getAsJsonArray("versions"), parts[2])) {
                return BackendServer.Response.json(CoreEndpoints.result("4", null));
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", programme(app, null)));
        });

        // the user's programme: the plan of each test follows from the customer number (else the
        // device id), so one user keeps one plan
        server.register("/ssbs-web/ab/getClientAbTest.do", request -> {
            JsonObject app = app(data, request.param("appId", ""));
            String custNo = request.param("custNo", "");
            String user = custNo.isEmpty() ? request.param("deviceId", "") : custNo;
            if (app == null || user.isEmpty()) {
                return BackendServer.Response.json(CoreEndpoints.result("0", null));
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", programme(app, user)));
        });

        // the programme tag (v9) of an app version; a new tag makes the app fetch its programme
        server.register("/mpcs/apv/queryAPV.do", request -> {
            JsonObject app = app(data, request.param("appId", ""));
            JsonObject apv = app == null ? null : app.getAsJsonObject("apv");
            String version = request.param("appVersion", "");
            if (apv == null || !apv.has(version)) {
                return BackendServer.Response.json(CoreEndpoints.result("0", null));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("v9", apv.get(version).getAsString());
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // app settings of a settings key: {"data": {"switchs": [{key, value, desc}]}}
        server.register("/supis-web/commonComponents/configByJson.do", request -> {
            JsonObject settings = data.object("app_settings");
            String key = request.param("key", "");
            if (!settings.has(key)) {
                return BackendServer.Response.json(CoreEndpoints.result("0", null));
            }
            JsonObject payload = new JsonObject();
            payload.add("switchs", settings.getAsJsonArray(key));
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // product pictures (ImageUrlBuilder): <vendor>-<partNum>_<index>_<size>x<size>.jpg is the
        // picture images/product_<partNum>.png of the data set, else the picture the data set
        // names for the good (products.json picUrl, category.json goods' cmmdtyUrl,
        // shop_commodities.json picUrl)
        server.register("/uimg/b2c/newcatentries/", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            int dash = name.indexOf('-');
            int underscore = name.indexOf('_', dash + 1);
            String code = dash < 0 || underscore < 0 ? "" : name.substring(dash + 1, underscore);
            File file = code.isEmpty() ? null : data.file("images/product_" + code + ".png");
            List<JsonElement> goods = new ArrayList<JsonElement>();
            data.get("products").getAsJsonArray().forEach(goods::add);
            data.object("category").getAsJsonArray("goods").forEach(goods::add);
            data.get("shop_commodities").getAsJsonArray().forEach(goods::add);
            for (JsonElement element : goods) {
                JsonObject good = element.getAsJsonObject();
                JsonElement picture = good.has("picUrl") ? good.get("picUrl") : good.get("cmmdtyUrl");
                if (file == null && good.get("commodityCode").getAsString().equals(code) && picture != null) {
                    file = data.file(picture.getAsString().substring(1));
                }
            }
            if (file == null) {
                return BackendServer.Response.status(404, "no picture " + name);
            }
            return BackendServer.Response.bytes("image/png", Files.readAllBytes(file.toPath()));
        });

        // the small shop's city list: every city of the areas grouped A to Z by its pinyin's first
        // letter; the hot cities are each province's first city
        server.register("/nsafs-web/city/citylist.htm", request -> {
            java.util.TreeMap<String, JsonArray> letters = new java.util.TreeMap<String, JsonArray>();
            JsonArray hot = new JsonArray();
            for (JsonElement province : data.get("areas").getAsJsonArray()) {
                JsonArray cities = province.getAsJsonObject().getAsJsonArray("children");
                for (int i = 0; i < cities.size(); i++) {
                    JsonObject city = cities.get(i).getAsJsonObject();
                    String letter = city.get("pinyin").getAsString().substring(0, 1).toUpperCase(java.util.Locale.ROOT);
                    JsonObject item = new JsonObject();
                    item.add("arsName", city.get("name"));
                    item.addProperty("arsNameFirst", letter);
                    item.add("arsLng", city.get("lng"));
                    item.add("arsLat", city.get("lat"));
                    if (i == 0) {
                        hot.add(item);
                    }
                    if (!letters.containsKey(letter)) {
                        letters.put(letter, new JsonArray());
                    }
                    letters.get(letter).add(item);
                }
            }
            JsonArray groups = new JsonArray();
            for (java.util.Map.Entry<String, JsonArray> letter : letters.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("arsNameFirst", letter.getKey());
                group.add("cityList", letter.getValue());
                groups.add(group);
            }
            JsonObject payload = new JsonObject();
            payload.add("hotCityList", hot);
            payload.add("cityList", groups);
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", "0");
            answer.add("resultData", payload);
            return BackendServer.Response.json(answer);
        });

        // areas (SelectAreaDialog): the children of parentCode, the provinces without one
        server.register("/api/area/queryAreaList.do", request -> {
            JsonArray level = data.get("areas").getAsJsonArray();
            String parentCode = request.param("parentCode", "");
            if (!parentCode.isEmpty()) {
                level = children(level, parentCode);
            }
            if (level == null) {
                return BackendServer.Response.json(CoreEndpoints.result("0", null));
            }
            JsonArray areas = new JsonArray();
            for (JsonElement element : level) {
                JsonObject area = element.getAsJsonObject().deepCopy();
                area.remove("children");
                areas.add(area);
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", areas));
        });

        // the logged-in member's member id, and whether the member leads a group
        server.register("/api/member/queryMemberId.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject answer = new JsonObject();
            if (custNum == null) {
                answer.addProperty("code", "fail");
                answer.addProperty("msg", "not logged in");
                return BackendServer.Response.json(answer);
            }
            JsonObject members = data.object("soda_members");
            JsonObject member = members.has(custNum) ? members.getAsJsonObject(custNum) : new JsonObject();
            answer.addProperty("code", "success");
            answer.addProperty("memberId", "M" + custNum);
            answer.addProperty("groupMember", member.has("groupMember") && member.get("groupMember").getAsBoolean());
            return BackendServer.Response.json(answer);
        });

        // the logged-in member's SoDa profile
        server.register("/supis-web/memberInfoQuery/private/getSodaMemberInfo.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                JsonObject answer = CoreEndpoints.result("0", null);
                answer.addProperty("msg", custNum == null ? "not logged in" : "no SoDa member");
                return BackendServer.Response.json(answer);
            }
            JsonObject member = members.getAsJsonObject(custNum).deepCopy();
            member.addProperty("custNum", custNum);
            member.addProperty("headUrl", server.getBaseUrl().replaceAll("/$", "") + member.get("headUrl").getAsString());
            return BackendServer.Response.json(CoreEndpoints.result("1", member));
        });
    }

    /**
     * With no user every test gets its default plan.
     */
    private static JsonObject programme(JsonObject app, String user) {
        JsonObject programme = new JsonObject();
        for (JsonElement element : app.getAsJsonArray("tests")) {
            JsonObject test = element.getAsJsonObject();
            String key = test.get("key").getAsString();
            JsonArray plans = test.getAsJsonArray("plans");
            String plan = user == null ? test.get("defaultPlan").getAsString()
                    : plans.get(Math.floorMod((user + "#" + key).hashCode(), plans.size())).getAsString();
            JsonObject planObject = new JsonObject();
            planObject.addProperty("planCode", plan);
            JsonObject versions = new JsonObject();
            versions.add(test.get("version").getAsString(), planObject);
            programme.add(key, versions);
        }
        return programme;
    }

    private static JsonArray children(JsonArray areas, String code) {
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("code").getAsString().equals(code)) {
                return area.has("children") ? area.getAsJsonArray("children") : new JsonArray();
            }
            JsonArray found = area.has("children") ? children(area.getAsJsonArray("children"), code) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject app(DataSet data, String appId) throws java.io.IOException {
        JsonObject apps = data.object("ab_programmes").getAsJsonObject("apps");
        return apps.has(appId) ? apps.getAsJsonObject(appId) : null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
