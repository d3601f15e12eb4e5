package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the SoDa shell's tabs (com.mivaro.mobile.snsoda.snsoda) on the stand-in backend:
 * the daily-push template, the invite link with its poster pictures, the CMS pages (growth banner,
 * hot words, home floors), the member's buyers and friends, the commodity lists (category,
 * promotion date, categories, search) and their coupons, the template categories, and the home
 * dialogs' checks (first-three-orders progress and its pop-up, agreement version, level-up,
 * new-user coupon, the home's pop-up), and the materials with their share counts. Data: soda.json, soda_members.json, products.json.
 */
final class SodaEndpoints {

    private SodaEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // the daily-push template of templateId: {code, msg, data: {id, name, headImageUrl}}
        server.register("/supis-web/template/gateway/queryTemplate.do", request -> {
            String templateId = request.param("templateId", "");
            JsonObject templates = data.object("soda").getAsJsonObject("templates");
            if (!templates.has(templateId)) {
                return BackendServer.Response.json(message("0", "no template " + templateId));
            }
            JsonObject template = templates.getAsJsonObject(templateId).deepCopy();
            template.addProperty("id", templateId);
            template.addProperty("headImageUrl", absolute(server, template.get("headImageUrl").getAsString()));
            return BackendServer.Response.json(CoreEndpoints.result("1", template));
        });

        // the logged-in member's invite code and link, with the poster pictures in force (state 1)
        // ordered by their sort value
        server.register("/supis-web/friendShip/private/inviteFriendsLink.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(message("0", custNum == null ? "not logged in" : "no SoDa member"));
            }
            String inviteCode = members.getAsJsonObject(custNum).get("invitationCode").getAsString();
            List<JsonObject> inForce = new ArrayList<>();
            for (JsonElement element : data.object("soda").getAsJsonArray("invitePictures")) {
                JsonObject picture = element.getAsJsonObject();
                if (picture.get("state").getAsInt() == 1) {
                    JsonObject copy = picture.deepCopy();
                    copy.addProperty("imgUrl", absolute(server, picture.get("imgUrl").getAsString()));
                    inForce.add(copy);
                }
            }
            inForce.sort(Comparator.comparingInt(picture -> picture.get("sort").getAsInt()));
            JsonArray ordered = new JsonArray();
            inForce.forEach(ordered::add);
            JsonObject pics = new JsonObject();
            pics.addProperty("areaId", "invite");
            pics.add("contents", ordered);
            JsonObject payload = new JsonObject();
            payload.addProperty("inviteCode", inviteCode);
            payload.addProperty("inviteLink", server.getBaseUrl() + "invite.html?inviteCode=" + inviteCode);
            payload.add("inviteLinkPics", pics);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // CMS pages (scms/api/app/<page>.json): {code, data: [modules {modelFullCode, tag}]}, pictures
        // and relative links on this server
        server.register("/scms/api/app/", request -> {
            String page = request.path.substring("/scms/api/app/".length()).replace(".json", "");
            JsonObject pages = data.object("soda").getAsJsonObject("cms");
            if (!pages.has(page)) {
                return BackendServer.Response.json(message("0", "no page " + page));
            }
            JsonArray modules = pages.getAsJsonArray(page).deepCopy();
            for (JsonElement module : modules) {
                for (JsonElement tag : module.getAsJsonObject().getAsJsonArray("tag")) {
                    JsonObject element = tag.getAsJsonObject();
                    for (String key : new String[]{"picUrl", "linkUrl"}) {
                        if (element.has(key)) {
                            element.addProperty(key, absolute(server, element.get(key).getAsString()));
                        }
                    }
                }
            }
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("data", modules);
            return BackendServer.Response.json(answer);
        });

        // the logged-in member's buyers and friends, paged: {isLastPage, invitationCount, buyers|friends}
        for (final String kind : new String[]{"buyers", "friends"}) {
            server.register("/supis-web/raider/private/my" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + ".do", request -> {
                String custNum = request.loggedInCustNum();
                if (custNum == null) {
                    return BackendServer.Response.json(message("0", "not logged in"));
                }
                JsonObject people = data.object("soda").getAsJsonObject(kind);
                JsonArray all = people.has(custNum) ? people.getAsJsonArray(custNum) : new JsonArray();
                List<JsonElement> list = new ArrayList<>();
                all.forEach(list::add);
                int size = Math.max(1, request.intParam("size", 20));
                int page = Math.max(1, request.intParam("page", 1));
                JsonObject payload = new JsonObject();
                payload.addProperty("isLastPage", page * size >= list.size() ? 1 : 0);
                payload.addProperty("invitationCount", list.size());
                JsonArray onPage = new JsonArray();
                for (JsonElement person : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
                    JsonObject copy = person.getAsJsonObject().deepCopy();
                    copy.addProperty("face", absolute(server, copy.get("face").getAsString()));
                    onPage.add(copy);
                }
                payload.add(kind, onPage);
                return BackendServer.Response.json(CoreEndpoints.result("1", payload));
            });
        }

