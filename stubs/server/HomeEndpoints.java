package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the old shell's home tab on the stand-in backend, over data/home.json: the home
 * combination (category tabs), the CMS pages of home A (tuike406/409) and home B (Btuike + the
 * environment's biz code) with the search word module added, the CPM search default word, the
 * coupons of the asked goods (data/coupons.json by data/home.json's commodity-to-activity map),
 * and the member's exclusive high-commission activity (only members of the activity get one).
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        server.register("/api/tuike/homepage/combination.json", request -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement tab : data.object("home").getAsJsonArray("tabs")) {
                JsonObject item = new JsonObject();
                item.add("id", tab.getAsJsonObject().get("id"));
                item.add("name", tab.getAsJsonObject().get("name"));
                item.add("tag", tab.getAsJsonObject().get("tag"));
                tabs.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.add("categoryList", tabs);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        for (String page : new String[]{"tuike406", "tuike409", "Btuike425", "Btuike427", "Btuike428"}) {
            final String modules = page.startsWith("B") ? "cmsB" : "cmsA";
            server.register("/scms/api/app/" + page + ".json", request -> {
                JsonArray answerModules = new JsonArray();
                answerModules.add(searchModule(data));
                for (JsonElement module : data.object("home").getAsJsonArray(modules)) {
                    answerModules.add(absoluteLinks(server, module.getAsJsonObject().deepCopy()));
                }
                JsonObject answer = CoreEndpoints.result("1", null);
                answer.add("data", answerModules);
                return BackendServer.Response.json(answer);
            });
        }

        server.register("/cpm/getMCpmDefaultWords", request -> {
            JsonArray modules = new JsonArray();
            modules.add(searchModule(data));
            JsonObject answer = CoreEndpoints.result("0", null);
            answer.add("data", modules);
            return BackendServer.Response.json(answer);
        });

        // products: "[code,code...]" or "[code_supplier,...]"
        server.register("/api/tuike/promotionCoupon/queryCouponInfo.json", request -> {
            JsonObject couponOf = data.object("home").getAsJsonObject("coupons");
            JsonArray list = new JsonArray();
            String products = request.param("products", "").replace("[", "").replace("]", "");
            for (String product : products.split(",")) {
                String code = product.trim().split("_")[0];
                if (code.isEmpty() || !couponOf.has(code)) {
                    continue;
                }
                JsonObject coupon = coupon(data, couponOf.get(code).getAsString());
                JsonObject good = product(data, code);
                if (coupon == null || good == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("commodityCode", code);
                item.add("supplierCode", good.get("supplierCode"));
                item.add("activityId", coupon.get("actId"));
                item.add("activitySecretKey", coupon.get("actKey"));
                item.addProperty("couponShowType", "1");
                item.add("couponText", coupon.get("name"));
                item.add("couponRemainingAmount", coupon.get("stock"));
                list.add(item);
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", list));
        });

        // content: text with product links ".../<commodityCode>.html"; each link of a known product
        // becomes the member's share link, the others are listed in failList
        server.register("/supis-web/convert/private/sodaOneKeyConvertLinks.do", request -> {
            String custNum = request.loggedInCustNum() == null ? "guest" : request.loggedInCustNum();
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("https?://\\S*?/(\\d+)\\.html")
                    .matcher(request.param("content", ""));
            StringBuffer converted = new StringBuffer();
            JsonArray failed = new JsonArray();
            int found = 0;
            while (link.find()) {
                found++;
                if (product(data, link.group(1)) == null) {
                    failed.add(link.group());
                    continue;
                }
                link.appendReplacement(converted, server.getBaseUrl() + "s/" + link.group(1) + "?u=" + custNum);
            }
            link.appendTail(converted);
            JsonObject payload = new JsonObject();
            payload.addProperty("flag", found == 0 ? "-1" : failed.size() == 0 ? "1" : "0");
            payload.addProperty("msg", found == 0 ? "no link to convert" : "");
            payload.addProperty("convertContent", converted.toString());
            payload.add("failList", failed);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        server.register("/sumis-web/mechanism/private/activiteInfo.do", request -> {
            JsonObject activity = data.object("home").getAsJsonObject("highCommission");
            String custNum = request.loggedInCustNum();
            boolean member = false;
            for (JsonElement one : activity.getAsJsonArray("members")) {
                member |= one.getAsString().equals(custNum);
            }
            if (!member) {
                return BackendServer.Response.json(CoreEndpoints.result("0", null));
            }
            JsonObject payload = new JsonObject();
            payload.add("activeId", activity.get("activeId"));
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });
    }

    private static JsonObject searchModule(DataSet data) throws java.io.IOException {
        JsonObject module = new JsonObject();
        module.addProperty("modelFullCode", "tuike_search");
        JsonArray tag = new JsonArray();
        tag.add(data.object("home").getAsJsonObject("searchWord").deepCopy());
        module.add("tag", tag);
        return module;
    }

    private static JsonObject absoluteLinks(BackendServer server, JsonObject module) {
        for (JsonElement tag : module.getAsJsonArray("tag")) {
            JsonObject element = tag.getAsJsonObject();
            for (String key : new String[]{"picUrl", "linkUrl", "elementDesc"}) {
                if (element.has(key) && element.get(key).getAsString().startsWith("/")) {
                    element.addProperty(key, server.getBaseUrl() + element.get(key).getAsString());
                }
            }
        }
        return module;
    }

    private static JsonObject coupon(DataSet data, String actId) throws java.io.IOException {
        for (JsonElement coupon : data.get("coupons").getAsJsonArray()) {
            if (coupon.getAsJsonObject().get("actId").getAsString().equals(actId)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject product(DataSet data, String code) throws java.io.IOException {
        for (JsonElement good : data.get("products").getAsJsonArray()) {
            if (good.getAsJsonObject().get("commodityCode").getAsString().equals(code)) {
                return good.getAsJsonObject();
            }
        }
        return null;
    }
}
