package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.im.YunxinImPeer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the yunxin IM login on the stand-in backend. They issue IM sessions, and the IM
 * peer accepts a 0006 login only with a session issued here:
 * - /yunxin-web/client/sessionAuth.do: for the logged-in member (authId cookie) a session and
 *   the socket host, {"body":{"resultCode":"1",...}}; not logged in gives resultCode "0".
 * - /yunxin-web/client/customerIdentity.do: for userId with a third-party token a session and a
 *   refresh token, {"code":"1000","data":{...}}; without a token code "2004".
 * - /yunxin-web/client/customerIdentityRefresh.do: a new session for a known refresh token, else
 *   code "2002".
 * - /yunxin-web/client/quitLineUp.do: the user leaves the queue of a channel, {"code":"0"}; without
 *   custNum or channelId code "1".
 * - /yunxin-web/client/querySxyProductList.do: a page (currentPage, 5 a page) of the data set's
 *   products whose name holds the query condition's keyword, as the sales robot's product card
 *   (templateObj.dialog.saleProductBean).
 * - /yunxin-web/client/queryProductListByCustNum.do and queryCrmOrderListByCustNum.do: the chat's
 *   product and order pickers, from the customer's cart, browsed, favourite goods and orders (data
 *   set yunxin_customers, products), {"code":"0","data":{...}}; an unknown customer gives code "1".
 * - /yunxin-web/client/smartAssociation.do: the questions of the channels of the chat's company type
 *   (yunxin_channels "questions") that hold the typed words, {"code":"1","template":"[...]"}.
 * - /yunxin-web/client/channelInfoQueryByID.do: a service channel of the data set (yunxin_channels),
 *   {"code":"0","data":{channelId, channelName, companyId, ...}}; an unknown channel gives code "1".
 * - /yunxin-web/client/queryChannelAndCustomer.do: {"channelInfo":{...}, "userInfo":{nickName,
 *   companyId, status}} for the channel and its service (userId cs-channelId, the IM peer's).
 * - /yunxin-web/client/subscriptionList.do: a page (pageNo, pageSize) of the accounts customerCode
 *   follows (data set yunxin_subscriptions), {"data":{"code":"1","subscriptionList":[...]}}.
 * - /yunxin-web/client/getInfoByPar.do: a friend's contact info; contactIds is the id, AES-encrypted
 *   (AESOperator's key) when it has ten characters; an unknown user gives code "1".
 * Message settings of the logged-in member (authId cookie; not logged in gives code "1"):
 * - /yunxin-web/client/pushSwitch.do: flag "4" switches the pushes of category info on, "2" off
 *   (FC0001 is the night do-not-disturb: its pushes off = do-not-disturb on); flag "1"/"0" the
 *   device's pushes as a whole; {"code":"0"}.
 * - /yunxin-web/client/getCategoryDir.do: {"code":"0","data":{"nightDisturbEntity":{categoryCode
 *   "FC0001", startTime, endTime, status "4" while do-not-disturb is on, else "2"}}}.
 * - /yunxin-web/client/getCategoryDirSwitch.do: the asked categoryList (JSON) with each
 *   category's categorySwitch (pushes on until switched off).
 * - /yunxin-web/client/queryFloorMsg.do: the message floor floorId (data set yunxin_floors),
 *   {"code":"0","data":{blockId, blockName, blockImage, floorCode, categoryCode, floorDesc}};
 *   an unknown floor gives code "1".
 * Feedback ({"resCode":0,...}; a missing field gives resCode 1):
 * - /yunxin-web/feedback/typeList.do: the types of dictionary code (data set
 *   yunxin_feedback_types), {"resCode":0,"resData":[{dictKey, dictValue, extra1}]}.
 * - /yunxin-web/feedback/submit.do: keeps customerId's feedback (problemSource, problemDescribe,
 *   images, video) as a new problem, state 1 (accepted; 0 is finished), newest first.
 * - /yunxin-web/feedback/list.do: a page (pageNo, pageSize) of customerId's problems in
 *   problemState (-1: all), {"resCode":0,"resData":[...],"totalCount"}.
 */
public final class YunxinEndpoints {

    private YunxinEndpoints() {
    }

    public static void register(final BackendServer server, final YunxinImPeer peer) {
        final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
        final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
        peer.setSessionCheck((user, session) -> session != null && session.equals(sessions.get(user)));

        server.register("/yunxin-web/client/sessionAuth.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject body = new JsonObject();
            if (custNum == null) {
                body.addProperty("resultCode", "0");
            } else {
                body.addProperty("resultCode", "1");
                body.addProperty("sessionId", open(sessions, custNum));
                body.addProperty("userId", custNum);
                body.addProperty("conUrl", "127.0.0.1");
            }
            JsonObject answer = new JsonObject();
            answer.add("body", body);
            return BackendServer.Response.json(answer);
        });

        server.register("/yunxin-web/client/customerIdentity.do", request -> {
            String userId = request.param("userId", "");
            if (userId.isEmpty() || request.param("thirdToken", "").isEmpty()) {
                return BackendServer.Response.json(code("2004", null));
            }
            return BackendServer.Response.json(code("1000", identity(sessions, refreshTokens, userId)));
        });

        server.register("/yunxin-web/client/customerIdentityRefresh.do", request -> {
            String userId = request.param("userId", "");
            String refreshToken = request.param("refreshToken", "");
            if (userId.isEmpty() || !refreshToken.equals(refreshTokens.get(userId))) {
                return BackendServer.Response.json(code("2002", null));
            }
            return BackendServer.Response.json(code("1000", identity(sessions, refreshTokens, userId)));
        });
        registerChatRequests(server);
        registerSettings(server);
        registerFeedback(server);
    }

    /** Feedback: its types, submitting one, the customer's list of them by state. */
    private static void registerFeedback(final BackendServer server) {
        final Map<String, JsonArray> problems = new ConcurrentHashMap<String, JsonArray>();
        server.register("/yunxin-web/feedback/typeList.do", request -> {
            JsonObject all = server.getData().object("yunxin_feedback_types");
            String code = request.param("code", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("resCode", all.has(code) ? 0 : 1);
            answer.add("resData", all.has(code) ? all.getAsJsonArray(code) : new JsonArray());
            return BackendServer.Response.json(answer);
        });

        server.register("/yunxin-web/feedback/submit.do", request -> {
            String customer = request.param("customerId", "");
            String source = request.param("problemSource", "");
            String describe = request.param("problemDescribe", "");
            JsonObject answer = new JsonObject();
            if (customer.isEmpty() || source.isEmpty() || describe.isEmpty()) {
                answer.addProperty("resCode", 1);
                answer.addProperty("resMsg", "missing field");
                return BackendServer.Response.json(answer);
            }
            JsonObject problem = new JsonObject();
            problem.addProperty("problemNo", UUID.randomUUID().toString().substring(0, 8));
            problem.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new java.util.Date()));
            problem.addProperty("problemDescribe", describe);
            problem.addProperty("problemSource", source);
            for (String field : new String[]{"imgUrlA", "imgUrlB", "imgUrlC", "videoUrl", "videoImgUrl"}) {
                if (!request.param(field, "").isEmpty()) {
                    problem.addProperty(field, request.param(field, ""));
                }
            }
            problem.addProperty("problemState", 1);
            problem.addProperty("problemStateDesc", "受理中");
            JsonArray mine = problems.computeIfAbsent(customer, k -> new JsonArray());
            synchronized (mine) {
                JsonArray newest = new JsonArray();
                newest.add(problem);
                newest.addAll(mine);
                problems.put(customer, newest);
            }
            answer.addProperty("resCode", 0);
            return BackendServer.Response.json(answer);
        });

        server.register("/yunxin-web/feedback/list.do", request -> {
            JsonArray mine = problems.getOrDefault(request.param("customerId", ""), new JsonArray());
            int state = request.intParam("problemState", 0);
            int size = Math.max(1, request.intParam("pageSize", 10));
            int page = Math.max(1, request.intParam("pageNo", 1));
            JsonArray inState = new JsonArray();
            for (JsonElement element : mine) {
                if (state == -1 || element.getAsJsonObject().get("problemState").getAsInt() == state) {
                    inState.add(element);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(inState.size(), page * size); i++) {
                list.add(inState.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("resCode", 0);
            answer.add("resData", list);
            answer.addProperty("totalCount", inState.size());
            return BackendServer.Response.json(answer);
        });
    }

    /** The message settings: category push switches and the night do-not-disturb. */
    private static void registerSettings(final BackendServer server) {
        final Map<String, Boolean> pushOn = new ConcurrentHashMap<String, Boolean>();
        server.register("/yunxin-web/client/pushSwitch.do", request -> {
            String custNum = request.loggedInCustNum();
            String flag = request.param("flag", "");
            if (custNum == null || !("0".equals(flag) || "1".equals(flag) || "2".equals(flag) || "4".equals(flag))) {
                return BackendServer.Response.json(code("1", null));
            }
            String category = "0".equals(flag) || "1".equals(flag) ? "device" : request.param("info", "");
            pushOn.put(custNum + "/" + category, "1".equals(flag) || "4".equals(flag));
            return BackendServer.Response.json(code("0", null));
        });

        server.register("/yunxin-web/client/queryFloorMsg.do", request -> {
            JsonObject floors = server.getData().object("yunxin_floors");
            String floorId = request.param("floorId", "");
            return BackendServer.Response.json(floors.has(floorId)
                    ? code("0", floors.getAsJsonObject(floorId)) : code("1", null));
        });

        server.register("/yunxin-web/client/getCategoryDir.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(code("1", null));
            }
            JsonObject disturb = new JsonObject();
            disturb.addProperty("categoryCode", "FC0001");
            disturb.addProperty("startTime", "23:00");
            disturb.addProperty("endTime", "07:00");
            disturb.addProperty("status", pushOn.getOrDefault(custNum + "/FC0001", true) ? "2" : "4");
            JsonObject data = new JsonObject();
            data.add("nightDisturbEntity", disturb);
            return BackendServer.Response.json(code("0", data));
        });

        server.register("/yunxin-web/client/getCategoryDirSwitch.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(code("1", null));
            }
            JsonArray list = com.google.gson.JsonParser.parseString(request.param("categoryList", "[]")).getAsJsonArray();
            for (JsonElement element : list) {
                JsonObject category = element.getAsJsonObject();
                String code = category.has("categoryCode") ? category.get("categoryCode").getAsString() : "";
                category.addProperty("categorySwitch", pushOn.getOrDefault(custNum + "/" + code, true));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.add("data", list);
            return BackendServer.Response.json(answer);
        });
    }

    /** The endpoints of the chat's own requests (queue, sales robot, friend info, subscriptions). */
    private static void registerChatRequests(final BackendServer server) {
        // the chat's product picker: a page (page, 10 a page) of the customer's products of a tab
        // (sent as perPage: 01 cart, 02 browsed, 03 favourites; data set yunxin_customers)
        server.register("/yunxin-web/client/queryProductListByCustNum.do", request -> {
            JsonObject customer = customer(server, request.param("custNum", ""));
            String tab = request.param("perPage", "02");
            String[] lists = {"cart", "browsed", "favorites"};
            int index = Math.max(1, Math.min(3, parseInt(tab, 2))) - 1;
            JsonArray products = new JsonArray();
            JsonArray codes = customer == null ? new JsonArray() : customer.getAsJsonArray(lists[index]);
            int page = Math.max(1, parseInt(request.param("page", "1"), 1));
            for (int i = (page - 1) * 10; i < Math.min(codes.size(), page * 10); i++) {
                JsonObject product = product(server, codes.get(i).getAsString());
                JsonObject item = new JsonObject();
                item.add("cmmdtyCode", product.get("commodityCode"));
                item.add("partNumber", product.get("commodityCode"));
                item.add("cmmdtyName", product.get("commodityName"));
                item.add("price", product.get("price"));
                item.add("vendorCode", product.get("supplierCode"));
                item.addProperty("cmmdtyImg", picture(server, product));
                // the good's page, the link the picker sends into the chat
                item.addProperty("cmmdtyUrl", server.getBaseUrl() + "product/" + product.get("supplierCode").getAsString()
                        + "/" + product.get("commodityCode").getAsString() + ".html");
                products.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("tabType", index + 1);
            data.add("productList", products);
            return BackendServer.Response.json(code(customer == null ? "1" : "0", data));
        });

        // the chat's order picker: a page (10 a page) of the customer's orders that have goods whose
        // name holds the search words, each as a title row (shop, state, time) and a detail row per
        // such good; the picker sends the words as startTime and the page as endTime
        server.register("/yunxin-web/client/queryCrmOrderListByCustNum.do", request -> {
            JsonObject customer = customer(server, request.param("custNum", ""));
            String words = request.param("startTime", "").trim().toLowerCase(Locale.ROOT);
            java.util.List<JsonArray> orders = new java.util.ArrayList<JsonArray>();
            for (JsonElement element : customer == null ? new JsonArray() : customer.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                JsonArray rows = new JsonArray();
                int line = 0;
                for (JsonElement bought : order.getAsJsonArray("items")) {
                    JsonObject product = product(server, bought.getAsJsonObject().get("cmmdtyCode").getAsString());
                    if (!product.get("commodityName").getAsString().toLowerCase(Locale.ROOT).contains(words)) {
                        continue;
                    }
                    JsonObject detail = new JsonObject();
                    detail.add("orderId", order.get("orderId"));
                    detail.addProperty("orderItemId", order.get("orderId").getAsString() + "-" + (++line));
                    detail.add("orderStatus", order.get("orderStatus"));
                    detail.add("orderTime", order.get("orderTime"));
                    detail.add("shopCode", order.get("shopCode"));
                    detail.add("cmmdtyCode", product.get("commodityCode"));
                    detail.add("partNumber", product.get("commodityCode"));
                    detail.add("prodName", product.get("commodityName"));
                    detail.add("price", product.get("price"));
                    detail.add("quantity", bought.getAsJsonObject().get("quantity"));
                    detail.add("vendorCode", product.get("supplierCode"));
                    detail.addProperty("imgUrl", picture(server, product));
                    JsonObject row = new JsonObject();
                    row.addProperty("isDetail", true);
                    row.add("detailEntity", detail);
                    rows.add(row);
                }
                if (rows.size() > 0) {
                    JsonObject title = new JsonObject();
                    title.add("name", order.get("shopName"));
                    title.add("state", order.get("orderStatus"));
                    title.add("time", order.get("orderTime"));
                    JsonObject row = new JsonObject();
                    row.addProperty("isDetail", false);
                    row.add("titleEntity", title);
                    JsonArray withTitle = new JsonArray();
                    withTitle.add(row);
                    withTitle.addAll(rows);
                    orders.add(withTitle);
                }
            }
            int page = Math.max(1, parseInt(request.param("endTime", "1"), 1));
            JsonArray onPage = new JsonArray();
            orders.subList(Math.min(orders.size(), (page - 1) * 10), Math.min(orders.size(), page * 10)).forEach(onPage::addAll);
            JsonObject data = new JsonObject();
            data.addProperty("currentPageNumber", String.valueOf(page));
            data.addProperty("totalRecord", String.valueOf(orders.size()));
            data.add("orderInfoDialogEntityList", onPage);
            return BackendServer.Response.json(code(customer == null ? "1" : "0", data));
        });

        // the questions a chat suggests for the typed words: those of the channels of the company
        // type (and company, when given: the shop's code) that hold the words, any case
        server.register("/yunxin-web/client/smartAssociation.do", request -> {
            JsonObject channels = server.getData().object("yunxin_channels");
            String words = request.param("inputWord", "").toLowerCase(java.util.Locale.ROOT);
            com.google.gson.JsonArray questions = new com.google.gson.JsonArray();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : channels.entrySet()) {
                JsonObject channel = entry.getValue().getAsJsonObject();
                if (!channel.has("questions") || !channel.get("companyType").getAsString().equals(request.param("companyType", ""))
                        || !request.param("companyCode", "").isEmpty() && !channel.get("companyId").getAsString().equals(request.param("companyCode", ""))) {
                    continue;
                }
                for (com.google.gson.JsonElement question : channel.getAsJsonArray("questions")) {
                    if (!words.isEmpty() && question.getAsString().toLowerCase(java.util.Locale.ROOT).contains(words) && !questions.contains(question)) {
                        questions.add(question);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.addProperty("template", questions.toString());
            answer.addProperty("association", "1");
            return BackendServer.Response.json(answer);
        });

        // a service channel of the data set (yunxin_channels) by channelId; unknown, code "1"
        server.register("/yunxin-web/client/channelInfoQueryByID.do", request -> {
            JsonObject channels = server.getData().object("yunxin_channels");
            String channelId = request.param("channelId", "");
            if (!channels.has(channelId)) {
                return BackendServer.Response.json(code("1", null));
            }
            JsonObject channel = channels.getAsJsonObject(channelId).deepCopy();
            channel.addProperty("channelId", channelId);
            return BackendServer.Response.json(code("0", channel));
        });
        // the channel and, for the userId of its service (cs- and the channel's id), the service's card
        server.register("/yunxin-web/client/queryChannelAndCustomer.do", request -> {
            JsonObject channels = server.getData().object("yunxin_channels");
            String channelId = request.param("channelId", "");
            JsonObject answer = new JsonObject();
            if (channels.has(channelId)) {
                JsonObject channel = channels.getAsJsonObject(channelId).deepCopy();
                channel.addProperty("channelId", channelId);
                answer.add("channelInfo", channel);
                if (request.param("userId", "").equals("cs-" + channelId)) {
                    JsonObject service = new JsonObject();
                    service.add("nickName", channel.get("serviceNick"));
                    service.add("companyId", channel.get("companyId"));
                    service.addProperty("status", "1");
                    answer.add("userInfo", service);
                }
            }
            return BackendServer.Response.json(answer);
        });
        server.register("/yunxin-web/client/subscriptionList.do", request -> {
            JsonObject all = server.getData().object("yunxin_subscriptions");
            String customer = request.param("customerCode", "");
            int size = Math.max(1, request.intParam("pageSize", 15));
            int page = Math.max(1, request.intParam("pageNo", 1));
            JsonArray mine = all.has(customer) ? all.getAsJsonArray(customer) : new JsonArray();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("code", "1");
            data.add("subscriptionList", list);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return BackendServer.Response.json(answer);
        });

        server.register("/yunxin-web/client/quitLineUp.do", request -> {
            boolean ok = !request.param("custNum", "").isEmpty() && !request.param("channelId", "").isEmpty();
            return BackendServer.Response.json(code(ok ? "0" : "1", null));
        });

        server.register("/yunxin-web/client/querySxyProductList.do", request -> {
            String keyword = "";
            try {
                JsonObject condition = com.google.gson.JsonParser.parseString(request.param("queryCondition", "{}"))
                        .getAsJsonObject();
                keyword = condition.has("keyword") ? condition.get("keyword").getAsString() : "";
            } catch (RuntimeException e) {
                keyword = "";
            }
            JsonArray matching = new JsonArray();
            for (JsonElement element : server.getData().get("products").getAsJsonArray()) {
                JsonObject product = element.getAsJsonObject();
                String name = product.get("commodityName").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    matching.add(product);
                }
            }
            int pageSize = 5;
            int page = Math.max(1, request.intParam("currentPage", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
                JsonObject product = matching.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("productName", product.get("commodityName").getAsString());
                item.addProperty("price", product.get("price").getAsString());
                item.addProperty("minPrice", product.get("price").getAsString());
                item.addProperty("maxPrice", product.get("snPrice").getAsString());
                item.addProperty("image", server.getBaseUrl() + "uimg/b2c/newcatentries/"
                        + product.get("supplierCode").getAsString() + "-" + product.get("commodityCode").getAsString()
                        + "_1_400x400.jpg");
                list.add(item);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("countPage", String.valueOf(Math.max(1, (matching.size() + pageSize - 1) / pageSize)));
            bean.addProperty("currentPage", String.valueOf(page));
            bean.add("saleProductList", list);
            JsonObject dialog = new JsonObject();
            dialog.add("saleProductBean", bean);
            JsonObject template = new JsonObject();
            template.addProperty("templateCode", request.param("templateCode", ""));
            template.add("dialog", dialog);
            JsonObject data = new JsonObject();
            data.addProperty("code", "1");
            data.add("templateObj", template);
            return BackendServer.Response.json(code("0", data));
        });

        server.register("/yunxin-web/client/getInfoByPar.do", request -> {
            String contactId = request.param("contactIds", "");
            if (!contactId.isEmpty() && contactId.length() != 10) {
                try {
                    javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                            "yunxinContactKey".getBytes(StandardCharsets.UTF_8), "AES"));
                    contactId = new String(cipher.doFinal(Base64.getDecoder().decode(contactId)), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // an id sent as it is
                }
            }
            JsonObject user = null;
            for (JsonElement element : server.getData().get("users").getAsJsonArray()) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.has("custNum") && candidate.get("custNum").getAsString().equals(contactId)) {
                    user = candidate;
                }
            }
            if (user == null) {
                return BackendServer.Response.json(code("1", null));
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("contactId", contactId);
            contact.addProperty("nickName", user.has("nickName") ? user.get("nickName").getAsString() : contactId);
            return BackendServer.Response.json(code("0", contact));
        });
    }

    private static String open(Map<String, String> sessions, String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(userId, session);
        return session;
    }

    private static JsonObject identity(Map<String, String> sessions, Map<String, String> refreshTokens, String userId) {
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(userId, refreshToken);
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", open(sessions, userId));
        data.addProperty("userId", userId);
        data.addProperty("refreshToken", refreshToken);
        return data;
    }

    private static JsonObject customer(BackendServer server, String custNum) throws java.io.IOException {
        JsonObject customers = server.getData().object("yunxin_customers");
        return customers.has(custNum) ? customers.getAsJsonObject(custNum) : null;
    }

    private static JsonObject product(BackendServer server, String commodityCode) throws java.io.IOException {
        for (JsonElement element : server.getData().get("products").getAsJsonArray()) {
            if (element.getAsJsonObject().get("commodityCode").getAsString().equals(commodityCode)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no product " + commodityCode);
    }

    private static String picture(BackendServer server, JsonObject product) {
        return server.getBaseUrl() + (product.has("picUrl") ? product.get("picUrl").getAsString().substring(1)
                : "images/product_" + product.get("commodityCode").getAsString() + ".png");
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static JsonObject code(String code, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