        // commodities of a category (template gateway), of a category on a promotion date, of
        // several categories, and SoDa search by keyword with its sort: one page of
        // {isLastPage, commodityInfoDtoList}
        server.register("/supis-web/template/gateway/queryCommodity.do", request ->
                commodityPage(server, request, products(data, request.param("categroyId", ""), null), null));
        // the promotion of the date asked (yyyy-MM-dd): the products of the categories promoted on
        // its day of the week (promotionDays), of categroyId only when it names one of them (the
        // daily hot sales ask with their own channel id)
        server.register("/supis-web/template/gateway/queryCommodityByDate.do", request -> {
            String category = data.object("soda").getAsJsonObject("promotionDays").has(request.param("categroyId", ""))
                    ? request.param("categroyId", "") : "";
            String day;
            try {
                day = java.time.LocalDate.parse(request.param("date", "")).getDayOfWeek().name();
            } catch (java.time.format.DateTimeParseException e) {
                return commodityPage(server, request, new ArrayList<>(), null);
            }
            List<JsonObject> promoted = new ArrayList<>();
            for (java.util.Map.Entry<String, JsonElement> days : data.object("soda").getAsJsonObject("promotionDays").entrySet()) {
                for (JsonElement promotedDay : days.getValue().getAsJsonArray()) {
                    if ((category.isEmpty() || category.equals(days.getKey())) && promotedDay.getAsString().equals(day)) {
                        promoted.addAll(products(data, days.getKey(), null));
                    }
                }
            }
            return commodityPage(server, request, promoted, null);
        });
        server.register("/api/soda/commodity/queryCommodityListByCategroyIds.json", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (String category : request.param("categroyIds", "").split(",")) {
                found.addAll(products(data, category.trim(), null));
            }
            return commodityPage(server, request, found, null);
        });
        server.register("/supis-web/sodaSearch/gateway/searchSodaList.do", request ->
                commodityPage(server, request, products(data, null, request.param("searchKey", "")), request.param("sort", "zonghe")));

        // the member's first-three-orders progress; the pop-up flag holds until the pop-up is submitted
        final Set<String> popupsShown = ConcurrentHashMap.newKeySet();
        server.register("/supis-web/sodaTop3OrderProgress/private/queryTop3OrderProgress.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject orders = data.object("soda").getAsJsonObject("orders");
            if (custNum == null || !orders.has(custNum)) {
                return BackendServer.Response.json(message("0", custNum == null ? "not logged in" : "no orders"));
            }
            JsonObject progress = orders.getAsJsonObject(custNum).deepCopy();
            progress.addProperty("popupFlag", progress.get("orderCount").getAsInt() >= 3 && !popupsShown.contains(custNum));
            return BackendServer.Response.json(CoreEndpoints.result("1", progress));
        });
        server.register("/supis-web/propUp/private/popupRelSubmit.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(message("0", "not logged in"));
            }
            popupsShown.add(custNum);
            return BackendServer.Response.json(CoreEndpoints.result("1", null));
        });

        // the SoDa agreement: whether the member must still agree to its current version, and agreeing
        final Map<String, String> agreedVersions = new ConcurrentHashMap<>();
        server.register("/supis-web/agreement/private/sodaAgreement.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(message("0", "not logged in"));
            }
            // "true": the member has not agreed to the current version yet
            String version = data.object("soda").get("agreementVersion").getAsString();
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.addProperty("data", String.valueOf(!version.equals(agreedVersions.get(custNum))));
            return BackendServer.Response.json(answer);
        });
        server.register("/supis-web/agreement/private/setSodaAgreeVer.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(message("0", "not logged in"));
            }
            String version = data.object("soda").get("agreementVersion").getAsString();
            agreedVersions.put(custNum, version);
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.addProperty("data", version);
            return BackendServer.Response.json(answer);
        });

        // level-up: answered once per new level (the level the member last saw is remembered)
        final Map<String, Integer> seenLevels = new ConcurrentHashMap<>();
        server.register("/supis-web/sodaLevelUp/private/isLevelUp.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject levels = data.object("soda").getAsJsonObject("levels");
            if (custNum == null || !levels.has(custNum)) {
                return BackendServer.Response.json(message("0", custNum == null ? "not logged in" : "no level"));
            }
            JsonObject level = levels.getAsJsonObject(custNum);
            int current = level.get("currentLevel").getAsInt();
            int original = seenLevels.containsKey(custNum) ? seenLevels.get(custNum) : level.get("originalLevel").getAsInt();
            seenLevels.put(custNum, current);
            JsonObject payload = new JsonObject();
            payload.addProperty("levelUp", current > original);
            payload.addProperty("currentLevel", current);
            payload.addProperty("originalLevel", original);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // whether the member may still receive the new-user coupon
        server.register("/supis-web/sodaCoupon/private/judgeCouponAvailableReceive.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject coupons = data.object("soda").getAsJsonObject("newUserCoupons");
            if (custNum == null || !coupons.has(custNum)) {
                return BackendServer.Response.json(message("0", custNum == null ? "not logged in" : "no coupon"));
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", coupons.getAsJsonObject(custNum)));
        });

        // the categories of a template: [{id, name, icon, isShow}]
        server.register("/supis-web/template/gateway/queryCategroy.do", request -> {
            JsonObject templates = data.object("soda").getAsJsonObject("templateCategories");
            String templateId = request.param("templateId", "");
            if (!templates.has(templateId)) {
                return BackendServer.Response.json(message("0", "no template " + templateId));
            }
            JsonArray categories = templates.getAsJsonArray(templateId).deepCopy();
            for (JsonElement category : categories) {
                JsonObject item = category.getAsJsonObject();
                item.addProperty("icon", absolute(server, item.get("icon").getAsString()));
            }
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("data", categories);
            return BackendServer.Response.json(answer);
        });

        // materials (videos with their product), newest first, paged; with a productCode, those of
        // that good (leading zeros aside):
        // {code, data: {products: [{refOuterContId, videoAddress, ..., coverPics, product}]}}
        server.register("/supis-web/material/gateway/queryUnionContentVideo.do", request -> {
            String productCode = request.param("productCode", "").replaceFirst("^0+", "");
            List<JsonObject> materials = new ArrayList<>();
            for (JsonElement element : data.object("soda").getAsJsonArray("materials")) {
                if (productCode.isEmpty() || productCode.equals(element.getAsJsonObject().get("commodityCode").getAsString().replaceFirst("^0+", ""))) {
                    materials.add(element.getAsJsonObject());
                }
            }
            materials.sort(Comparator.comparingLong((JsonObject material) -> material.get("publishTime").getAsLong()).reversed());
            int size = Math.max(1, request.intParam("size", 10));
            int page = Math.max(1, request.intParam("page", 1));
            JsonArray products = new JsonArray();
            for (JsonObject material : materials.subList(Math.min(materials.size(), (page - 1) * size), Math.min(materials.size(), page * size))) {
                JsonObject item = material.deepCopy();
                item.remove("shareCnt");
                String commodityCode = item.remove("commodityCode").getAsString();
                for (String key : new String[]{"videoAddress", "anchorLogo"}) {
                    item.addProperty(key, absolute(server, item.get(key).getAsString()));
                }
                for (JsonElement cover : item.getAsJsonArray("coverPics")) {
                    cover.getAsJsonObject().addProperty("url", absolute(server, cover.getAsJsonObject().get("url").getAsString()));
                }
                if (item.has("imgs")) {
                    // a note's pictures: the main one and the further ones
                    JsonObject imgs = item.getAsJsonObject("imgs");
                    List<JsonObject> pictures = new ArrayList<>();
                    pictures.add(imgs.getAsJsonObject("mainImgData"));
                    imgs.getAsJsonArray("plusImgData").forEach(plus -> pictures.add(plus.getAsJsonObject()));
                    for (JsonObject picture : pictures) {
                        for (String key : new String[]{"imageUrl", "smallImageUrl"}) {
                            picture.addProperty(key, absolute(server, picture.get(key).getAsString()));
                        }
                    }
                }
                for (JsonObject product : products(data, null, null)) {
                    if (product.get("commodityCode").getAsString().equals(commodityCode)) {
                        JsonObject copy = product.deepCopy();
                        copy.addProperty("picUrl", server.getBaseUrl() + "images/product_" + commodityCode + ".png");
                        // the material rows multiply the price by the rate: a fraction
                        copy.addProperty("commissionRate", DetailEndpoints.rate(product));
                        item.add("product", copy);
                    }
                }
                products.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.add("products", products);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // share counts of the materials "contentIds" (comma separated): [{contentId, shareCnt}]
        server.register("/supis-web/material/share.do", request -> {
            JsonArray counts = new JsonArray();
            for (String contentId : request.param("contentIds", "").split(",")) {
                for (JsonElement element : data.object("soda").getAsJsonArray("materials")) {
                    JsonObject material = element.getAsJsonObject();
                    if (material.get("refOuterContId").getAsString().equals(contentId.trim())) {
                        JsonObject count = new JsonObject();
                        count.addProperty("contentId", contentId.trim());
                        count.addProperty("shareCnt", material.get("shareCnt").getAsInt());
                        counts.add(count);
                    }
                }
            }
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("data", counts);
            return BackendServer.Response.json(answer);
        });

        // the member's WeChat number and QR code picture (multipart: wechatNumber, imgFile); the
        // picture is kept in memory and served back under /images/wxqr/
        final Map<String, byte[]> qrCodes = new ConcurrentHashMap<>();
        server.register("/supis-web/memberUpdateInfo/private/updateMemberWechatInfo.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(message("0", custNum == null ? "not logged in" : "no SoDa member"));
            }
            JsonObject member = members.getAsJsonObject(custNum);
            JsonObject payload = new JsonObject();
            // the number page sends the number as a plain parameter
            String wechatNumber = part(request.body, "wechatNumber") != null ? part(request.body, "wechatNumber") : request.param("wechatNumber", null);
            if (wechatNumber != null) {
                member.addProperty("weChatNo", wechatNumber.trim());
            }
            String picture = part(request.body, "imgFile");
            if (picture != null && !picture.isEmpty()) {
                // the body is kept as text, so binary bytes may not survive
                qrCodes.put(custNum, picture.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                String url = server.getBaseUrl() + "images/wxqr/" + custNum + ".jpg";
                member.addProperty("weChatUrl", url);
                payload.addProperty("imageUrl", url);
                payload.addProperty("url", url);
            }
            // the number task reads code, the mine page's picture upload head.successFlg and data.url
            JsonObject answer = CoreEndpoints.result("1", payload);
            JsonObject head = new JsonObject();
            head.addProperty("successFlg", "1");
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        });
        server.register("/images/wxqr/", request -> {
            byte[] picture = qrCodes.get(request.path.substring("/images/wxqr/".length()).replace(".jpg", ""));
            return picture == null ? BackendServer.Response.status(404, "no picture") : BackendServer.Response.bytes("image/jpeg", picture);
        });

        // the home's pop-up for the member's level: the first of data/home.json "popUps" whose
        // custLevels hold it (none listed: any level), a commodity pop-up with its good's codes,
        // price, commission and rate (a fraction)
        server.register("/supis-web/homepageAdPop/private/querySodaAppHomepageAdPop.do", request -> {
            String level = request.param("level", "");
            for (JsonElement element : data.object("home").getAsJsonArray("popUps")) {
                JsonObject popUp = element.getAsJsonObject().deepCopy();
                JsonArray levels = popUp.getAsJsonArray("custLevels");
                if (levels.size() > 0 && !levels.contains(new com.google.gson.JsonPrimitive(level))) {
                    continue;
                }
                popUp.remove("custLevels");
                popUp.addProperty("level", level);
                if (popUp.has("commodityCode")) {
                    JsonObject good = products(data, null, null).stream()
                            .filter(p -> p.get("commodityCode").equals(popUp.get("commodityCode"))).findFirst().orElse(null);
                    if (good == null) {
                        continue;
                    }
                    for (String key : new String[]{"supplierCode", "price", "snPrice", "productType", "priceTypeCode"}) {
                        popUp.add(key, good.get(key));
                    }
                    popUp.add("commission", good.get("commissionPrice"));
                    popUp.addProperty("rate", DetailEndpoints.rate(good));
                    popUp.addProperty("popImageUrl", "/images/product_" + good.get("commodityCode").getAsString() + ".png");
                }
                for (String key : new String[]{"popImageUrl", "activityUrl"}) {
                    if (popUp.has(key)) {
                        popUp.addProperty(key, absolute(server, popUp.get(key).getAsString()));
                    }
                }
                return BackendServer.Response.json(CoreEndpoints.result("1", popUp));
            }
            return BackendServer.Response.json(message("0", "no pop-up"));
        });

        // coupons of the products "[commodityCode_supplierCode_..., ...]":
        // {code, sodaCoupon: [{data: {couponCommodityList: [{commodityCode, supplierCode, couponData}]}}]}
        server.register("/api/soda/promotionCoupon/queryParticularCouponInfo.json", request -> {
            JsonObject coupons = data.object("soda").getAsJsonObject("coupons");
            JsonArray list = new JsonArray();
            String products = request.param("products", "").replace("[", "").replace("]", "");
            for (String product : products.split(",")) {
                String[] parts = product.trim().split("_");
                if (parts.length >= 2 && coupons.has(parts[0])) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("commodityCode", parts[0]);
                    coupon.addProperty("supplierCode", parts[1]);
                    coupon.add("couponData", coupons.getAsJsonObject(parts[0]));
                    list.add(coupon);
                }
            }
            JsonObject module = new JsonObject();
            JsonObject moduleData = new JsonObject();
            moduleData.add("couponCommodityList", list);
            module.add("data", moduleData);
            JsonArray sodaCoupon = new JsonArray();
            sodaCoupon.add(module);
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("sodaCoupon", sodaCoupon);
            return BackendServer.Response.json(answer);
        });
    }

    /** The content of the multipart form part named name, or null when the body has none. */
    private static String part(String body, String name) {
        int header = body.indexOf("name=\"" + name + "\"");
        if (header < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", header);
        int end = body.indexOf("\r\n--", start + 4);
        return start < 0 || end < 0 ? null : body.substring(start + 4, end);
    }

    /** Products of a category (null: any) whose name holds the keyword (null: any). */
    static List<JsonObject> products(DataSet data, String category, String keyword) throws java.io.IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.get("products").getAsJsonArray()) {
            JsonObject product = element.getAsJsonObject();
            if ((category == null || product.has("categoryId") && category.equals(product.get("categoryId").getAsString()))
                    && (keyword == null || product.get("commodityName").getAsString().toLowerCase().contains(keyword.toLowerCase()))) {
                found.add(product);
            }
        }
        return found;
    }

    /** One page (page, size) of the commodities in the order the sort names. */
    private static BackendServer.Response commodityPage(BackendServer server, BackendServer.Request request, List<JsonObject> found, String sort) {
        sort(found, sort, "price");
        int size = Math.max(1, request.intParam("size", 10));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (JsonObject product : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            JsonObject copy = product.deepCopy();
            copy.addProperty("picUrl", server.getBaseUrl() + "images/product_" + product.get("commodityCode").getAsString() + ".png");
            // the cards multiply the price by the rate: a fraction
            copy.addProperty("commissionRate", DetailEndpoints.rate(product));
            list.add(copy);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("isLastPage", page * size >= found.size() ? "1" : "0");
        payload.add("commodityInfoDtoList", list);
        return BackendServer.Response.json(CoreEndpoints.result("1", payload));
    }

    /**
     * Orders the goods as the search sorts name it (price-asc, price-desc, xiaoliang-desc,
     * yongjin-desc, commission-desc; any other keeps the data set's order); priceField names the
     * goods' price.
     */
    static void sort(List<JsonObject> found, String sort, String priceField) {
        Comparator<JsonObject> order = null;
        if ("price-asc".equals(sort) || "price-desc".equals(sort)) {
            order = Comparator.comparingDouble(product -> number(product, priceField));
        } else if ("xiaoliang-desc".equals(sort)) {
            order = Comparator.comparingDouble(product -> number(product, "monthlySales"));
        } else if ("yongjin-desc".equals(sort)) {
            order = Comparator.comparingDouble(product -> number(product, "commissionRate"));
        } else if ("commission-desc".equals(sort)) {
            order = Comparator.comparingDouble(product -> number(product, "commissionPrice"));
        }
        if (order != null) {
            found.sort(sort.endsWith("-desc") ? order.reversed() : order);
        }
    }

    static double number(JsonObject product, String field) {
        try {
            return Double.parseDouble(product.get(field).getAsString());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static JsonObject message(String code, String msg) {
        JsonObject answer = CoreEndpoints.result(code, null);
        answer.addProperty("msg", msg);
        return answer;
    }

    static String absolute(BackendServer server, String path) {
        return path.startsWith("/") ? server.getBaseUrl() + path.substring(1) : path;
    }
}
