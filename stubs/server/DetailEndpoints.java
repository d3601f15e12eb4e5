/*
 * Registers share and commodity-detail handlers that build their answers from products.json,
 * share_templates.json, posters.json, sales_promotions.json, shop_commodities.json and soda.json
 * through DataSet, each file looked up by a linear find() on one field. Most handlers wrap their
 * payload with answer() in a head/data object, and several nest more than one such answer under
 * named keys. Others answer with {code, data}, a bare data object or a 404 status instead. Every
 * link carries the session's customer number, or "guest" without one, through member(). The
 * detail, group-buy and commission answers convert the per-cent commissionRate into a fraction
 * through rate(), while promotionInfoPic and myCommissionRate pass the per-cent value unchanged.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Endpoints of the product detail and share part (com.mivaro.mobile.snsoda.popularize, .share) on
 * the stand-in backend: the links of a template share (share_templates.json), the mini-program
 * share of a commodity (products.json), the member's share link of a target url, the group-buy
 * promotion link and page, the promotion commodity detail and commission, the share posters
 * (posters.json), the sales-promotion and ad-activity share pages (sales_promotions.json,
 * share_templates.json) and whether a commodity can be bought in instalments. Answers have
 * the {head: {successFlg, errorMsg}, data} shape the share tasks read.
 */
final class DetailEndpoints {
    /** The pictures every commodity has ("_1" to "_3"). */
    private static final int PICTURES = 3;

    private DetailEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // template share: command, share link, mini-program page and code of an activity
        server.register("/sumis-web/tuike/ad/v1/queryTemplateShareUrl.json", request -> {
            JsonObject template = find(data, "share_templates", "adId", request.param("adId", ""));
            if (template == null) {
                return BackendServer.Response.json(answer("0", "no template", null));
            }
            String adId = template.get("adId").getAsString();
            String member = member(request);
            JsonObject links = new JsonObject();
            links.addProperty("commandUrl", "#" + template.get("command").getAsString() + "-" + member + "#");
            links.addProperty("shareUrl", server.getBaseUrl() + "t/" + adId + "?member=" + member);
            links.addProperty("spUrl", template.get("path").getAsString() + "?adId=" + adId + "&member=" + member);
            links.addProperty("spQRCode", server.getBaseUrl() + "qrcode/" + adId + "_" + member + ".png");
            return BackendServer.Response.json(answer("1", "", links));
        });

        // mini-program share of a commodity: title, page path, picture, text
        server.register("/sumis-web/tuike/share/queryMiniProgramShareInfo.json", request -> {
            String code = request.param("commodityCode", "");
            JsonObject product = find(data, "products", "commodityCode", code);
            if (product == null || !product.get("supplierCode").getAsString().equals(request.param("supplierCode", ""))) {
                return BackendServer.Response.json(answer("0", "no commodity", null));
            }
            String supplier = product.get("supplierCode").getAsString();
            String price = product.get("price").getAsString();
            JsonObject info = new JsonObject();
            info.addProperty("title", product.get("commodityName").getAsString());
            info.addProperty("path", "pages/detail/index?commodityCode=" + code + "&supplierCode=" + supplier
                    + "&requestId=" + request.param("requestId", "") + "&member=" + member(request));
            info.addProperty("imageUrl", server.getBaseUrl() + "uimg/b2c/newcatentries/" + supplier + "-" + code + "_1_400x400.jpg");
            info.addProperty("description", (price.isEmpty() ? "" : "¥" + price + " ") + product.get("commodityName").getAsString());
            return BackendServer.Response.json(answer("1", "", info));
        });

        // the member's share link of a target url
        server.register("/sumis-web/tuike/share/queryShareLink.json", request -> {
            String target = request.param("targetUrl", "");
            if (target.isEmpty()) {
                return BackendServer.Response.json(answer("0", "no target url", null));
            }
            JsonObject link = new JsonObject();
            link.addProperty("shareUrl", target + (target.contains("?") ? "&" : "?") + "member=" + member(request));
            return BackendServer.Response.json(answer("1", "", link));
        });

