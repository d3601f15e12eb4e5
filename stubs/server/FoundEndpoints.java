/*
 * Registers request handlers on the given BackendServer that build their JSON replies from the
 * "found" object of its DataSet, reading the needed array again on each request through list or
 * find. Most handlers filter that array, cut one page with page, which treats page and size below
 * 1 as 1 and clamps both ends to the list, and then copy or reshape the entries. absolute makes
 * any path that starts with "/" absolute against the server's base URL and leaves other strings
 * unchanged. The live list pages by the record id of the last entry on the current page rather
 * than by a page number. The two complaint queries share complaintOrders, and the worker query
 * adds one to its zero-based pageNo before calling it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of discovery (found) and valet complaints on the stand-in backend, over
 * data/found.json: the graphic posts (paged), the union videos (paged, optionally of one product)
 * and their share counts, a product's download material, the live list (banner lives first,
 * paged by a page tag), a live's detail and goods, and the complaint orders / complaint records
 * (by order type or complaint status, keyword on name or order id) with each order line's
 * complaint page.
 */
final class FoundEndpoints {

    private FoundEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // {code: "1", result: [post]} for page/size
        server.register("/api/tuike/find/queryForTKfind.json", request -> {
            List<JsonObject> posts = page(list(data, "graphics"), request.intParam("page", 1), request.intParam("size", 10));
            JsonArray result = new JsonArray();
            for (JsonObject post : posts) {
                JsonObject item = post.deepCopy();
                item.addProperty("faceUrl", absolute(server, post.get("faceUrl").getAsString()));
                for (String key : new String[]{"imageUrl", "smallImageUrl"}) {
                    JsonArray urls = new JsonArray();
                    for (JsonElement url : post.getAsJsonArray(key)) {
                        urls.add(absolute(server, url.getAsString()));
                    }
                    item.add(key, urls);
                }
                item.getAsJsonObject("productInfo").addProperty("picUrl", absolute(server, post.getAsJsonObject("productInfo").get("picUrl").getAsString()));
                result.add(item);
            }
            JsonObject answer = CoreEndpoints.result("1", null);
            answer.add("result", result);
            return BackendServer.Response.json(answer);
        });

