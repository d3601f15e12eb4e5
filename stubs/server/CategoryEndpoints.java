package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the category, search, group-buying (pingou) and shop parts on the stand-in
 * backend, over data/category.json (hot words, goods with their category, group price and sale
 * origin, shelf groups, group-buying search settings):
 * hot search words (CMS page tuikehot, and the member's own words for the reported pids),
 * associate words of a typed keyword, the group-buying search settings, keyword search (paged,
 * 10 a page) and recommended goods; the small shop: its shop code, the shelf groups and their goods
 * (paged), the shop-window floor (saved and read back per shop), the recommendation message of a
 * commodity, putting a commodity into groups; the member's store selection (add, ask which codes
 * are in it, one-key share of the store); the group-buying prices and numbers sold, and the
 * goods' commission rates.
 */
final class CategoryEndpoints {

    private CategoryEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        // per shop code: floor name and the window goods' codes in order
        final Map<String, JsonObject> floors = new ConcurrentHashMap<String, JsonObject>();
        // per member (or "guest"): the codes of the store selection
        final Map<String, Set<String>> selections = new ConcurrentHashMap<String, Set<String>>();
        HomeEndpoints.registerStore(server, selections);
        // per shop code and commodity code: recommendation message
        final Map<String, String> messages = new ConcurrentHashMap<String, String>();

