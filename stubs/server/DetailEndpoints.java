package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Endpoints of the product detail and share part (com.mivaro.mobile.snsoda.popularize, .share) on
 * the stand-in backend: the links of a template share (share_templates.json), the mini-program
 * share of a commodity (products.json) and the member's share link of a target url. Answers have
 * the {head: {successFlg, errorMsg}, data} shape the share tasks read.
 */
final class DetailEndpoints {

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

    private static JsonObject answer(String successFlg, String errorMsg, JsonElement payload) {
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
