package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the old shell's home tab on the stand-in backend, over data/home.json: the home
 * combination (category tabs), the CMS pages of home A (tuike406/409) and home B (Btuike + the
 * environment's biz code) with the search word module added, the CPM search default word, the
 * coupons of the asked goods (data/coupons.json by data/home.json's commodity-to-activity map),
 * and the member's exclusive high-commission activity (only members of the activity get one);
 * the featured tab's recommended goods (data/home.json "chosen", pages of its page size; the answer's
 * resultFlag is where the next page starts) and a category tab's goods (data/products.json of the
 * tab's category or sub-category, sorted by the asked sort type, pages of the asked size); the micro-shop tab's store
 * (the member's selection of data/category.json goods, kept by CategoryEndpoints, with the member's
 * profile, grade and fans from data/soda_members.json and data/mine_members.json), with its groups
 * (a group per category) and whether a good is up in it; the ad slots (data/home.json "adSlots"),
 * the new-member check, the member's coupon grade and social info, the home pop-up for a grade
 * (data/home.json "popUps") and the goods' coupons with the price after them.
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
                if (tab.getAsJsonObject().has("categories")) {
                    item.add("categories", tab.getAsJsonObject().get("categories"));
                }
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
                // the lists take the amount off from couponText and show the name as the coupon's text
                item.add("couponText", coupon.get("amount"));
                item.add("preferentialDistinct", coupon.get("name"));
                item.add("descriptionForList", coupon.get("name"));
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

        // flag: where the page starts (the previous page's resultFlag); empty on the first page
        server.register("/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", request -> {
            JsonObject chosen = data.object("home").getAsJsonObject("chosen");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement code : chosen.getAsJsonArray("commodities")) {
                JsonObject good = product(data, code.getAsString());
                if (good != null) {
                    goods.add(good);
                }
            }
            int size = chosen.get("pageSize").getAsInt();
            String flag = request.param("flag", "");
            int start = flag.isEmpty() ? request.intParam("pageIndex", 0) * size : Integer.parseInt(flag);
            JsonObject answer = new JsonObject();
            answer.add("homepageRecommendCommodity", goodsPage(server, goods, start, size));
            return BackendServer.Response.json(answer);
        });

        // the grade page's goods: commodities lists 18-digit code and supplier pairs ("code-supplier,...");
        // each known good's card (cmmdty) and picture (cmmdtyPic)
        server.register("/api/tuike/cmmdty/favoriteCmmdtyPic.json", request -> {
            List<JsonObject> goods = new ArrayList<>();
            JsonArray pictures = new JsonArray();
            for (String pair : request.param("commodities", "").split(",")) {
                String[] parts = pair.split("-");
                for (JsonElement element : parts.length == 2 ? data.get("products").getAsJsonArray() : new JsonArray()) {
                    JsonObject good = element.getAsJsonObject();
                    if (good.get("commodityCode").getAsString().replaceFirst("^0+", "").equals(parts[0].replaceFirst("^0+", ""))
                            && good.get("supplierCode").getAsString().equals(parts[1])) {
                        goods.add(good);
                        JsonObject picture = new JsonObject();
                        picture.add("cmmdtyCode", good.get("commodityCode"));
                        picture.add("supplierCode", good.get("supplierCode"));
                        picture.addProperty("cmmdtyUrl", good.has("picUrl") ? server.getBaseUrl() + good.get("picUrl").getAsString().substring(1) : "");
                        pictures.add(picture);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("cmmdty", section(goodsPage(server, goods, 0, goods.size()).getAsJsonObject("data")));
            JsonObject pictureData = new JsonObject();
            pictureData.add("commodities", pictures);
            answer.add("cmmdtyPic", section(pictureData));
            return BackendServer.Response.json(answer);
        });

        // firstCategoryCode: the tab id, or secondCategoryCode: a tab's sub-category; sortType 1 as listed, 2 sales, 3 price high to low, 4 low
        // to high, 5 commission rate, 6 commission. Home A's form asks categoryId (a tab id or a sub-category)
        // and gets the page as homepageCategoryCmmdty, with a head.
        server.register("/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", request -> {
            String homeA = request.param("categoryId", "");
            String category = homeA.isEmpty() ? null : homeA;
            for (JsonElement tab : data.object("home").getAsJsonArray("tabs")) {
                String id = tab.getAsJsonObject().get("id").getAsString();
                if (id.equals(request.param("firstCategoryCode", "")) || id.equals(homeA)) {
                    category = tab.getAsJsonObject().get("categoryId").getAsString();
                }
            }
            if (!request.param("secondCategoryCode", "").isEmpty()) {
                category = request.param("secondCategoryCode", "");
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement good : data.get("products").getAsJsonArray()) {
                JsonObject one = good.getAsJsonObject();
                if (one.has("categoryId") && one.get("categoryId").getAsString().equals(category)) {
                    goods.add(one);
                }
            }
            String sortType = request.param("sortType", "1");
            String key = "2".equals(sortType) ? "monthlySales" : "5".equals(sortType) ? "commissionRate"
                    : "6".equals(sortType) ? "commissionPrice" : "price";
            if (!"1".equals(sortType)) {
                Comparator<JsonObject> order = Comparator.comparingDouble(good -> number(good, key));
                goods.sort("4".equals(sortType) ? order : order.reversed());
            }
            int size = request.intParam("size", 10);
            String flag = request.param("flag", "");
            int start = flag.isEmpty() ? request.intParam("pageIndex", 0) * size : Integer.parseInt(flag);
            JsonObject answer = new JsonObject();
            JsonObject page = goodsPage(server, goods, start, size);
            if (!homeA.isEmpty()) {
                JsonObject head = new JsonObject();
                head.addProperty("successFlg", "1");
                page.add("head", head);
            }
            answer.add(homeA.isEmpty() ? "recommendCategoryCommodity" : "homepageCategoryCmmdty", page);
            return BackendServer.Response.json(answer);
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

        // the ranking pages (president list, high commission, lock fans): the CMS head of each and
        // its goods in ranking order, pages of pageSize from pageIndex (1 = first; the president
        // list asks for its first page only)
        String[][] rankings = {{"Btuikebangdan416", "newHomePage/queryPresidentCommodity.do"},
                {"Btuikegaoyong416", "/leaderInverstment/queryHighCommissionCommodity.do"},
                {"Btuikesuofen416", "/newHomePage/queryNewRecommendCommodity.do"}};
        for (final String[] ranking : rankings) {
            server.register("/scms/api/app/" + ranking[0] + ".json", request -> {
                JsonObject module = new JsonObject();
                module.add("tag", data.object("home").getAsJsonObject("rankings").getAsJsonObject(ranking[0]).get("head").deepCopy());
                JsonArray modules = new JsonArray();
                modules.add(absoluteLinks(server, module));
                JsonObject answer = CoreEndpoints.result("1", null);
                answer.add("data", modules);
                return BackendServer.Response.json(answer);
            });
            server.register("/sumis-web/" + ranking[1], request -> {
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement code : data.object("home").getAsJsonObject("rankings").getAsJsonObject(ranking[0]).getAsJsonArray("commodities")) {
                    goods.add(product(data, code.getAsString()));
                }
                int size = Math.max(1, request.intParam("pageSize", 10));
                JsonObject page = new JsonObject();
                page.add("productList", goodsPage(server, goods, (Math.max(1, request.intParam("pageIndex", 1)) - 1) * size, size)
                        .getAsJsonObject("data").get("commodities"));
                return BackendServer.Response.json(CoreEndpoints.result("1", page));
            });
        }

        // grade: the asked coupon grade; the goods with a grade-exclusive coupon up to that grade
        // (data/home.json "gradeCoupons"), usable where the logged-in member's grade reaches the coupon's
        BackendServer.Endpoint gradeCouponGoods = request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            int memberGrade = custNum == null || !members.has(custNum) ? 0
                    : Integer.parseInt(members.getAsJsonObject(custNum).get("level").getAsString().replaceAll("\\D", ""));
            int asked = request.intParam("grade", 0);
            List<JsonObject> goods = new ArrayList<>();
            List<Integer> grades = new ArrayList<>();
            for (JsonElement one : data.object("home").getAsJsonArray("gradeCoupons")) {
                int grade = one.getAsJsonObject().get("grade").getAsInt();
                if (grade <= asked) {
                    goods.add(product(data, one.getAsJsonObject().get("commodityCode").getAsString()));
                    grades.add(grade);
                }
            }
            JsonObject page = goodsPage(server, goods, 0, goods.size()).getAsJsonObject("data");
            for (int i = 0; i < grades.size(); i++) {
                page.getAsJsonArray("commodities").get(i).getAsJsonObject().addProperty("usable", grades.get(i) <= memberGrade ? "1" : "0");
            }
            JsonObject answer = new JsonObject();
            answer.add("cmmdty", section(page));
            return BackendServer.Response.json(answer);
        };
        server.register("/api/tuike/cmmdty/exclusiveNewCouponCmmdtyPic.json", gradeCouponGoods);
        // the same goods for the home's coupon entry
        server.register("/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json", gradeCouponGoods);

        // the exclusive coupon page (data/home.json "couponPage") and its goods: those with a coupon
        // (data/home.json "coupons"), of the tab's category except on tab "1" (all); pageIndex from 0
        server.register("/sumis-web/startpage/queryCouponCommodityCategory", request -> {
            JsonObject answer = section(data.object("home").getAsJsonObject("couponPage").deepCopy());
            return BackendServer.Response.json(answer);
        });
        server.register("/api/tuike/cmmdty/couponCmmdtyPic.json", request -> {
            String category = request.param("categoryId", "1");
            List<JsonObject> goods = new ArrayList<>();
            for (String code : data.object("home").getAsJsonObject("coupons").keySet()) {
                JsonObject good = product(data, code);
                if ("1".equals(category) || good.has("categoryId") && good.get("categoryId").getAsString().equals(category)) {
                    goods.add(good);
                }
            }
            int size = Math.max(1, request.intParam("size", 10));
            JsonObject answer = new JsonObject();
            answer.add("cmmdty", section(goodsPage(server, goods, request.intParam("pageIndex", 0) * size, size).getAsJsonObject("data")));
            return BackendServer.Response.json(answer);
        });

        // the member grade page: the logged-in member's grade (data/soda_members.json level) and
        // growth: the member's orders of the period (data/report_orders.json, cancelled ones not
        // counted) and buyers (data/soda.json buyers who ordered), against what the member's grade
        // keeps and the next grade needs (data/soda.json gradeRules)
        server.register("/api/tuike/grade/newCombination.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(new JsonObject());
            }
            String level = members.getAsJsonObject(custNum).get("level").getAsString();
            JsonObject grade = new JsonObject();
            grade.addProperty("grade", level);
            grade.addProperty("gradeCode", level.replaceAll("\\D", ""));
            int orders = 0;
            JsonObject reports = data.object("report_orders");
            for (JsonElement order : reports.has(custNum) ? reports.getAsJsonObject(custNum).getAsJsonArray("orders") : new JsonArray()) {
                orders += "X".equals(order.getAsJsonObject().get("orderStatus").getAsString()) ? 0 : 1;
            }
            int buyers = 0;
            JsonObject allBuyers = data.object("soda").getAsJsonObject("buyers");
            for (JsonElement buyer : allBuyers.has(custNum) ? allBuyers.getAsJsonArray(custNum) : new JsonArray()) {
                buyers += buyer.getAsJsonObject().get("orderCount").getAsInt() > 0 ? 1 : 0;
            }
            JsonObject experience = new JsonObject();
            experience.addProperty("currentMonthOrder", orders);
            experience.addProperty("currentMonthBuyer", buyers);
            for (JsonElement element : data.object("soda").getAsJsonArray("gradeRules")) {
                JsonObject rule = element.getAsJsonObject();
                int code = rule.get("gradeCode").getAsInt();
                if (String.valueOf(code).equals(grade.get("gradeCode").getAsString())) {
                    experience.add("currentGradeOrder", rule.get("order"));
                    experience.add("currentGradeBuyer", rule.get("buyer"));
                } else if (String.valueOf(code - 1).equals(grade.get("gradeCode").getAsString())) {
                    experience.addProperty("nextGradeCode", String.valueOf(code));
                    experience.add("nextGradeName", rule.get("grade"));
                    experience.add("nextOrder", rule.get("order"));
                    experience.add("nextBuyer", rule.get("buyer"));
                    experience.addProperty("assureOrder", Math.max(0, rule.get("order").getAsInt() - orders));
                    experience.addProperty("assureBuyer", Math.max(0, rule.get("buyer").getAsInt() - buyers));
                }
            }
            java.time.LocalDate monthEnd = java.time.LocalDate.now().withDayOfMonth(java.time.LocalDate.now().lengthOfMonth());
            experience.addProperty("expireDate", monthEnd.atTime(23, 59, 59).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            JsonObject answer = new JsonObject();
            answer.add("grade", section(grade));
            answer.add("experience", section(experience));
            return BackendServer.Response.json(answer);
        });

        // an ad slot (data/home.json "adSlots" by slotId): its ad type and ads, an empty object for
        // an empty place ("home" the featured page's feed, "home_alt" its banner, "search" the
        // search page's keywords); each answer gets an impression id of its own
        final java.util.concurrent.atomic.AtomicInteger impressions = new java.util.concurrent.atomic.AtomicInteger();
        server.register("/union-api/adSlot/query.do", request -> {
            String slotId = request.param("slotId", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("slotId", slotId);
            answer.addProperty("impressionId", slotId + "-" + impressions.incrementAndGet());
            JsonObject slots = data.object("home").getAsJsonObject("adSlots");
            if (!slots.has(slotId)) {
                return BackendServer.Response.json(answer);
            }
            answer.add("adType", slots.getAsJsonObject(slotId).get("adType"));
            JsonArray ads = slots.getAsJsonObject(slotId).getAsJsonArray("ads").deepCopy();
            for (JsonElement ad : ads) {
                absolute(server, ad.getAsJsonObject(), "adSrc", "clickUrl");
                if (ad.getAsJsonObject().has("crts")) {
                    for (JsonElement creative : ad.getAsJsonObject().getAsJsonArray("crts")) {
                        absolute(server, creative.getAsJsonObject(), "adSrc");
                    }
                }
            }
            answer.add("data", ads);
            return BackendServer.Response.json(answer);
        });

        // the logged-in member's new-member check: a member who may still take the new-user
        // coupon (data/soda.json "newUserCoupons" flag 1) gets the pop-up and the new-member floor
        server.register("/sumis-web/tuike/private/isNeedNewMemberPopup.do", request -> {
            JsonObject coupons = data.object("soda").getAsJsonObject("newUserCoupons");
            String custNum = request.loggedInCustNum();
            if (custNum == null || !coupons.has(custNum)) {
                return BackendServer.Response.json(CoreEndpoints.result("0", null));
            }
            String isNew = coupons.getAsJsonObject(custNum).get("flag").getAsString();
            JsonObject payload = new JsonObject();
            payload.addProperty("isPopup", isNew);
            payload.addProperty("isCross", isNew);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });

        // the logged-in member's coupon grade (the digits of the member's level) for the home's
        // coupon entry
        server.register("/sumis-web/tuike/coupon/getHomepageCouponInfo.json", request -> {
            JsonObject members = data.object("soda_members");
            String custNum = request.loggedInCustNum();
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(failedSection("not logged in"));
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("grade", members.getAsJsonObject(custNum).get("level").getAsString().replaceAll("\\D", ""));
            return BackendServer.Response.json(section(coupon));
        });

        // the logged-in member's head picture and nick name
        server.register("/sumis-web/member/queryTuikeSocialInfo.json", request -> {
            JsonObject members = data.object("soda_members");
            String custNum = request.loggedInCustNum();
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(failedSection("not logged in"));
            }
            JsonObject member = members.getAsJsonObject(custNum);
            JsonObject social = new JsonObject();
            social.add("nickName", member.get("nickName"));
            social.addProperty("headPic", server.getBaseUrl() + member.get("headUrl").getAsString().substring(1));
            return BackendServer.Response.json(section(social));
        });

        // the pop-up of the home page for the member's grade code (custLevel): the first of
        // data/home.json "popUps" whose custLevels hold it (none listed: any grade); a commodity
        // pop-up (popType 1) carries its good from data/products.json
        server.register("/sumis-web/popUp/getPopUpCommodityOrActivity.do", request -> {
            String level = request.param("custLevel", "");
            for (JsonElement element : data.object("home").getAsJsonArray("popUps")) {
                JsonObject popUp = element.getAsJsonObject().deepCopy();
                JsonArray levels = popUp.getAsJsonArray("custLevels");
                if (levels.size() > 0 && !levels.contains(new com.google.gson.JsonPrimitive(level))) {
                    continue;
                }
                popUp.remove("custLevels");
                popUp.addProperty("custLevel", level);
                JsonElement code = popUp.remove("commodityCode");
                JsonObject good = code == null ? null : product(data, code.getAsString());
                if (good != null) {
                    JsonObject commodity = new JsonObject();
                    for (String key : new String[]{"commodityCode", "supplierCode", "commodityName", "price", "pgActionId", "pgPrice"}) {
                        if (good.has(key)) {
                            commodity.add(key, good.get(key));
                        }
                    }
                    commodity.add("personalRate", good.get("commissionRate"));
                    commodity.addProperty("saleStatus", good.has("saleStatus") ? good.get("saleStatus").getAsInt() : 0);
                    popUp.add("commodity", commodity);
                    popUp.addProperty("popImageUrl", "/images/product_" + good.get("commodityCode").getAsString() + ".png");
                }
                absolute(server, popUp, "popImageUrl", "activityUrl");
                return BackendServer.Response.json(section(popUp));
            }
            return BackendServer.Response.json(failedSection("no pop-up"));
        });

        // the coupons of the asked goods ("[code_supplier_type_price_...,...]") for the lists: a
        // good with a coupon (data/home.json "coupons", data/coupons.json) gets the coupon's amount
        // as its value and, when its price asked is above the amount, the price after the coupon
        server.register("/api/tuike/promotionCoupon/queryParticularCouponInfo.json", request -> {
            JsonObject couponOf = data.object("home").getAsJsonObject("coupons");
            JsonArray list = new JsonArray();
            for (String product : request.param("products", "").replace("[", "").replace("]", "").split(",")) {
                String[] parts = product.trim().split("_", -1);
                JsonObject coupon = couponOf.has(parts[0]) ? coupon(data, couponOf.get(parts[0]).getAsString()) : null;
                if (parts.length < 2 || coupon == null || !coupon.has("amount")) {
                    continue;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("couponShowType", "1");
                detail.add("activityId", coupon.get("actId"));
                detail.add("activitySecretKey", coupon.get("actKey"));
                detail.add("couponValue", coupon.get("amount"));
                detail.add("preferentialDistinct", coupon.get("name"));
                detail.add("descriptionForList", coupon.get("name"));
                java.math.BigDecimal price = parts.length > 3 && parts[3].matches("\\d+(\\.\\d+)?") ? new java.math.BigDecimal(parts[3]) : null;
                java.math.BigDecimal amount = new java.math.BigDecimal(coupon.get("amount").getAsString());
                if (price != null && price.compareTo(amount) > 0) {
                    detail.addProperty("afterCouponPrice", price.subtract(amount).setScale(2).toPlainString());
                }
                JsonObject item = new JsonObject();
                item.addProperty("commodityCode", parts[0]);
                item.addProperty("supplierCode", parts[1]);
                item.add("couponData", detail);
                list.add(item);
            }
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("couponCommodityList", list);
            return BackendServer.Response.json(answer);
        });

        // a rank list page (data/home.json "rankLists" by adId): its title and categories, and a
        // category's goods (flagId), pageIndex from 0
        server.register("/sumis-web/recommendedList/queryRecommendedListTemplate.json", request -> {
            JsonObject rankList = data.object("home").getAsJsonObject("rankLists").getAsJsonObject(request.param("adId", ""));
            if (rankList == null) {
                return BackendServer.Response.json(section(null));
            }
            JsonObject template = rankList.deepCopy();
            template.remove("goods");
            return BackendServer.Response.json(section(template));
        });
        server.register("/sumis-web/recommendedList/queryRecommendedListCommodity.json", request -> {
            JsonObject rankList = data.object("home").getAsJsonObject("rankLists").getAsJsonObject(request.param("adId", ""));
            List<JsonObject> goods = new ArrayList<>();
            JsonArray codes = rankList == null ? null : rankList.getAsJsonObject("goods").getAsJsonArray(request.param("flagId", ""));
            for (JsonElement code : codes == null ? new JsonArray() : codes) {
                goods.add(product(data, code.getAsString()));
            }
            int size = Math.max(1, request.intParam("size", 20));
            return BackendServer.Response.json(section(goodsPage(server, goods, request.intParam("pageIndex", 0) * size, size).getAsJsonObject("data")));
        });
    }

    /**
     * The logged-in member's store: its first page with the store's figures, and further pages.
     * selections: per member (or "guest") the codes of the selected goods, in the order chosen.
     */
    static void registerStore(final BackendServer server, final Map<String, Set<String>> selections) {
        final DataSet data = server.getData();
        server.register("/api/tuike/mystore/combination.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(new JsonObject());
            }
            JsonObject member = members.getAsJsonObject(custNum);
            List<JsonObject> goods = selected(data, selections.get(custNum));
            JsonObject answer = storePage(server, goods, 0, 10, "commdtyPicList", "commdtyList");
            JsonObject count = new JsonObject();
            count.addProperty("count", goods.size());
            answer.add("commdtyCnt", section(count));
            JsonArray fanList = data.object("mine_members").getAsJsonObject("fans").getAsJsonArray(custNum);
            String weekAgo = java.time.LocalDate.now().minusDays(7).toString();
            int newFans = 0;
            for (JsonElement fan : fanList == null ? new JsonArray() : fanList) {
                newFans += fan.getAsJsonObject().get("bindDate").getAsString().compareTo(weekAgo) >= 0 ? 1 : 0;
            }
            JsonObject fans = new JsonObject();
            fans.addProperty("totalCnt", fanList == null ? 0 : fanList.size());
            fans.addProperty("newCnt", newFans);
            answer.add("fans", section(fans));
            JsonObject grade = new JsonObject();
            grade.add("grade", member.get("level"));
            grade.addProperty("gradeCode", member.get("level").getAsString().replaceAll("\\D", ""));
            answer.add("grade", section(grade));
            JsonObject introduction = new JsonObject();
            introduction.add("introduce", member.get("signature"));
            answer.add("storeIndrodction", section(introduction));
            JsonObject social = new JsonObject();
            social.add("nickName", member.get("nickName"));
            social.addProperty("headPic", server.getBaseUrl() + member.get("headUrl").getAsString().substring(1));
            answer.add("socialInfo", section(social));
            return BackendServer.Response.json(answer);
        });

        // the member's shop of the shop test's plan B (its code "SXP" + the member's number, as
        // CategoryEndpoints makes it): the shop's head from the member, and its goods (the same
        // selection), page from 1, size goods a page
        server.register("/xiaopu/public/", request -> {
            java.util.regex.Matcher shopInfo = java.util.regex.Pattern.compile("/xiaopu/public/queryShopInfoV2-SXP(\\d+)-1-\\.htm").matcher(request.path);
            JsonObject members = data.object("soda_members");
            java.util.regex.Matcher prodUp = java.util.regex.Pattern.compile("/xiaopu/public/qProdUp-SXP(\\d+)-(\\w+)%7C\\w*-v3-\\.htm").matcher(request.path);
            if (prodUp.matches()) {
                // whether the good is up in the member's shop (the member's selection)
                Set<String> selection = selections.get(prodUp.group(1));
                JsonObject state = new JsonObject();
                state.addProperty("isUp", selection != null && selection.contains(prodUp.group(2)) ? "1" : "0");
                JsonArray list = new JsonArray();
                list.add(state);
                return BackendServer.Response.json(CoreEndpoints.result("1", list));
            }
            java.util.regex.Matcher groups = java.util.regex.Pattern.compile("/xiaopu/public/qShelvesAllGroup-SXP(\\d+)-v3-\\.htm").matcher(request.path);
            if (groups.matches() && members.has(groups.group(1))) {
                // the shop's groups: 0 all its goods, then a group per category of the data set,
                // numbered from 1 in the data set's order
                JsonArray list = new JsonArray();
                JsonObject all = new JsonObject();
                all.addProperty("groupId", 0);
                all.addProperty("groupName", "All");
                list.add(all);
                JsonArray categories = data.object("category").getAsJsonArray("categories");
                for (int i = 0; i < categories.size(); i++) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", i + 1);
                    group.add("groupName", categories.get(i).getAsJsonObject().get("categoryName"));
                    list.add(group);
                }
                return BackendServer.Response.json(CoreEndpoints.result("1", list));
            }
            if (!shopInfo.matches() || !members.has(shopInfo.group(1))) {
                return BackendServer.Response.status(404, "no endpoint " + request.path);
            }
            String custNum = shopInfo.group(1);
            JsonObject member = members.getAsJsonObject(custNum);
            JsonObject shop = new JsonObject();
            shop.addProperty("shopCode", "SXP" + custNum);
            shop.addProperty("custNum", custNum);
            shop.addProperty("shopName", member.get("nickName").getAsString() + "'s shop");
            shop.add("shopDesc", member.get("signature"));
            shop.addProperty("headUrl", server.getBaseUrl() + member.get("headUrl").getAsString().substring(1));
            return BackendServer.Response.json(CoreEndpoints.result("1", shop));
        });
        // groupId: 0 all the shop's goods, n those of the data set's n-th category (as the
        // shop's groups number them)
        server.register("/api/xiaopu/public/queryShopGroupCommodity.do", request -> {
            String shopCode = request.param("shopCode", "");
            List<JsonObject> goods = selected(data, shopCode.startsWith("SXP") ? selections.get(shopCode.substring(3)) : null);
            JsonArray categories = data.object("category").getAsJsonArray("categories");
            int groupId = request.intParam("groupId", 0);
            if (groupId > 0) {
                String category = groupId <= categories.size() ? categories.get(groupId - 1).getAsJsonObject().get("categoryId").getAsString() : "";
                goods.removeIf(good -> !good.get("categoryId").getAsString().equals(category));
            }
            int size = Math.max(1, request.intParam("size", 10));
            JsonArray list = new JsonArray();
            for (int i = (Math.max(1, request.intParam("page", 1)) - 1) * size; i < Math.min(goods.size(), request.intParam("page", 1) * size); i++) {
                JsonObject good = goods.get(i);
                JsonObject item = new JsonObject();
                for (String key : new String[]{"commodityCode", "supplierCode", "commodityName", "commodityPrice", "pgPrice", "commissionPrice"}) {
                    item.add(key, good.get(key));
                }
                item.addProperty("cmmdtyUrl", server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().substring(1));
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.add("commodityList", list);
            return BackendServer.Response.json(CoreEndpoints.result("1", page));
        });

        // currentPage from 0, pageSize goods a page
        server.register("/api/tuike/cmmdty/myStoreCmmdtyPic.json", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(new JsonObject());
            }
            int size = Math.max(1, request.intParam("pageSize", 10));
            return BackendServer.Response.json(storePage(server, selected(data, selections.get(custNum)),
                    request.intParam("currentPage", 0) * size, size, "myStoreCmmdtyPic", "myStoreCmmdty"));
        });
    }

    private static List<JsonObject> selected(DataSet data, Set<String> codes) throws java.io.IOException {
        List<JsonObject> goods = new ArrayList<>();
        for (String code : codes == null ? new ArrayList<String>() : new ArrayList<>(codes)) {
            for (JsonElement good : data.object("category").getAsJsonArray("goods")) {
                if (good.getAsJsonObject().get("commodityCode").getAsString().equals(code)) {
                    goods.add(good.getAsJsonObject());
                }
            }
        }
        return goods;
    }

    private static JsonObject storePage(BackendServer server, List<JsonObject> goods, int start, int size, String picKey, String goodsKey) {
        JsonArray pictures = new JsonArray();
        JsonArray commodities = new JsonArray();
        for (int i = start; i < Math.min(goods.size(), start + size); i++) {
            JsonObject good = goods.get(i);
            JsonObject picture = new JsonObject();
            picture.add("cmmdtyCode", good.get("commodityCode"));
            picture.add("supplierCode", good.get("supplierCode"));
            picture.addProperty("cmmdtyUrl", server.getBaseUrl() + good.get("cmmdtyUrl").getAsString().substring(1));
            pictures.add(picture);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"commodityCode", "supplierCode", "commodityName", "commodityPrice", "pgPrice"}) {
                item.add(key, good.get(key));
            }
            item.add("noConponCommision", good.get("commissionPrice"));
            item.add("selectId", good.get("commodityCode"));
            commodities.add(item);
        }
        JsonObject pictureList = new JsonObject();
        pictureList.add("commoditiesList", pictures);
        JsonObject goodsList = new JsonObject();
        goodsList.add("commoditiesList", commodities);
        JsonObject answer = new JsonObject();
        answer.add(picKey, section(pictureList));
        answer.add(goodsKey, section(goodsList));
        return answer;
    }

    static JsonObject failedSection(String message) {
        JsonObject head = new JsonObject();
        head.addProperty("successFlg", "0");
        head.addProperty("errorMsg", message);
        JsonObject section = new JsonObject();
        section.add("head", head);
        return section;
    }

    /** The named fields of a data set entry that are paths on this server made into its addresses. */
    private static void absolute(BackendServer server, JsonObject item, String... keys) {
        for (String key : keys) {
            if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                item.addProperty(key, server.getBaseUrl() + item.get(key).getAsString().substring(1));
            }
        }
    }

    static JsonObject section(JsonObject payload) {
        JsonObject head = new JsonObject();
        head.addProperty("successFlg", "1");
        JsonObject section = new JsonObject();
        section.add("head", head);
        section.add("data", payload);
        return section;
    }

    private static JsonObject goodsPage(BackendServer server, List<JsonObject> goods, int start, int size) {
        JsonArray commodities = new JsonArray();
        for (int i = start; i < Math.min(goods.size(), start + size); i++) {
            JsonObject good = goods.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"commodityCode", "supplierCode", "commodityName", "monthlySales", "snPrice",
                    "commodityType", "priceTypeCode"}) {
                item.add(key, good.get(key));
            }
            item.addProperty("commodityPrice", price(good));
            item.add("noConponCommision", good.get("commissionPrice"));
            item.add("commissionPrice", good.get("commissionPrice"));
            // the cells multiply the price by the rebate rate: a fraction
            item.addProperty("rebateCommissionRate", DetailEndpoints.rate(good));
            item.addProperty("saleStatus", good.has("saleStatus") ? good.get("saleStatus").getAsInt() : 0);
            if (good.has("picUrl")) {
                item.addProperty("commdtyUrl", server.getBaseUrl() + good.get("picUrl").getAsString().substring(1));
            }
            commodities.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("commodities", commodities);
        page.addProperty("isLastPage", start + size >= goods.size() ? 1 : 0);
        page.addProperty("resultFlag", String.valueOf(Math.min(goods.size(), start + size)));
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        return answer;
    }

    private static String price(JsonObject good) {
        String price = good.has("price") ? good.get("price").getAsString() : "";
        return price.isEmpty() && good.has("snPrice") ? good.get("snPrice").getAsString() : price;
    }

    private static double number(JsonObject good, String key) {
        String value = key.equals("price") ? price(good) : good.has(key) ? good.get(key).getAsString() : "";
        return value.isEmpty() ? 0 : Double.parseDouble(value);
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
                    element.addProperty(key, server.getBaseUrl() + element.get(key).getAsString().substring(1));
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