        server.register("/scms/api/app/tuikehot.json", request -> {
            JsonObject module = new JsonObject();
            module.addProperty("modelFullCode", "search_hot");
            module.add("tag", data.object("category").getAsJsonArray("hotWords"));
            JsonArray modules = new JsonArray();
            modules.add(module);
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("data", modules);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/search/hotWordsDataGroup.json", request -> {
            JsonObject payload = new JsonObject();
            payload.add("words", data.object("category").getAsJsonArray("memberHotWords"));
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // ds/mobileAssociate/<keyword>-electric.json: the goods names containing the keyword
        server.register("/ds/mobileAssociate/", request -> {
            String name = request.path.substring("/ds/mobileAssociate/".length()).replace("-electric.json", "");
            String keyword = URLDecoder.decode(name, "UTF-8").toLowerCase(Locale.ROOT);
            JsonArray words = new JsonArray();
            for (JsonObject good : goods(data)) {
                String goodName = good.get("commodityName").getAsString();
                if (!keyword.isEmpty() && goodName.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject word = new JsonObject();
                    word.addProperty("keyword", goodName);
                    words.add(word);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("words", words);
            return BackendServer.Response.json(answer);
        });

        server.register("/api/pgs/searchConfig.do", request -> {
            JsonObject config = data.object("category").getAsJsonObject("pingouSearch").deepCopy();
            String[] hot = config.get("hotTitle").getAsString().split(",");
            int count = Math.min(request.intParam("count", hot.length), hot.length);
            config.addProperty("hotTitle", String.join(",", java.util.Arrays.copyOf(hot, count)));
            return BackendServer.Response.json(CoreEndpoints.result("1", config));
        });

        server.register("/api/pgs/search.do", request -> {
            String keyword = request.param("keyword", "").toLowerCase(Locale.ROOT);
            List<JsonObject> hits = new ArrayList<JsonObject>();
            for (JsonObject good : goods(data)) {
                if (!keyword.isEmpty() && good.get("commodityName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    hits.add(item(good, "name", "commodityName", "commodityCode", "commodityCode", "supplierCode", "supplierCode",
                            "origin", "origin", "actionId", "actionId", "sourceType", "sourceType"));
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("items", page(hits, request.intParam("pageIndex", 0), 10));
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        server.register("/api/pgs/recommend.do", request -> {
            JsonArray recommended = new JsonArray();
            for (JsonObject good : goods(data)) {
                if (good.get("memberNum").getAsInt() >= 3) {
                    recommended.add(item(good, "itemName", "commodityName", "productCode", "commodityCode", "venderCode", "supplierCode",
                            "origin", "origin", "actId", "actionId", "memberNum", "memberNum", "price", "pgPrice"));
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("goods", recommended);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // keyword search of the search result page (currIndex from 0, size 10; sorts as SoDa's;
        // the keyword comes URL-encoded once more): {data: {goods, currIndex, isBranch}}
        server.register("/sumis-web/searchCommodity/v2/searchlist.json", request -> {
            List<JsonObject> found = search(server, request, URLDecoder.decode(request.param("searchKey", ""), "UTF-8"), "brandCodeList");
            JsonObject payload = new JsonObject();
            payload.add("goods", page(found, request.intParam("currIndex", 0), Math.max(1, request.intParam("size", 10))));
            payload.addProperty("currIndex", request.intParam("currIndex", 0));
            payload.addProperty("isBranch", "0");
            JsonObject answer = new JsonObject();
            answer.add("data", payload);
            return BackendServer.Response.json(answer);
        });

        // the filter of a keyword: the brands of its goods
        server.register("/sumis-web/searchCommodity/getFilterParam.json", request -> {
            Set<String> codes = new LinkedHashSet<String>();
            for (JsonObject good : search(server, request, request.param("keyword", ""), null)) {
                if (good.has("brandCode")) {
                    codes.add(good.get("brandCode").getAsString());
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("brandList", brands(server, codes));
            payload.add("paramList", new JsonArray());
            return BackendServer.Response.json(head("1", payload));
        });

        // the logos of the brands asked (brandCodes, comma-separated)
        server.register("/sumis-web/searchCommodity/getbrandUrl.json", request -> {
            JsonObject payload = new JsonObject();
            payload.add("brandList", brands(server, java.util.Arrays.asList(request.param("brandCodes", "").split(","))));
            return BackendServer.Response.json(head("1", payload));
        });

        // the keyword search with its promotion tag (pageIndex from 0, pageSize; keyword, sort,
        // brandCode), or with type 1 the group-buying goods of categoryId in the asked sort:
        // {code, data: {search: {head, data: {commodity, currIndex}}, control: {head, data}}}
        server.register("/api/tuike/search/combination.json", request -> {
            List<JsonObject> found = "1".equals(request.param("type", "")) ? pgGoods(server, request.param("categoryId", ""))
                    : search(server, request, request.param("keyword", ""), "brandCode");
            SodaEndpoints.sort(found, request.param("sort", ""), "1".equals(request.param("type", "")) ? "pgPrice" : "price");
            JsonObject result = new JsonObject();
            result.add("commodity", page(found, request.intParam("pageIndex", 0), Math.max(1, request.intParam("pageSize", 10))));
            result.addProperty("currIndex", request.intParam("pageIndex", 0));
            result.addProperty("searchWords", "");
            JsonObject payload = new JsonObject();
            payload.add("search", head("1", result));
            payload.add("control", head("1", new JsonObject()));
            return BackendServer.Response.json(code("1", payload));
        });

        // the keyword search of the second tab (currIndex from 1, size): one page of commodityInfoDtoList
        server.register("/supis-web/search/gateway/searchList.do", request -> {
            List<JsonObject> found = search(server, request, request.param("searchKey", ""), null);
            int pageNo = Math.max(1, request.intParam("currIndex", 1));
            int size = Math.max(1, request.intParam("size", 20));
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNo", pageNo);
            payload.addProperty("pageSize", size);
            payload.addProperty("isLastPage", pageNo * size >= found.size() ? 1 : 0);
            payload.add("commodityInfoDtoList", page(found, pageNo - 1, size));
            return BackendServer.Response.json(code("1", payload));
        });

        // the group-buying channel (both plans' addresses): its banners, a menu per category (the
        // first tab is the featured one) and the goods with a group of three or more
        for (String channel : new String[]{"/api/pgs/channelList.do", "/api/pgs/channelcomView.do"}) {
            server.register(channel, request -> {
                JsonObject answer = code("1", null);
                JsonArray banner = new JsonArray();
                JsonObject advert = new JsonObject();
                advert.addProperty("imageUrl", server.getBaseUrl() + "images/product_2.png");
                advert.addProperty("linkUrl", server.getBaseUrl() + "pingou/featured.html");
                banner.add(advert);
                JsonArray menus = new JsonArray();
                JsonObject featured = new JsonObject();
                featured.addProperty("categoryCode", "featured");
                featured.addProperty("categoryName", "Featured");
                menus.add(featured);
                for (JsonElement category : data.object("category").getAsJsonArray("categories")) {
                    JsonObject menu = new JsonObject();
                    menu.add("categoryCode", category.getAsJsonObject().get("categoryId"));
                    menu.add("categoryName", category.getAsJsonObject().get("categoryName"));
                    menus.add(menu);
                }
                JsonArray recommended = new JsonArray();
                for (JsonObject good : goods(data)) {
                    if (good.get("memberNum").getAsInt() >= 3) {
                        recommended.add(item(good, "itemName", "commodityName", "productCode", "commodityCode", "venderCode", "supplierCode",
                                "origin", "origin", "actId", "actionId", "memberNum", "memberNum", "price", "pgPrice"));
                    }
                }
                answer.add("banner", banner);
                answer.add("menus", menus);
                answer.add("goods", recommended);
                return BackendServer.Response.json(answer);
            });
        }

        // a group-buying category's goods (a category that is not in the data set, such as the
        // featured tab's, gives all of them): categoryGoods.do pages by offset (10 a page, the
        // next offset in the answer), comprehensiveGoods.do and homeGoods.do by page from 1 (10 a
        // page, maxRowNum the count)
        server.register("/api/pgs/categoryGoods.do", request -> {
            List<JsonObject> inCategory = pgGoods(server, request.param("categoryId", ""));
            int offset = Math.max(0, request.intParam("offset", 0));
            JsonArray onPage = new JsonArray();
            for (int i = offset; i < inCategory.size() && i < offset + 10; i++) {
                onPage.add(inCategory.get(i));
            }
            JsonObject payload = new JsonObject();
            payload.add("goods", onPage);
            payload.addProperty("offset", offset + onPage.size());
            return BackendServer.Response.json(code("1", payload));
        });
        for (String goodsPath : new String[]{"/api/pgs/comprehensiveGoods.do", "/api/pgs/homeGoods.do"}) {
            server.register(goodsPath, request -> {
                List<JsonObject> inCategory = pgGoods(server, request.param("categoryId", ""));
                JsonObject payload = new JsonObject();
                payload.addProperty("maxRowNum", inCategory.size());
                payload.add("commodities", page(inCategory, Math.max(1, request.intParam("pageIndex", request.intParam("page", 1))) - 1, 10));
                return BackendServer.Response.json(code("1", payload));
            });
        }

        // the group-buying prices of the goods asked by "-"-joined lists (partnumber, the codes
        // padded to 18 digits, vendor and origin): each group-buying good's group price, its price
        // (a good of an independent origin, 6, 7 or 10, sells at its group price) and list price,
        // picture, number sold and stock left (none left: out of stock)
        server.register("/api/pgs/channelViewDetail.do", request -> {
            String[] vendors = request.param("vendor", "").split("-");
            String[] origins = request.param("origin", "").split("-");
            String[] codes = request.param("partnumber", "").split("-");
            JsonArray prices = new JsonArray();
            for (int i = 0; i < codes.length; i++) {
                JsonObject good = pgGood(data, codes[i], i < vendors.length ? vendors[i] : "");
                if (good == null) {
                    continue;
                }
                JsonObject price = item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode", "pgPrice", "pgPrice",
                        "saledStore", "pgSold", "stockAmount", "pgStock");
                boolean independent = i < origins.length && java.util.Arrays.asList("6", "7", "10").contains(origins[i]);
                price.add("price", independent ? good.get("pgPrice") : good.has("commodityPrice") ? good.get("commodityPrice") : good.get("price"));
                price.add("snPrice", good.has("commodityPrice") ? good.get("commodityPrice") : good.get("snPrice"));
                price.addProperty("invStatus", good.get("pgStock").getAsInt() > 0 ? "1" : "0");
                if (good.has("cmmdtyUrl")) {
                    price.addProperty("picUrl", server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().substring(1));
                }
                prices.add(price);
            }
            return BackendServer.Response.json(code("1", prices));
        });

        // how many of the group-buying goods ("-"-joined codes, padded to 18 digits) were sold
        server.register("/pgs/act/getSaleStore_", request -> {
            JsonArray sales = new JsonArray();
            for (String asked : request.path.substring("/pgs/act/getSaleStore_".length()).replace(".json", "").split("-")) {
                JsonObject good = pgGood(data, asked, "");
                if (good != null) {
                    sales.add(item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode", "saledStore", "pgSold"));
                }
            }
            return BackendServer.Response.json(code("1", sales));
        });

        // the commission rates (fractions) of the listed goods ("[code_supplier,...]"): a good's
        // commission rate, or its commission over its price
        server.register("/sumis-web/commodity/batchQueryCommodityRateV2.json", request -> {
            JsonArray rates = new JsonArray();
            for (String asked : request.param("querys", "").replace("[", "").replace("]", "").split(",")) {
                String[] parts = asked.trim().split("_");
                for (JsonElement element : known(data)) {
                    JsonObject good = element.getAsJsonObject();
                    if (parts.length == 2 && good.get("commodityCode").getAsString().equals(parts[0])
                            && good.get("supplierCode").getAsString().equals(parts[1])) {
                        JsonObject rate = item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode");
                        rate.addProperty("rate", good.has("commissionRate") ? DetailEndpoints.rate(good)
                                : new java.math.BigDecimal(good.get("commissionPrice").getAsString())
                                .divide(new java.math.BigDecimal(good.get("commodityPrice").getAsString()), 4, java.math.RoundingMode.HALF_UP)
                                .stripTrailingZeros().toPlainString());
                        rates.add(rate);
                    }
                }
            }
            JsonObject answer = code("1", null);
            answer.add("resultList", rates);
            return BackendServer.Response.json(answer);
        });

        // the marks of listed goods ("code_supplier_store,..."): each known good with its
        // free-shipping flag
        server.register("/supis-web/commodityMark/batchQueryCommodityMarks.do", request -> {
            JsonArray marks = new JsonArray();
            List<JsonElement> known = known(data);
            for (String asked : request.param("commoditys", "").split(",")) {
                String code = asked.trim().split("_")[0];
                for (JsonElement element : known) {
                    JsonObject good = element.getAsJsonObject();
                    if (good.get("commodityCode").getAsString().equals(code)) {
                        JsonObject mark = item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode");
                        mark.addProperty("baoYou", good.has("baoYou") ? good.get("baoYou").getAsString() : "0");
                        marks.add(mark);
                        break;
                    }
                }
            }
            JsonObject answer = code("1", null);
            answer.add("data", marks);
            return BackendServer.Response.json(answer);
        });

        // the member's shop: its code is "SXP" + the member's number
        server.register("/sumis-web//sxp/private/createSxpShop.do", request -> shopCode(request));
        server.register("/sumis-web/sxp/private/createSxpShop.do", request -> shopCode(request));

        server.register("/api/xiaopu/public/queryShelvesAllGroupCommodity.do", request -> {
            JsonObject payload = new JsonObject();
            payload.add("categoryList", data.object("category").getAsJsonArray("categories"));
            return BackendServer.Response.json(code("1", payload));
        });

        server.register("/api/xiaopu/public/queryShelvesGroupCommodity.do", request -> {
            String groupId = request.param("groupId", "");
            List<JsonObject> inGroup = new ArrayList<JsonObject>();
            for (JsonObject good : goods(data)) {
                if (groupId.equals(good.get("categoryId").getAsString())) {
                    inGroup.add(absolute(server, good));
                }
            }
            int pageNo = Math.max(1, request.intParam("page", 1));
            int size = Math.max(1, request.intParam("size", 20));
            JsonObject payload = new JsonObject();
            payload.add("commodityList", page(inGroup, pageNo - 1, size));
            payload.addProperty("isDone", pageNo * size >= inGroup.size() ? "1" : "0");
            return BackendServer.Response.json(code("1", payload));
        });

        server.register("/xiaopu/private/editFloor.do", request -> {
            String shopCode = request.param("shopCode", "");
            if (shopCode.isEmpty()) {
                return BackendServer.Response.json(code("0", null));
            }
            JsonObject floor = floor(floors, shopCode);
            floor.addProperty("floorName", request.param("floorName", ""));
            floor.add("commodityList", com.google.gson.JsonParser.parseString(request.param("commodityList", "[]")));
            return BackendServer.Response.json(code("1", null));
        });

        // the shop window's name (at most 10 characters, else code 1036) and whether it is shown (display 1 or 0)
        server.register("/xiaopu/private/editFloorName.do", request -> {
            String name = request.param("floorName", "").trim();
            if (request.param("shopCode", "").isEmpty() || name.isEmpty() || name.length() > 10) {
                JsonObject answer = code("1036", null);
                answer.addProperty("msg", "the window name is 1 to 10 characters");
                return BackendServer.Response.json(answer);
            }
            floor(floors, request.param("shopCode", "")).addProperty("floorName", name);
            return BackendServer.Response.json(code("1", null));
        });
        server.register("/xiaopu/private/hideFloor.do", request -> {
            String display = request.param("display", "");
            if (request.param("shopCode", "").isEmpty() || !display.matches("[01]")) {
                return BackendServer.Response.json(code("0", null));
            }
            floor(floors, request.param("shopCode", "")).addProperty("display", display);
            return BackendServer.Response.json(code("1", null));
        });

        server.register("/api/xiaopu/public/queryShelvesFloorCommodity.do", request -> {
            JsonObject floor = floors.get(request.param("shopCode", ""));
            JsonObject payload = new JsonObject();
            payload.addProperty("floorName", floor == null ? "" : floor.get("floorName").getAsString());
            payload.addProperty("display", floor == null ? "1" : floor.get("display").getAsString());
            JsonArray window = new JsonArray();
            if (floor != null) {
                for (JsonElement chosen : floor.getAsJsonArray("commodityList")) {
                    JsonObject good = find(data, chosen.getAsJsonObject().get("commodityCode").getAsString());
                    if (good != null) {
                        window.add(absolute(server, good));
                    }
                }
            }
            payload.add("commodityList", window);
            return BackendServer.Response.json(code("1", payload));
        });

        server.register("/xiaopu/private/editProdRecMes.do", request -> {
            String message = request.param("recommendMessage", "");
            if (message.length() > 50 || find(data, request.param("commodityCode", "")) == null) {
                return BackendServer.Response.json(code("0", null));
            }
            messages.put(request.param("shopCode", "") + "/" + request.param("commodityCode", ""), message);
            JsonObject answer = code("1", null);
            answer.addProperty("msg", message);
            return BackendServer.Response.json(answer);
        });

        server.register("/xiaopu/private/shelvesUp.do", request -> {
            if (request.param("shopCode", "").isEmpty() || find(data, request.param("commodityCode", "")) == null) {
                return BackendServer.Response.json(code("0", null));
            }
            return BackendServer.Response.json(code("1", null));
        });

        server.register("/sumis-web/myselected/addMySelectedCommodity.json", request -> {
            Set<String> selection = selection(selections, request);
            String commodityCode = request.param("commodityCode", "");
            JsonObject head = new JsonObject();
            if (find(data, commodityCode) == null) {
                head.addProperty("successFlg", "0");
                head.addProperty("errorCode", "3002");
            } else if (!selection.add(commodityCode)) {
                head.addProperty("successFlg", "0");
                head.addProperty("errorCode", "3000");
            } else {
                head.addProperty("successFlg", "1");
            }
            JsonObject answer = new JsonObject();
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/myselected/batchQueryIsMySelected.json", request -> {
            Set<String> selection = selection(selections, request);
            JsonArray results = new JsonArray();
            for (String code : request.param("query", "").split("[,_]")) {
                if (!code.isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("commodityCode", code);
                    item.addProperty("selected", selection.contains(code));
                    results.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            JsonObject head = new JsonObject();
            head.addProperty("successFlg", "1");
            answer.add("head", head);
            answer.add("results", results);
            JsonObject payload = new JsonObject();
            payload.add("results", results);
            answer.add("data", payload);
            return BackendServer.Response.json(answer);
        });

        // id: the commodity codes to take out of the member's selection, comma-separated, as a
        // list "[code,code]" or bare
        server.register("/sumis-web/myselected/deleteMySelectedCommodity.json", request -> {
            Set<String> selection = selection(selections, request);
            boolean removed = false;
            for (String code : request.param("id", "").replace("[", "").replace("]", "").split(",")) {
                removed |= selection.remove(code.trim());
            }
            JsonObject head = new JsonObject();
            head.addProperty("successFlg", removed ? "1" : "0");
            head.addProperty("errorMsg", removed ? "" : "not in your selection");
            JsonObject answer = new JsonObject();
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/myselected/onekeyDelete.json", request -> {
            selection(selections, request).clear();
            JsonObject head = new JsonObject();
            head.addProperty("successFlg", "1");
            JsonObject answer = new JsonObject();
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        });

        // Carrefour channel: its second-level categories and one page (page from 1) of its picked goods
        server.register("/supis-web/search/gateway/carrfourCategory.do", request -> {
            JsonArray category = new JsonArray();
            for (JsonElement element : data.object("category").getAsJsonArray("categories")) {
                JsonObject item = new JsonObject();
                item.add("code", element.getAsJsonObject().get("categoryId"));
                item.add("name", element.getAsJsonObject().get("categoryName"));
                item.add("subCategory", new JsonArray());
                category.add(item);
            }
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject good : goods(data)) {
                goods.add(absolute(server, good));
            }
            int pageNo = Math.max(1, request.intParam("page", 1));
            int size = Math.max(1, request.intParam("size", 10));
            JsonObject jxData = new JsonObject();
            jxData.add("commodityInfoDtoList", page(goods, pageNo - 1, size));
            jxData.addProperty("isLastPage", pageNo * size >= goods.size() ? 1 : 0);
            JsonObject payload = new JsonObject();
            payload.addProperty("openJx", true);
            payload.add("category", category);
            payload.add("jxData", jxData);
            return BackendServer.Response.json(code("1", payload));
        });

        // Carrefour search: the channel's goods whose name holds searchKey (any, when empty) and
        // whose category is in categoryCodeList (any, when empty), in the asked sort; one page
        // (currIndex from 1, size) of commodityInfoDtoList
        server.register("/supis-web/search/gateway/searchCarrfour.do", request -> {
            String keyword = request.param("searchKey", "").trim().toLowerCase(Locale.ROOT);
            List<String> categories = java.util.Arrays.asList(request.param("categoryCodeList", "").split(","));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject good : goods(data)) {
                if (good.get("commodityName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                        && (request.param("categoryCodeList", "").isEmpty() || categories.contains(good.get("categoryId").getAsString()))) {
                    JsonObject item = item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode", "commodityName", "commodityName",
                            "price", "commodityPrice", "commissionPrice", "commissionPrice", "pgPrice", "pgPrice");
                    item.addProperty("picUrl", server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().substring(1));
                    found.add(item);
                }
            }
            SodaEndpoints.sort(found, request.param("sort", ""), "price");
            int pageNo = Math.max(1, request.intParam("currIndex", 1));
            int size = Math.max(1, request.intParam("size", 10));
            JsonObject payload = new JsonObject();
            payload.add("commodityInfoDtoList", page(found, pageNo - 1, size));
            payload.addProperty("isLastPage", pageNo * size >= found.size() ? 1 : 0);
            return BackendServer.Response.json(code("1", payload));
        });

        // limited-time sale (data: limitSales, each on the day that many days from today, from
        // start to end): rushing now, today's sales; preparing, the sales of later days, soonest
        // first; each good at its group price with the sale's promotion id
        server.register("/sumis-web/tuike/homepage/shoppingRushingCommodity.json", request -> limitSales(server, true));
        server.register("/sumis-web/tuike/homepage/shoppingPreparingCommodity.json", request -> limitSales(server, false));

        // the sold counts of sales "[code_supplier_promotionId,...]": sales and progressBar (percent of the stock)
        server.register("/sumis-web/tuike/homepage/shoppingSales.json", request -> {
            JsonArray sold = new JsonArray();
            for (String asked : request.param("commodities", "").replace("[", "").replace("]", "").split(",")) {
                String[] parts = asked.trim().split("_");
                for (JsonElement element : data.object("category").getAsJsonArray("limitSales")) {
                    JsonObject sale = element.getAsJsonObject();
                    if (parts.length == 3 && sale.get("promotionId").getAsString().equals(parts[2]) && sale.get("commodityCode").getAsString().equals(parts[0])) {
                        JsonObject item = new JsonObject();
                        item.addProperty("commodityCode", parts[0]);
                        item.addProperty("supplierCode", parts[1]);
                        item.addProperty("promotionId", parts[2]);
                        item.addProperty("sales", sale.get("sold").getAsString());
                        item.addProperty("progressBar", sale.get("sold").getAsInt() * 100 / Math.max(1, sale.get("stock").getAsInt()));
                        sold.add(item);
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("commodity", sold);
            return BackendServer.Response.json(head("1", payload));
        });

        // a share of goods chosen from the member's store (query "[code_supplier,...]"): every
        // one must be in the store
        server.register("/sumis-web/myselected/cmmdtySetShare.json", request -> {
            Set<String> chosen = new LinkedHashSet<String>();
            for (String asked : request.param("query", "").replace("[", "").replace("]", "").split(",")) {
                if (!asked.trim().isEmpty()) {
                    chosen.add(asked.trim().split("_")[0]);
                }
            }
            if (chosen.isEmpty() || !selection(selections, request).containsAll(chosen)) {
                return BackendServer.Response.json(head("0", null));
            }
            return share(server, chosen, find(data, chosen.iterator().next()));
        });

        server.register("/sumis-web//myselected/oneKeyShare.json", request -> storeShare(server, selections, request));
        server.register("/sumis-web/myselected/oneKeyShare.json", request -> storeShare(server, selections, request));
    }

    /**
     * The data set's products whose name holds the keyword (any case), of the brands that the
     * brandParam parameter names (comma-separated; none: any), in the price range "[min,max]" of
     * the price parameter, only group-buying ones when pgSearch is 1; in the asked sort, with their
     * price and picture as the search lists read them.
     */
    private static List<JsonObject> search(BackendServer server, BackendServer.Request request, String keyword, String brandParam) throws IOException {
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        List<String> brands = brandParam == null || request.param(brandParam, "").isEmpty()
                ? null : java.util.Arrays.asList(request.param(brandParam, "").split(","));
        String[] range = request.param("price", "").replaceAll("[\\[\\]]", "").split(",", -1);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : word.isEmpty() ? new ArrayList<JsonObject>() : SodaEndpoints.products(server.getData(), null, word)) {
            double price = SodaEndpoints.number(product, "price");
            if ((brands == null || product.has("brandCode") && brands.contains(product.get("brandCode").getAsString()))
                    && (range.length < 2 || range[0].isEmpty() || price >= Double.parseDouble(range[0]))
                    && (range.length < 2 || range[1].isEmpty() || price <= Double.parseDouble(range[1]))
                    && (request.intParam("pgSearch", 0) != 1 || product.has("pgActionId"))) {
                JsonObject item = product.deepCopy();
                item.add("commodityPrice", product.get("price"));
                item.addProperty("picUrl", server.getBaseUrl() + (product.has("picUrl")
                        ? product.get("picUrl").getAsString().substring(1) : "images/product_" + product.get("commodityCode").getAsString() + ".png"));
                found.add(item);
            }
        }
        SodaEndpoints.sort(found, request.param("sort", ""), "price");
        return found;
    }

    /** The brands of the codes, in their order, with their logos on this server. */
    private static JsonArray brands(BackendServer server, java.util.Collection<String> codes) throws IOException {
        JsonArray brands = new JsonArray();
        for (String code : codes) {
            for (JsonElement element : server.getData().object("category").getAsJsonArray("brands")) {
                if (element.getAsJsonObject().get("brandCode").getAsString().equals(code.trim())) {
                    JsonObject brand = element.getAsJsonObject().deepCopy();
                    brand.addProperty("brandUrl", server.getBaseUrl() + brand.get("brandUrl").getAsString().substring(1));
                    brands.add(brand);
                }
            }
        }
        return brands;
    }

    /** {head: {successFlg}, data}. */
    private static JsonObject head(String successFlg, JsonElement payload) {
        JsonObject head = new JsonObject();
        head.addProperty("successFlg", successFlg);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        answer.add("data", payload);
        return answer;
    }

    /** The group-buying goods of the category (all, when the data set has no such category) as the lists read them. */
    private static List<JsonObject> pgGoods(BackendServer server, String categoryId) throws IOException {
        boolean known = false;
        for (JsonObject good : goods(server.getData())) {
            known |= good.get("categoryId").getAsString().equals(categoryId);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject good : goods(server.getData())) {
            if (!known || good.get("categoryId").getAsString().equals(categoryId)) {
                JsonObject item = item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode", "commodityName", "commodityName",
                        "commodityPrice", "commodityPrice", "snPrice", "commodityPrice", "pgPrice", "pgPrice", "pgActionId", "actionId",
                        "activityId", "actionId", "pgNum", "memberNum", "commissionPrice", "commissionPrice");
                String picture = server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().substring(1);
                item.addProperty("commdtyUrl", picture);
                item.addProperty("cmmdtyUrl", picture);
                item.addProperty("picUrl", picture);
                found.add(item);
            }
        }
        return found;
    }

    /** Today's limited-time sales (rushing) or those of later days (preparing), soonest first: {head, data: {commodities}}. */
    private static BackendServer.Response limitSales(BackendServer server, boolean today) throws IOException {
        List<JsonObject> sales = new ArrayList<JsonObject>();
        for (JsonElement element : server.getData().object("category").getAsJsonArray("limitSales")) {
            if ((element.getAsJsonObject().get("day").getAsInt() == 0) == today) {
                sales.add(element.getAsJsonObject());
            }
        }
        sales.sort(java.util.Comparator.comparing((JsonObject sale) -> sale.get("day").getAsInt()).thenComparing(sale -> sale.get("start").getAsString()));
        JsonArray commodities = new JsonArray();
        for (JsonObject sale : sales) {
            JsonObject good = find(server.getData(), sale.get("commodityCode").getAsString());
            JsonObject item = item(good, "commodityCode", "commodityCode", "supplierCode", "supplierCode",
                    "commodityName", "commodityName", "price", "pgPrice", "snPrice", "commodityPrice", "commission", "commissionPrice");
            item.addProperty("pictureUrl", server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().substring(1));
            item.add("promotionId", sale.get("promotionId"));
            String date = today ? "" : java.time.LocalDate.now().plusDays(sale.get("day").getAsInt()) + " ";
            item.addProperty("startTime", date + sale.get("start").getAsString());
            item.addProperty("endTime", date + sale.get("end").getAsString());
            commodities.add(item);
        }
        JsonObject payload = new JsonObject();
        payload.add("commodities", commodities);
        return BackendServer.Response.json(head("1", payload));
    }

    /** The shop's window floor (no name, no goods, shown until one is kept). */
    private static JsonObject floor(Map<String, JsonObject> floors, String shopCode) {
        return floors.computeIfAbsent(shopCode, code -> {
            JsonObject floor = new JsonObject();
            floor.addProperty("floorName", "");
            floor.addProperty("display", "1");
            floor.add("commodityList", new JsonArray());
            return floor;
        });
    }

    /** The goods of the data set: data/products.json and data/category.json's goods. */
    private static List<JsonElement> known(DataSet data) throws IOException {
        List<JsonElement> known = new ArrayList<JsonElement>();
        data.get("products").getAsJsonArray().forEach(known::add);
        data.object("category").getAsJsonArray("goods").forEach(known::add);
        return known;
    }

    /**
     * The group-buying good (one with a number sold) of the code, leading zeros aside, and of the
     * supplier when one is given.
     */
    private static JsonObject pgGood(DataSet data, String code, String supplier) throws IOException {
        for (JsonElement element : known(data)) {
            JsonObject good = element.getAsJsonObject();
            if (good.has("pgSold") && good.get("commodityCode").getAsString().replaceFirst("^0+", "").equals(code.replaceFirst("^0+", ""))
                    && (supplier.isEmpty() || good.get("supplierCode").getAsString().equals(supplier))) {
                return good;
            }
        }
        return null;
    }

    private static List<JsonObject> goods(DataSet data) throws IOException {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement element : data.object("category").getAsJsonArray("goods")) {
            goods.add(element.getAsJsonObject());
        }
        return goods;
    }

    /** The good's fields under the answer's names, given as pairs: answer name, good field. */
    private static JsonObject item(JsonObject good, String... namesAndFields) {
        JsonObject item = new JsonObject();
        for (int i = 0; i < namesAndFields.length; i += 2) {
            item.add(namesAndFields[i], good.get(namesAndFields[i + 1]));
        }
        return item;
    }

    private static JsonObject find(DataSet data, String commodityCode) throws IOException {
        for (JsonObject good : goods(data)) {
            if (good.get("commodityCode").getAsString().equals(commodityCode)) {
                return good;
            }
        }
        return null;
    }

    private static JsonObject absolute(BackendServer server, JsonObject good) {
        JsonObject copy = good.deepCopy();
        copy.addProperty("cmmdtyUrl", server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().replaceFirst("^/", ""));
        return copy;
    }

    private static JsonArray page(List<JsonObject> items, int pageIndex, int size) {
        JsonArray page = new JsonArray();
        for (int i = pageIndex * size; i >= 0 && i < items.size() && i < (pageIndex + 1) * size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JsonObject code(String code, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", "1".equals(code) ? "" : "refused");
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }

    private static BackendServer.Response shopCode(BackendServer.Request request) {
        String custNum = request.loggedInCustNum();
        if (custNum == null) {
            return BackendServer.Response.json(code("0", null));
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("shopCode", "SXP" + custNum);
        return BackendServer.Response.json(code("1", payload));
    }

    private static Set<String> selection(Map<String, Set<String>> selections, BackendServer.Request request) {
        String member = request.loggedInCustNum() == null ? "guest" : request.loggedInCustNum();
        Set<String> selection = selections.get(member);
        if (selection == null) {
            selection = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());
            selections.put(member, selection);
        }
        return selection;
    }

    private static BackendServer.Response storeShare(BackendServer server, Map<String, Set<String>> selections, BackendServer.Request request) {
        Set<String> selection = selection(selections, request);
        JsonObject head = new JsonObject();
        JsonObject answer = new JsonObject();
        if (selection.isEmpty()) {
            head.addProperty("successFlg", "0");
            head.addProperty("errorMsg", "the store has no goods");
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        }
        return share(server, selection, null);
    }

    /** The share of the goods (codes): id, topic, picture (the good's, else the store's) and page. */
    private static BackendServer.Response share(BackendServer server, Set<String> codes, JsonObject good) {
        JsonObject share = new JsonObject();
        share.addProperty("mySelectedSharedId", "S" + Math.abs(String.join(",", codes).hashCode()));
        share.addProperty("topic", codes.size() + " goods from my store");
        share.addProperty("img", server.getBaseUrl() + (good == null ? "images/product_1.png" : good.get("cmmdtyUrl").getAsString().substring(1)));
        share.addProperty("shareUrl", server.getBaseUrl() + "store/share.html?codes=" + String.join(",", codes));
        return BackendServer.Response.json(head("1", share));
    }
}