        // group-buy promotion link: link, mini-program page and code, share command of a commodity
        server.register("/api/tuike/share/pgPromotionLink.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            if (product == null) {
                JsonObject failed = new JsonObject();
                failed.add("commPromotionLink", answer("0", "no commodity", null));
                return BackendServer.Response.json(failed);
            }
            String code = product.get("commodityCode").getAsString();
            String member = member(request);
            String activity = request.param("pgActionId", "");
            JsonObject link = new JsonObject();
            link.addProperty("promotionUrl", server.getBaseUrl() + "pg/" + code + ".html?activityId=" + activity + "&member=" + member);
            return promotionLinks(link, "pages/pg/detail?commodityCode=" + code + "&activityId=" + activity + "&member=" + member,
                    server.getBaseUrl() + "qrcode/pg_" + code + "_" + member + ".png", "#PG" + code + "-" + member + "#");
        });

        // the mini-program page of a group-buy commodity
        server.register("/api/tuike/share/pgMiniProgramPage.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            if (product == null) {
                return BackendServer.Response.json(answer("0", "no commodity", null));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageUrl", "pages/pg/detail?commodityCode=" + product.get("commodityCode").getAsString()
                    + "&activityId=" + request.param("activityId", "") + "&member=" + member(request));
            return BackendServer.Response.json(answer("1", "", page));
        });

        // commodity detail of the promotion pages: the commodity ("cmmdty") and its pictures ("cmmdtyPic")
        server.register("/api/tuike/cmmdty/promotionInfoPic.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            JsonObject answer = new JsonObject();
            if (product == null || !product.get("supplierCode").getAsString().equals(request.param("supplierCode", ""))) {
                answer.add("cmmdty", answer("0", "no commodity", null));
                return BackendServer.Response.json(answer);
            }
            String code = product.get("commodityCode").getAsString();
            String supplier = product.get("supplierCode").getAsString();
            JsonObject commodity = new JsonObject();
            commodity.addProperty("commodityName", product.get("commodityName").getAsString());
            commodity.addProperty("commodityCode", code);
            commodity.addProperty("supplierCode", supplier);
            commodity.addProperty("commodityPrice", product.get("price").getAsString());
            // the commodity head computes price x rate x 0.01: the rate in per cent
            commodity.addProperty("commissionRate", product.get("commissionRate").getAsString());
            commodity.addProperty("noConponCommision", product.get("commissionPrice").getAsString());
            commodity.addProperty("monthlySales", product.get("monthlySales").getAsString());
            JsonObject detail = new JsonObject();
            detail.add("commodity", commodity);
            int size = request.intParam("picWidth", 400);
            com.google.gson.JsonArray pictures = new com.google.gson.JsonArray();
            for (int i = 1; i <= 3; i++) {
                JsonObject picture = new JsonObject();
                picture.addProperty("cmmdtyUrl", server.getBaseUrl() + "uimg/b2c/newcatentries/" + supplier + "-" + code
                        + "_" + i + "_" + size + "x" + size + ".jpg");
                pictures.add(picture);
            }
            JsonObject pictureData = new JsonObject();
            pictureData.add("commodity", pictures);
            answer.add("cmmdty", answer("1", "", detail));
            answer.add("cmmdtyPic", answer("1", "", pictureData));
            return BackendServer.Response.json(answer);
        });

        // the soda commodity detail: the commodity of the code and supplier, its prices, commission
        // and pictures ("1".."3") at the asked size; "isUnion" 1 for a commodity with a commission rate
        server.register("/supis-web/commodity/gateway/querySodaCommodityDetail.do", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            if (product == null || !product.get("supplierCode").getAsString().equals(request.param("supplierCode", ""))) {
                return BackendServer.Response.json(answer("0", "no commodity", null));
            }
            String code = product.get("commodityCode").getAsString();
            String supplier = product.get("supplierCode").getAsString();
            JsonObject commodity = new JsonObject();
            for (String field : new String[]{"commodityName", "price", "snPrice", "commissionPrice",
                    "monthlySales", "saleStatus", "baoYou", "commodityType", "productType", "brandCode"}) {
                if (product.has(field)) {
                    commodity.addProperty(field, product.get(field).getAsString());
                }
            }
            // the detail head multiplies the price after coupon by the rate: a fraction
            commodity.addProperty("commissionRate", rate(product));
            commodity.addProperty("commodityCode", code);
            commodity.addProperty("supplierCode", supplier);
            commodity.addProperty("priceTypeCode", "0");
            commodity.addProperty("isUnion", product.get("commissionRate").getAsString().isEmpty() ? 0 : 1);
            int size = request.intParam("picWidth", request.intParam("width", 400));
            JsonObject pictures = new JsonObject();
            for (int i = 1; i <= PICTURES; i++) {
                pictures.addProperty(String.valueOf(i), server.getBaseUrl() + "uimg/b2c/newcatentries/" + supplier + "-" + code
                        + "_" + i + "_" + size + "x" + size + ".jpg");
            }
            commodity.add("commodityPic", pictures);
            JsonObject detail = new JsonObject();
            detail.add("commodity", commodity);
            return BackendServer.Response.json(answer("1", "", detail));
        });

        // the share link of a commodity (with the coupon, keyword and activity it is shared with),
        // its picture count, free delivery, mini-program page and code, share command; no link for
        // an unknown commodity: the share pages take any answer they can read as a link, so the
        // failure is an error answer
        server.register("/api/tuike/share/promotionLink.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            if (product == null || !product.get("supplierCode").getAsString().equals(request.param("supplierCode", ""))) {
                return BackendServer.Response.status(404, "no commodity");
            }
            String code = product.get("commodityCode").getAsString();
            String member = member(request);
            StringBuilder url = new StringBuilder(server.getBaseUrl()).append("product/")
                    .append(product.get("supplierCode").getAsString()).append("/").append(code).append(".html?member=").append(member);
            for (String field : new String[]{"activityId", "couponActivityId", "keyWord", "dataFlowId"}) {
                if (!request.param(field, "").isEmpty()) {
                    url.append("&").append(field).append("=").append(java.net.URLEncoder.encode(request.param(field, ""), "UTF-8"));
                }
            }
            JsonObject list = new JsonObject();
            list.addProperty("shareUrl", url.toString());
            list.addProperty("imgCount", String.valueOf(PICTURES));
            list.addProperty("baoyou", product.has("baoYou") ? product.get("baoYou").getAsString() : "0");
            JsonObject link = new JsonObject();
            link.add("list", list);
            return promotionLinks(link, "pages/detail/index?commodityCode=" + code + "&member=" + member,
                    server.getBaseUrl() + "qrcode/" + code + "_" + member + ".png", "#" + code + "-" + member + "#");
        });

        // the internal-channel share of a commodity in a store: short link, mini-program page and
        // code, picture count ({code, data})
        server.register("/sumis-web//internalC/private/commodityShare.do", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            JsonObject answer = new JsonObject();
            if (product == null || request.param("storeCode", "").isEmpty() || request.param("areaCode", "").isEmpty()) {
                answer.addProperty("code", "0");
                return BackendServer.Response.json(answer);
            }
            String code = product.get("commodityCode").getAsString();
            String store = request.param("storeCode", "");
            String member = member(request);
            JsonObject share = new JsonObject();
            share.addProperty("shortUrl", server.getBaseUrl() + "s/" + store + "/" + code + "?area=" + request.param("areaCode", "")
                    + "&member=" + member);
            share.addProperty("spPageUrl", "pages/store/detail?storeCode=" + store + "&commodityCode=" + code + "&member=" + member);
            share.addProperty("spQRCode", server.getBaseUrl() + "qrcode/store_" + store + "_" + code + ".png");
            share.addProperty("imgCount", String.valueOf(PICTURES));
            answer.addProperty("code", "1");
            answer.add("data", share);
            return BackendServer.Response.json(answer);
        });

        // the small shop's share of a commodity (of the shop or of the catalogue): its mini-program
        // page in the store and that page's code; an error answer for an unknown commodity
        server.register("/api/store/commodity/querySpPromotionLink.json", request -> {
            String code = request.param("commodityCode", "");
            JsonObject product = find(data, "shop_commodities", "commodityCode", code);
            if (product == null && find(data, "products", "commodityCode", code) == null) {
                return BackendServer.Response.status(404, "no commodity");
            }
            String store = "null".equals(request.param("storeCode", "")) ? "" : request.param("storeCode", "");
            JsonObject page = new JsonObject();
            page.addProperty("spPageUrl", "pages/store/detail?storeCode=" + store + "&commodityCode=" + code + "&member=" + member(request));
            JsonObject qrCode = new JsonObject();
            qrCode.addProperty("successFlg", "1");
            qrCode.addProperty("qrCodeUrl", server.getBaseUrl() + "qrcode/store_" + store + "_" + code + ".png");
            JsonObject answer = new JsonObject();
            answer.add("storeSpPromotionLink", answer("1", "", page));
            answer.add("storeSpPromotionLinkQrc", answer("1", "", qrCode));
            return BackendServer.Response.json(answer);
        });

        // the easy-buy (YZM) commodity detail: the commodity, its pictures at the asked size and
        // its coupons ({code, data})
        server.register("/supis-web/commodityNewDetail/gateway/getYZMDetail.do", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            JsonObject answer = new JsonObject();
            if (product == null || !product.get("supplierCode").getAsString().equals(request.param("supplierCode", ""))) {
                answer.addProperty("code", "0");
                return BackendServer.Response.json(answer);
            }
            String code = product.get("commodityCode").getAsString();
            String supplier = product.get("supplierCode").getAsString();
            JsonObject commodity = new JsonObject();
            for (String field : new String[]{"commodityName", "price", "snPrice", "commissionPrice",
                    "monthlySales", "saleStatus", "baoYou", "commodityType", "brandCode"}) {
                if (product.has(field)) {
                    commodity.addProperty(field, product.get(field).getAsString());
                }
            }
            // the page's earnings are the price after coupon times the rate: a fraction
            commodity.addProperty("commissionRate", rate(product));
            // the easy-buy detail reads its selling price from "pgPrice"
            commodity.addProperty("pgPrice", product.get("price").getAsString());
            commodity.addProperty("commodityCode", code);
            commodity.addProperty("supplierCode", supplier);
            commodity.addProperty("isUnion", product.get("commissionRate").getAsString().isEmpty() ? "0" : "1");
            String size = request.param("width", "400") + "x" + request.param("height", "400");
            JsonObject pictures = new JsonObject();
            for (int i = 1; i <= PICTURES; i++) {
                pictures.addProperty(String.valueOf(i), server.getBaseUrl() + "uimg/b2c/newcatentries/" + supplier + "-" + code
                        + "_" + i + "_" + size + ".jpg");
            }
            commodity.add("commodityPic", pictures);
            com.google.gson.JsonArray coupons = new com.google.gson.JsonArray();
            JsonObject couponData = data.object("soda").getAsJsonObject("coupons");
            if (couponData.has(code)) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("commodityCode", code);
                coupon.addProperty("supplierCode", supplier);
                coupon.add("couponData", couponData.get(code));
                coupons.add(coupon);
            }
            commodity.add("couponInfo", coupons);
            answer.addProperty("code", "1");
            answer.add("data", commodity);
            return BackendServer.Response.json(answer);
        });

        // the member's promote url of a commodity (with its coupon and group-buy activity), its
        // mini-program page and code ({data: {flag, promoteUrl, spPageUrl, spQrCodeUrl}})
        server.register("/supis-web/promote/private/querySodaPromoteUrl.do", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            JsonObject promote = new JsonObject();
            if (product == null || !product.get("supplierCode").getAsString().equals(request.param("supplierCode", ""))) {
                promote.addProperty("flag", "0");
                promote.addProperty("msg", "no commodity");
            } else {
                String code = product.get("commodityCode").getAsString();
                String member = member(request);
                String url = server.getBaseUrl() + "product/" + product.get("supplierCode").getAsString() + "/" + code + ".html?member=" + member;
                for (String field : new String[]{"couponId", "pgActionId"}) {
                    if (!request.param(field, "").isEmpty()) {
                        url += "&" + field + "=" + request.param(field, "");
                    }
                }
                promote.addProperty("flag", "1");
                promote.addProperty("promoteUrl", url);
                promote.addProperty("spPageUrl", "pages/detail/index?commodityCode=" + code + "&member=" + member);
                promote.addProperty("spQrCodeUrl", "");
            }
            JsonObject answer = new JsonObject();
            answer.add("data", promote);
            return BackendServer.Response.json(answer);
        });

        // the share token of the logged-in member in an expanding red-packet activity
        // ({data: {result: {token}}}; no token without a member or an activity)
        server.register("/act-wap-web/expandredTask/gateway/shareToken.do", request -> {
            JsonObject result = new JsonObject();
            String activity = request.param("activityCode", "");
            if (request.loggedInCustNum() != null && !activity.isEmpty()) {
                result.addProperty("token", activity + "-" + request.loggedInCustNum());
            }
            JsonObject payload = new JsonObject();
            payload.add("result", result);
            JsonObject answer = new JsonObject();
            answer.add("data", payload);
            return BackendServer.Response.json(answer);
        });

        // the group-buy detail of a commodity (codes padded to 18 and 10 digits) in its group-buy
        // activity: commodity with its commission rate, group price, main pictures at the asked size
        // and the number sold
        server.register("/api/sgteam/pgsCommodityInfo.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", "").replaceFirst("^0+(?=.)", ""));
            JsonObject answer = new JsonObject();
            if (product == null || !product.has("pgActionId")
                    || !product.get("pgActionId").getAsString().equals(request.param("pgActionId", ""))) {
                answer.add("commodityInfo", answer("0", "no group-buy commodity", null));
                return BackendServer.Response.json(answer);
            }
            String code = product.get("commodityCode").getAsString();
            String supplier = product.get("supplierCode").getAsString();
            JsonObject commodity = new JsonObject();
            commodity.addProperty("commodityName", product.get("commodityName").getAsString());
            commodity.addProperty("memberNum", product.get("memberNum").getAsInt());
            commodity.addProperty("stockAmount", product.get("pgStock").getAsInt());
            // the group-buy page multiplies the group price by the rate: a fraction
            commodity.addProperty("rate", rate(product));
            JsonObject price = new JsonObject();
            price.addProperty("pgPrice", product.get("pgPrice").getAsString());
            price.addProperty("snPrice", product.get("snPrice").getAsString());
            price.addProperty("isUnionCommodity", product.get("commissionRate").getAsString().isEmpty() ? "0" : "1");
            // the group-buy service counts 1 as on sale (the soda data: "0")
            price.addProperty("saleStatus", "0".equals(product.get("saleStatus").getAsString()) ? 1 : 0);
            int size = request.intParam("picWidth", 400);
            com.google.gson.JsonArray pictures = new com.google.gson.JsonArray();
            for (int i = 1; i <= PICTURES; i++) {
                JsonObject picture = new JsonObject();
                picture.addProperty("cmmdtyUrl", server.getBaseUrl() + "uimg/b2c/newcatentries/" + supplier + "-" + code
                        + "_" + i + "_" + size + "x" + size + ".jpg");
                pictures.add(picture);
            }
            answer.add("commodityInfo", answer("1", "", commodity));
            answer.add("commodityPrice", answer("1", "", price));
            answer.add("queryMainPic", answer("1", "", pictures));
            // how many were sold in the group buy
            JsonObject sold = new JsonObject();
            sold.add("saledStore", product.get("pgSold"));
            com.google.gson.JsonArray sales = new com.google.gson.JsonArray();
            sales.add(sold);
            answer.add("getSaleStore", answer("1", "", sales));
            return BackendServer.Response.json(answer);
        });

        // the member's commission of a commodity at its price, or at the price after coupon
        server.register("/api/tuike/cmmdty/queryCustCommodityRate.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            if (product == null) {
                return BackendServer.Response.json(answer("0", "no commodity", null));
            }
            String price = request.param("couponSpecialPrice", request.param("commodityPrice", product.get("price").getAsString()));
            java.math.BigDecimal rate = new java.math.BigDecimal(rate(product));
            JsonObject commission = new JsonObject();
            // the create-share page shows the rate followed by "%"
            commission.addProperty("myCommissionRate", product.get("commissionRate").getAsString());
            commission.addProperty("myCommissionPrice", price.isEmpty() ? "0.00"
                    : new java.math.BigDecimal(price).multiply(rate).setScale(2, java.math.RoundingMode.DOWN).toPlainString());
            return BackendServer.Response.json(answer("1", "", commission));
        });

        // one page of the share posters (pageNo from 0)
        server.register("/sumis-web/tuike/poster/queryPosterShareList.json", request -> {
            com.google.gson.JsonArray all = data.get("posters").getAsJsonArray();
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            int from = Math.max(0, request.intParam("pageNo", 0)) * pageSize;
            com.google.gson.JsonArray page = new com.google.gson.JsonArray();
            for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
                JsonObject poster = all.get(i).getAsJsonObject().deepCopy();
                poster.addProperty("templateImgUrl", server.getBaseUrl() + poster.get("templateImgUrl").getAsString());
                page.add(poster);
            }
            JsonObject list = new JsonObject();
            list.add("posterShareList", page);
            return BackendServer.Response.json(answer("1", "", list));
        });

        // the member's promote url of an activity poster (QR drawn from the url)
        server.register("/sumis-web/tuike/poster/queryPosterPromoteUrl.json", request -> {
            String activityUrl = request.param("activityUrl", "");
            if (activityUrl.isEmpty()) {
                return BackendServer.Response.json(answer("0", "no activity url", null));
            }
            JsonObject promote = new JsonObject();
            promote.addProperty("promoteUrl", activityUrl + (activityUrl.contains("?") ? "&" : "?") + "member=" + member(request)
                    + "&channel=" + request.param("channelId", ""));
            promote.addProperty("qrFlag", "0");
            promote.addProperty("spQrCode", "");
            return BackendServer.Response.json(answer("1", "", promote));
        });

        // the mini-program page and code of a commodity poster
        server.register("/sumis-web/tuike/poster/createPosterSunCode.json", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            if (product == null) {
                return BackendServer.Response.json(answer("0", "no commodity", null));
            }
            String code = product.get("commodityCode").getAsString();
            String member = member(request);
            JsonObject sunCode = new JsonObject();
            sunCode.addProperty("spPageUrl", "pages/detail/index?commodityCode=" + code + "&activityId="
                    + request.param("activityId", "") + "&member=" + member);
            sunCode.addProperty("spQRCode", server.getBaseUrl() + "qrcode/poster_" + code + "_" + member + ".png");
            return BackendServer.Response.json(answer("1", "", sunCode));
        });

        // the share page of an ad activity (share_templates.json by activityId): its topic and
        // picture, the member's link (type 2: the ad page's own shareUrl) and mini-program code
        server.register("/sumis-web/tuike/ad/v1/queryAdActivitySharePageInfo.json", request -> {
            JsonObject template = find(data, "share_templates", "adId", request.param("activityId", ""));
            if (template == null) {
                return BackendServer.Response.json(answer("0", "no activity", null));
            }
            String adId = template.get("adId").getAsString();
            String member = member(request);
            JsonObject activity = new JsonObject();
            activity.addProperty("activityId", adId);
            activity.add("topic", template.get("name"));
            activity.addProperty("img", server.getBaseUrl() + template.get("img").getAsString());
            String page = "2".equals(request.param("type", "")) ? request.param("shareUrl", "") : "";
            activity.addProperty("shareUrl", (page.isEmpty() ? server.getBaseUrl() + "t/" + adId : page)
                    + (page.contains("?") ? "&" : "?") + "member=" + member);
            activity.addProperty("spQrCode", server.getBaseUrl() + "qrcode/" + adId + "_" + member + ".png");
            JsonObject payload = new JsonObject();
            payload.add("adActivitiey", activity);
            return BackendServer.Response.json(answer("1", "", payload));
        });

        // whether a commodity (products.json) can be bought in instalments
        server.register("/supis-web/business/gateway/businessInfo.do", request -> {
            JsonObject product = find(data, "products", "commodityCode", request.param("commodityCode", ""));
            JsonObject answer = new JsonObject();
            if (product == null) {
                answer.addProperty("code", "0");
                return BackendServer.Response.json(answer);
            }
            JsonObject info = new JsonObject();
            info.addProperty("installmentFlag", product.has("installment") ? product.get("installment").getAsString() : "0");
            answer.addProperty("code", "1");
            answer.add("data", info);
            return BackendServer.Response.json(answer);
        });

        // the share page of a sales-promotion rebate activity
        server.register("/sumis-web/tuike/promotion/querySalesPromotionSharePage.json", request -> {
            JsonObject promotion = find(data, "sales_promotions", "activityId", request.param("activityId", ""));
            if (promotion == null) {
                return BackendServer.Response.json(answer("0", "no activity", null));
            }
            String member = request.param("custNum", member(request));
            JsonObject activity = promotion.deepCopy();
            activity.addProperty("img", server.getBaseUrl() + promotion.get("img").getAsString());
            activity.addProperty("shareUrl", server.getBaseUrl() + "promotion/" + promotion.get("activityId").getAsString()
                    + ".html?member=" + member);
            activity.addProperty("spQrCode", server.getBaseUrl() + "qrcode/promotion_" + promotion.get("activityId").getAsString()
                    + "_" + member + ".png");
            JsonObject page = new JsonObject();
            page.add("activity", activity);
            return BackendServer.Response.json(answer("1", "", page));
        });
    }

    /** The promotion links of a commodity: its link, mini-program page and code, share command. */
    private static BackendServer.Response promotionLinks(JsonObject link, String spPageUrl, String spQRCode, String commandUrl) {
        JsonObject sp = new JsonObject();
        sp.addProperty("isSupportBySp", "1");
        sp.addProperty("spType", "1");
        sp.addProperty("spPageUrl", spPageUrl);
        sp.addProperty("spQRCode", spQRCode);
        JsonObject command = new JsonObject();
        JsonObject commandInfo = new JsonObject();
        commandInfo.addProperty("commandUrl", commandUrl);
        command.add("commandShareInfo", commandInfo);
        JsonObject answer = new JsonObject();
        answer.add("commPromotionLink", answer("1", "", link));
        answer.add("spPromotionLink", answer("1", "", sp));
        answer.add("commandShare", answer("1", "", command));
        return BackendServer.Response.json(answer);
    }

    /** The commission rate (per cent in the data) as a fraction: "8" gives "0.08", none stays "". */
    static String rate(JsonObject product) {
        String percent = product.has("commissionRate") ? product.get("commissionRate").getAsString() : "";
        return percent.isEmpty() ? "" : new java.math.BigDecimal(percent).movePointLeft(2).toPlainString();
    }

    /** The logged-in member's customer number, "guest" without a session. */
    private static String member(BackendServer.Request request) {
        String custNum = request.loggedInCustNum();
        return custNum == null ? "guest" : custNum;
    }

    private static JsonObject find(DataSet data, String file, String field, String value) throws IOException {
        for (JsonElement element : data.get(file).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    static JsonObject answer(String successFlg, String errorMsg, JsonElement payload) {
        JsonObject head = new JsonObject();
        head.addProperty("successFlg", successFlg);
        head.addProperty("errorMsg", errorMsg);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }
}