        // {code: "1", data: [{id, type, videoDto}]}; the appointed-product form lists only that
        // product's videos (productCode padded to 18 digits)
        BackendServer.Endpoint videos = request -> {
            String productCode = request.path.endsWith("AppointHgVideo.do") ? request.param("productCode", "").replaceFirst("^0+", "") : null;
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject video : list(data, "videos")) {
                if (productCode == null || productCode.equals(video.get("productCode").getAsString())) {
                    matching.add(video);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject video : page(matching, request.intParam("page", 1), request.intParam("size", 20))) {
                JsonObject user = new JsonObject();
                user.add("nick", video.get("nick"));
                user.addProperty("faceUrl", absolute(server, video.get("faceUrl").getAsString()));
                JsonObject dto = new JsonObject();
                dto.addProperty("videoUrl", absolute(server, video.get("videoUrl").getAsString()));
                dto.addProperty("imageUrl", absolute(server, video.get("imageUrl").getAsString()));
                dto.add("videoDuration", video.get("videoDuration"));
                dto.add("title", video.get("title"));
                dto.add("createTime", video.get("createTime"));
                dto.add("user", user);
                JsonObject item = new JsonObject();
                item.add("id", video.get("id"));
                item.add("type", video.get("type"));
                item.add("videoDto", dto);
                list.add(item);
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", list));
        };
        server.register("/sumis-web/unionCV/queryUnionContentVideo.do", videos);
        server.register("/sumis-web/unionCV/queryUnionProductAppointHgVideo.do", videos);

        // share counts of "contentIds" (comma separated): {code: "1", data: [{contentId, shareCnt}]}
        server.register("/sumis-web/unionCV/share.do", request -> {
            JsonArray counts = new JsonArray();
            for (String contentId : request.param("contentIds", "").split(",")) {
                JsonObject video = find(data, "videos", "id", contentId.trim());
                if (video != null) {
                    JsonObject count = new JsonObject();
                    count.addProperty("contentId", contentId.trim());
                    count.add("shareCnt", video.get("shareCnt"));
                    counts.add(count);
                }
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", counts));
        });

        // the download material of a product: {head: {successFlg}, data: {imageCnt, imageUrlList, description}}
        // the task joins sumfsUrl (ending in "/") and "/foundZone...", so the path holds "//"
        server.register("/sumis-web//foundZone/private/foundZoneDownloadContent.do", request -> {
            String productCode = request.param("productCode", "").replaceFirst("^0+", "");
            JsonObject material = data.object("found").getAsJsonObject("downloads").getAsJsonObject(productCode);
            if (material == null) {
                return BackendServer.Response.json(DetailEndpoints.answer("0", "no material for " + productCode, null));
            }
            JsonObject payload = material.deepCopy();
            JsonArray urls = new JsonArray();
            for (JsonElement url : material.getAsJsonArray("imageUrlList")) {
                urls.add(absolute(server, url.getAsString()));
            }
            payload.add("imageUrlList", urls);
            payload.addProperty("imageCnt", urls.size());
            return BackendServer.Response.json(DetailEndpoints.answer("1", "", payload));
        });

        // lives, 20 a page: banner lives go to horizontalLiveList (first page only), the others to
        // verticalLiveList; pageTag is the record id the next page starts after
        server.register("/sumis-web/liveVideo/queryLiveVideoList.json", request -> {
            List<JsonObject> vertical = new ArrayList<>();
            JsonArray horizontal = new JsonArray();
            String after = request.param("pageTag", "");
            boolean started = after.isEmpty();
            for (JsonObject live : list(data, "lives")) {
                if (live.get("banner").getAsBoolean()) {
                    if (after.isEmpty()) {
                        horizontal.add(liveItem(server, live));
                    }
                } else if (started) {
                    vertical.add(live);
                } else {
                    started = live.get("recordId").getAsString().equals(after);
                }
            }
            int size = Math.max(1, request.intParam("size", 20));
            JsonArray verticalList = new JsonArray();
            for (JsonObject live : vertical.subList(0, Math.min(size, vertical.size()))) {
                verticalList.add(liveItem(server, live));
            }
            JsonObject payload = new JsonObject();
            payload.add("horizontalLiveList", horizontal);
            payload.add("verticalLiveList", verticalList);
            payload.addProperty("pageCount", (vertical.size() + size - 1) / size);
            payload.addProperty("pageTag", vertical.size() > size ? vertical.get(size - 1).get("recordId").getAsString() : "");
            return BackendServer.Response.json(DetailEndpoints.answer("1", "", payload));
        });

        server.register("/sumis-web/liveVideo/queryLiveVideoDetail.json", request -> {
            JsonObject live = find(data, "lives", "recordId", request.param("recordId", ""));
            if (live == null) {
                return BackendServer.Response.json(DetailEndpoints.answer("0", "no live " + request.param("recordId", ""), null));
            }
            JsonObject detail = new JsonObject();
            detail.add("recordId", live.get("recordId"));
            detail.add("title", live.get("title"));
            detail.add("anchorNickName", live.get("nickName"));
            detail.addProperty("anchorHeadPic", absolute(server, live.get("headPic").getAsString()));
            detail.add("onlineFlag", live.get("onLineFlag"));
            detail.add("beginTime", live.get("beginTime"));
            detail.addProperty("flvUrl", live.has("flvUrl") ? absolute(server, live.get("flvUrl").getAsString()) : "");
            detail.addProperty("replayUrl", live.has("replayUrl") ? absolute(server, live.get("replayUrl").getAsString()) : "");
            detail.add("shareTitle", live.get("title"));
            detail.addProperty("recordShareUrl", server.getBaseUrl() + "live/" + live.get("recordId").getAsString() + ".html");
            JsonObject payload = new JsonObject();
            payload.add("liveDetail", detail);
            return BackendServer.Response.json(DetailEndpoints.answer("1", "", payload));
        });

        // the live's goods, paged by pageNum/pageSize: {head, data: {pageCount, totalCount, datas}}
        server.register("/sumis-web/liveVideo/queryLiveVideoCommodities.json", request -> {
            JsonObject live = find(data, "lives", "recordId", request.param("recordId", ""));
            if (live == null) {
                return BackendServer.Response.json(DetailEndpoints.answer("0", "no live " + request.param("recordId", ""), null));
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement code : live.getAsJsonArray("commodities")) {
                for (JsonObject post : list(data, "graphics")) {
                    JsonObject product = post.getAsJsonObject("productInfo");
                    if (product.get("generalCode").getAsString().equals(code.getAsString())) {
                        JsonObject item = new JsonObject();
                        item.add("commodityCode", product.get("generalCode"));
                        item.add("supplierCode", product.get("supplierCode"));
                        item.add("commodityName", product.get("commodityName"));
                        item.add("snPrice", product.get("snPrice"));
                        item.add("commissionPrice", product.get("commissionPrice"));
                        item.addProperty("promotingCommodity", "1");
                        item.addProperty("mainPicUrl", absolute(server, product.get("picUrl").getAsString()));
                        goods.add(item);
                    }
                }
            }
            int size = Math.max(1, request.intParam("pageSize", 10));
            JsonArray datas = new JsonArray();
            for (JsonObject item : page(goods, request.intParam("pageNum", 1), size)) {
                datas.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("totalCount", goods.size());
            payload.addProperty("pageCount", (goods.size() + size - 1) / size);
            payload.add("datas", datas);
            return BackendServer.Response.json(DetailEndpoints.answer("1", "", payload));
        });

        // orders of one type (1 e-shop, 3 small shop) not yet complained about; pageNo from 1
        server.register("/assss-web/wap/regimentalCommanderAPPSelfService/queryComplaintOrders.do", request ->
                complaintOrders(server, request, "orderType", request.param("orderType", "1"), request.intParam("pageNo", 1)));
        // complaint records in one status (1 in progress, 2 done); pageNo from 0
        server.register("/assss-web/wap/regimentalCommanderAPPSelfService/queryComplaintWorkers.do", request ->
                complaintOrders(server, request, "workerStatus", request.param("workerStatus", "1"), request.intParam("pageNo", 0) + 1));

        // the complaint page of one order line: {success, data: {complaintUrl}}
        server.register("/assss-web/wap/regimentalCommanderAPPSelfService/queryComplaintUrl.do", request -> {
            JsonObject order = find(data, "complaintOrders", "omsOrderItemId", request.param("omsOrderItemId", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", order != null && order.get("omsOrderId").getAsString().equals(request.param("omsOrderId", "")));
            if (answer.get("success").getAsBoolean()) {
                JsonObject payload = new JsonObject();
                payload.addProperty("complaintUrl", server.getBaseUrl() + "complaint/apply.html?omsOrderId=" + order.get("omsOrderId").getAsString()
                        + "&omsOrderItemId=" + order.get("omsOrderItemId").getAsString() + "&type=" + request.param("type", "0"));
                answer.add("data", payload);
            }
            return BackendServer.Response.json(answer);
        });
    }

    private static BackendServer.Response complaintOrders(BackendServer server, BackendServer.Request request, String field, String value, int page) throws IOException {
        String keyword = request.param("keyword", "");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject order : list(server.getData(), "complaintOrders")) {
            boolean open = !"orderType".equals(field) || "0".equals(order.get("workerStatus").getAsString());
            if (open && value.equals(order.get(field).getAsString())
                    && (order.get("commodityName").getAsString().contains(keyword) || order.get("omsOrderId").getAsString().contains(keyword))) {
                matching.add(order);
            }
        }
        JsonArray orders = new JsonArray();
        for (JsonObject order : page(matching, page, request.intParam("pageSize", 10))) {
            JsonObject item = order.deepCopy();
            item.remove("workerStatus");
            item.addProperty("commodityImgUrl", absolute(server, order.get("commodityImgUrl").getAsString()));
            orders.add(item);
        }
        JsonObject payload = new JsonObject();
        payload.add("customerWorkers", orders);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", payload);
        return BackendServer.Response.json(answer);
    }

    private static JsonObject liveItem(BackendServer server, JsonObject live) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"recordId", "roomId", "imRoomId", "title", "nickName", "onLineFlag", "mockCount", "beginTime"}) {
            item.add(key, live.get(key));
        }
        item.addProperty("headPic", absolute(server, live.get("headPic").getAsString()));
        item.addProperty("coverUrl", absolute(server, live.get("coverUrl").getAsString()));
        item.addProperty("productCount", live.getAsJsonArray("commodities").size());
        return item;
    }

    private static List<JsonObject> list(DataSet data, String name) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.object("found").getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(DataSet data, String name, String field, String value) throws IOException {
        for (JsonObject item : list(data, name)) {
            if (item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> items, int page, int size) {
        int from = Math.min(items.size(), (Math.max(1, page) - 1) * Math.max(1, size));
        return items.subList(from, Math.min(items.size(), from + Math.max(1, size)));
    }

    private static String absolute(BackendServer server, String path) {
        return path.startsWith("/") ? server.getBaseUrl() + path.substring(1) : path;
    }
}
