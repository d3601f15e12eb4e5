package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the mine part on the stand-in backend: message centre (data/messages.json, read
 * state per customer), team (data/teams.json) and partner (data/partners.json) queries of the
 * logged-in member; the mine tab's CMS floors (data/mine_members.json).
 */
final class MineEndpoints {
    private static final String SUMIS = "/sumis-web/";

    private MineEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        registerMessages(server, data);
        registerTeam(server, data);
        registerPartner(server, data);

        // the mine tab's CMS floors (banner, tools...): data/mine_members.json "cms", pictures and
        // relative links on this server
        server.register("/scms/api/app/Btuikewode.json", request -> {
            JsonArray modules = data.object("mine_members").getAsJsonArray("cms").deepCopy();
            for (JsonElement module : modules) {
                for (JsonElement tag : module.getAsJsonObject().getAsJsonArray("tag")) {
                    JsonObject element = tag.getAsJsonObject();
                    for (String key : new String[]{"picUrl", "linkUrl"}) {
                        element.addProperty(key, server.getBaseUrl() + element.get(key).getAsString().substring(1));
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("data", modules);
            return BackendServer.Response.json(answer);
        });
    }

    // ---- message centre: {"data": {...}} answers ----

    private static void registerMessages(BackendServer server, final DataSet data) {
        final Map<String, Set<String>> readByCustomer = new ConcurrentHashMap<String, Set<String>>();
        registerMessagePage(server, data, readByCustomer);

        // categories with their newest message; read when every message of the category was opened
        server.register(SUMIS + "message/queryCategorys.json", request -> {
            JsonObject messages = data.object("messages");
            Set<String> read = readSet(readByCustomer, request.param("custNum", request.loggedInCustNum()));
            JsonArray categories = new JsonArray();
            for (JsonElement element : messages.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                JsonObject newest = null;
                boolean allRead = true;
                for (JsonObject message : ofCategory(messages, category.get("categoryId").getAsString())) {
                    if (newest == null || message.get("createDate").getAsString().compareTo(newest.get("createDate").getAsString()) > 0) {
                        newest = message;
                    }
                    allRead &= read.contains(message.get("id").getAsString());
                }
                category.addProperty("lastMessageTitle", newest == null ? "" : newest.get("title").getAsString());
                category.addProperty("lastMessageTime", newest == null ? "" : newest.get("createDate").getAsString());
                category.addProperty("readStatus", allRead ? "1" : "0");
                categories.add(category);
            }
            JsonObject answer = new JsonObject();
            answer.add("categoris", categories);
            return data(answer);
        });

        // one page (currIndex from 0, size rows) of a category, newest first
        server.register(SUMIS + "message/queryMessages.json", request -> {
            JsonObject messages = data.object("messages");
            List<JsonObject> list = ofCategory(messages, request.param("categoryId", ""));
            list.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
            JsonObject answer = new JsonObject();
            answer.addProperty("msgUrl", server.getBaseUrl() + messages.get("msgUrl").getAsString());
            answer.add("messages", page(list, request.intParam("currIndex", 0), request.intParam("size", 20)));
            return data(answer);
        });

        // one message; opening it marks it read for the logged-in customer (or custNum)
        server.register(SUMIS + "message/queryMessage", request -> {
            String id = request.param("messageId", "");
            for (JsonElement element : data.object("messages").getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("id").getAsString().equals(id)) {
                    readSet(readByCustomer, request.param("custNum", request.loggedInCustNum())).add(id);
                    JsonObject answer = new JsonObject();
                    answer.add("message", message);
                    return data(answer);
                }
            }
            return BackendServer.Response.json(new JsonObject());
        });
    }

    /** A message's page (the list's msgUrl): its title, date and text; opening it marks it read. */
    private static void registerMessagePage(BackendServer server, final DataSet data, final Map<String, Set<String>> readByCustomer) {
        server.register("/staticRes/web/message/", request -> {
            JsonArray all = request.path.equals("/" + data.object("messages").get("msgUrl").getAsString())
                    ? data.object("messages").getAsJsonArray("messages") : new JsonArray();
            for (JsonElement element : all) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("id").getAsString().equals(request.param("messageId", ""))) {
                    readSet(readByCustomer, request.param("custNum", request.loggedInCustNum())).add(message.get("id").getAsString());
                    String page = "<html><head><meta charset=\"utf-8\"><title>" + html(message, "title") + "</title></head><body><h1>"
                            + html(message, "title") + "</h1><p class=\"date\">" + html(message, "createDate") + "</p><p>"
                            + html(message, "content") + "</p></body></html>";
                    return BackendServer.Response.bytes("text/html; charset=UTF-8", page.getBytes("UTF-8"));
                }
            }
            return BackendServer.Response.status(404, "no message " + request.param("messageId", ""));
        });
    }

    private static String html(JsonObject message, String field) {
        return message.get(field).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Set<String> readSet(Map<String, Set<String>> readByCustomer, String custNum) {
        if (custNum == null) {
            return ConcurrentHashMap.newKeySet();
        }
        return readByCustomer.computeIfAbsent(custNum, k -> ConcurrentHashMap.newKeySet());
    }

    private static List<JsonObject> ofCategory(JsonObject messages, String categoryId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : messages.getAsJsonArray("messages")) {
            if (element.getAsJsonObject().get("categoryId").getAsString().equals(categoryId)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    // ---- team: {"head": {"successFlg": ...}, "data": {...}} answers for the logged-in leader ----

    private interface TeamAnswer {
        JsonObject answer(JsonObject team, BackendServer.Request request);
    }

    private static void team(BackendServer server, final DataSet data, String path, final TeamAnswer answer) {
        server.register(SUMIS + "team/" + path, request -> {
            JsonObject head = new JsonObject();
            JsonObject response = new JsonObject();
            String custNum = request.loggedInCustNum();
            JsonObject teams = data.object("teams");
            if (custNum == null || !teams.has(custNum)) {
                head.addProperty("successFlg", "0");
                head.addProperty("errorMsg", custNum == null ? "not logged in" : "no team");
            } else {
                head.addProperty("successFlg", "1");
                response.add("data", answer.answer(teams.getAsJsonObject(custNum), request));
            }
            response.add("head", head);
            return BackendServer.Response.json(response);
        });
    }

    private static void registerTeam(BackendServer server, DataSet data) {
        team(server, data, "queryTeamLeaderInfo.json", (team, request) -> {
            JsonObject info = new JsonObject();
            info.addProperty("leaderName", team.get("leaderName").getAsString());
            info.addProperty("headPic", team.get("headPic").getAsString());
            info.addProperty("memberCount", team.getAsJsonArray("members").size());
            info.addProperty("monthSales", sum(ordersOf(team, latestMonth(team)), "orderAmount").toPlainString());
            return info;
        });
        team(server, data, "queryCarousel.json", (team, request) -> {
            JsonObject info = new JsonObject();
            info.add("carouselList", team.getAsJsonArray("carousel"));
            return info;
        });
        team(server, data, "queryTeamMembersDetail.json", (team, request) -> {
            JsonArray members = team.getAsJsonArray("members");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement element : members) {
                list.add(element.getAsJsonObject());
            }
            JsonObject info = new JsonObject();
            info.addProperty("totalCount", list.size());
            // pageNum counts from 1
            info.add("memberList", page(list, request.intParam("pageNum", 1) - 1, request.intParam("pageSize", 20)));
            return info;
        });
        team(server, data, "queryTeamMembersGradeDetail.json", (team, request) -> {
            Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
            for (JsonElement element : team.getAsJsonArray("members")) {
                counts.merge(element.getAsJsonObject().get("gradeName").getAsString(), 1, Integer::sum);
            }
            JsonArray grades = new JsonArray();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                JsonObject grade = new JsonObject();
                grade.addProperty("gradeName", entry.getKey());
                grade.addProperty("count", entry.getValue());
                grades.add(grade);
            }
            JsonObject info = new JsonObject();
            info.add("gradeList", grades);
            return info;
        });
        team(server, data, "queryCPSOrderInfo.json", (team, request) -> {
            List<JsonObject> orders = withCommission(team, ordersOf(team, request.param("monthDate", latestMonth(team))));
            JsonObject info = new JsonObject();
            info.addProperty("totalCount", orders.size());
            info.add("orderList", page(orders, request.intParam("pageIndex", 1) - 1, request.intParam("pageCount", 20)));
            return info;
        });
        // month totals, newest month first
        team(server, data, "queryCPSOrderToMonth.json", (team, request) -> {
            List<String> months = new ArrayList<String>();
            for (JsonElement element : team.getAsJsonArray("orders")) {
                String month = element.getAsJsonObject().get("monthDate").getAsString();
                if (!months.contains(month)) {
                    months.add(month);
                }
            }
            months.sort(java.util.Comparator.reverseOrder());
            List<JsonObject> totals = new ArrayList<JsonObject>();
            for (String month : months) {
                BigDecimal amount = sum(ordersOf(team, month), "orderAmount");
                JsonObject total = new JsonObject();
                total.addProperty("monthDate", month);
                total.addProperty("orderAmount", amount.toPlainString());
                total.addProperty("commission", commission(team, amount).toPlainString());
                totals.add(total);
            }
            JsonObject info = new JsonObject();
            info.addProperty("totalCount", totals.size());
            info.add("orderList", page(totals, request.intParam("pageIndex", 1) - 1, request.intParam("pageCount", 3)));
            return info;
        });
        team(server, data, "queryCPSRewardInfo.json", (team, request) -> {
            String month = request.param("monthDate", latestMonth(team));
            List<JsonObject> orders = ordersOf(team, month);
            BigDecimal amount = sum(orders, "orderAmount");
            JsonObject info = new JsonObject();
            info.addProperty("monthDate", month);
            info.addProperty("orderCount", orders.size());
            info.addProperty("salesAmount", amount.toPlainString());
            info.addProperty("rewardAmount", commission(team, amount).toPlainString());
            return info;
        });
        // members who joined in the month times the reward per new member
        team(server, data, "queryProspectReward.json", (team, request) -> {
            String month = request.param("monthDate", latestMonth(team));
            int joined = 0;
            for (JsonElement element : team.getAsJsonArray("members")) {
                if (element.getAsJsonObject().get("joinDate").getAsString().startsWith(month)) {
                    joined++;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("monthDate", month);
            info.addProperty("newMemberCount", joined);
            info.addProperty("prospectAmount", new BigDecimal(team.get("cpaReward").getAsString())
                    .multiply(BigDecimal.valueOf(joined)).toPlainString());
            return info;
        });
    }

    private static String latestMonth(JsonObject team) {
        String latest = "";
        for (JsonElement element : team.getAsJsonArray("orders")) {
            String month = element.getAsJsonObject().get("monthDate").getAsString();
            latest = month.compareTo(latest) > 0 ? month : latest;
        }
        return latest;
    }

    private static List<JsonObject> ordersOf(JsonObject team, String month) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : team.getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("monthDate").getAsString().equals(month)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> withCommission(JsonObject team, List<JsonObject> orders) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            JsonObject copy = order.deepCopy();
            copy.addProperty("commission", commission(team, new BigDecimal(order.get("orderAmount").getAsString())).toPlainString());
            list.add(copy);
        }
        return list;
    }

    private static BigDecimal commission(JsonObject team, BigDecimal amount) {
        return amount.multiply(new BigDecimal(team.get("rewardRate").getAsString())).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    // ---- partner: {"data": {...}} answers; no data when not logged in ----

    private interface PartnerAnswer {
        JsonObject answer(JsonObject partners, JsonObject member, BackendServer.Request request);
    }

    private static void partner(BackendServer server, final DataSet data, String path, final PartnerAnswer answer) {
        server.register(SUMIS + "partner/" + path, request -> {
            JsonObject partners = data.object("partners");
            String custNum = request.loggedInCustNum();
            JsonObject members = partners.getAsJsonObject("members");
            if (custNum == null) {
                JsonObject refused = new JsonObject();
                refused.addProperty("msg", "not logged in");
                return BackendServer.Response.json(refused);
            }
            JsonObject member = members.has(custNum) ? members.getAsJsonObject(custNum) : null;
            return data(answer.answer(partners, member, request));
        });
    }

    private static void registerPartner(BackendServer server, DataSet data) {
        partner(server, data, "queryPartnerLevel.json", (partners, member, request) -> {
            JsonObject info = new JsonObject();
            info.addProperty("partnerLevel", member == null ? 0 : member.get("partnerLevel").getAsInt());
            return info;
        });
        partner(server, data, "queryPartnerInfo.json", (partners, member, request) -> partners.getAsJsonObject("page"));
        partner(server, data, "queryTeamStats.json", (partners, member, request) -> {
            JsonArray list = member == null ? new JsonArray() : member.getAsJsonArray("memberList");
            int orders = 0;
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement element : list) {
                orders += element.getAsJsonObject().get("orderCount").getAsInt();
                rows.add(element.getAsJsonObject());
            }
            BigDecimal amount = sum(rows, "orderAmount");
            JsonObject info = new JsonObject();
            info.addProperty("memberCount", list.size());
            info.addProperty("orderCount", String.valueOf(orders));
            info.addProperty("orderAmount", amount.toPlainString());
            info.addProperty("effectiveCommission", amount.multiply(new BigDecimal(partners.get("commissionRate").getAsString()))
                    .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            return info;
        });
        // the teacher's QR code picture as a full address on this server
        partner(server, data, "queryMyTeacher.json", (partners, member, request) -> {
            if (member == null) {
                return new JsonObject();
            }
            JsonObject teacher = member.getAsJsonObject("teacher").deepCopy();
            String qrCodeUrl = teacher.get("qrCodeUrl").getAsString();
            if (!qrCodeUrl.isEmpty()) {
                teacher.addProperty("qrCodeUrl", server.getBaseUrl() + qrCodeUrl.replaceFirst("^/", ""));
            }
            return teacher;
        });
        partner(server, data, "queryQrCodeInfo.json", (partners, member, request) -> partners.getAsJsonObject("officialAccount"));
        partner(server, data, "queryMemberList.json", (partners, member, request) -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            if (member != null) {
                for (JsonElement element : member.getAsJsonArray("memberList")) {
                    rows.add(element.getAsJsonObject());
                }
            }
            JsonObject info = new JsonObject();
            // pageIndex counts from 0
            info.add("memberList", page(rows, request.intParam("pageIndex", 0), request.intParam("pageSize", 20)));
            return info;
        });
        // a member who may apply (level 2) becomes a partner (level 1)
        partner(server, data, "applyPartner.json", (partners, member, request) -> {
            JsonObject info = new JsonObject();
            synchronized (partners) {
                if (member != null && member.get("partnerLevel").getAsInt() == 2) {
                    member.addProperty("partnerLevel", 1);
                    info.addProperty("result", "1");
                } else {
                    info.addProperty("result", "0");
                }
            }
            return info;
        });
    }

    // ---- shared ----

    static BackendServer.Response data(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return BackendServer.Response.json(answer);
    }

    static JsonArray page(List<JsonObject> rows, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    static BigDecimal sum(List<JsonObject> rows, String field) {
        BigDecimal total = new BigDecimal("0.00");
        for (JsonObject row : rows) {
            total = total.add(new BigDecimal(row.get(field).getAsString()));
        }
        return total;
    }
}
