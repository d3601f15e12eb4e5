package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the mine part that act on the logged-in member's account on the stand-in backend:
 * member info and its updates (nickname, phone binding; data/soda_members.json), the combined
 * member data (member id, grade), interest tags and exclusive majors, fans for coupons and their
 * orders (data/mine_members.json), the withdrawable amount, real-name
 * state and withdrawal with its SMS code (data/withdraw.json) and the earnings reports, incomes by
 * period, reward orders, today's orders and orders (data/report_orders.json).
 */
final class MineAccountEndpoints {
    /** An SMS code may be asked for again after this many ms. */
    static final long SMS_COOL_DOWN_MS = 60000;
    /** A withdrawal needs an SMS code sent this many ms before at most. */
    static final long SMS_VALID_MS = 300000;

    private MineAccountEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        registerMember(server, data);
        registerWithdraw(server, data);
        registerReport(server, data);
        registerMarketing(server, data);
        registerRewards(server, data);
    }

    private static JsonObject codeAnswer(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject head(String successFlg, String errorMsg) {
        JsonObject head = new JsonObject();
        head.addProperty("successFlg", successFlg);
        head.addProperty("errorMsg", errorMsg);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        return answer;
    }

    // ---- member info, tags, majors, fans ----

    private static void registerMember(BackendServer server, final DataSet data) {
        // the mine tab's head: the logged-in member's profile (level as its number: "V2" gives "2")
        server.register("/sumis-web/member/queryMemberInfo.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject member = members.getAsJsonObject(custNum);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"nickName", "phone", "invitationCode", "weChatNo", "weChatUrl", "growthValue", "nextLevelGrowthValue"}) {
                info.add(key, member.get(key));
            }
            info.addProperty("level", member.get("level").getAsString().replaceAll("\\D", ""));
            info.addProperty("nextLevel", member.get("nextLevel").getAsString().replaceAll("\\D", ""));
            info.addProperty("headUrl", server.getBaseUrl() + member.get("headUrl").getAsString().substring(1));
            JsonObject answer = head("1", "");
            answer.add("data", info);
            return BackendServer.Response.json(answer);
        });

        // the member's combined data of a member number (memberId): its member id (as
        // queryMemberId.do gives it) and entity type, and its grade with the grade's code (the
        // level's number: "V2" gives "2")
        server.register("/api/tuike/my/combination.json", request -> {
            String custNum = request.param("memberId", "");
            JsonObject members = data.object("soda_members");
            if (!members.has(custNum)) {
                JsonObject answer = new JsonObject();
                answer.add("member", HomeEndpoints.failedSection("no member " + custNum));
                return BackendServer.Response.json(answer);
            }
            JsonObject member = new JsonObject();
            member.addProperty("memberId", "M" + custNum);
            member.addProperty("entityType", "00");
            String level = members.getAsJsonObject(custNum).get("level").getAsString();
            JsonObject grade = new JsonObject();
            grade.addProperty("grade", level);
            grade.addProperty("gradeCode", level.replaceAll("\\D", ""));
            JsonObject answer = new JsonObject();
            answer.add("member", HomeEndpoints.section(member));
            answer.add("grade", HomeEndpoints.section(grade));
            return BackendServer.Response.json(answer);
        });

        // type 0: nickname; type 2: phone binding with its SMS code, or with no number the number
        // already bound on the account-security page
        server.register("/supis-web/memberUpdateInfo/private/updateMemberInfo.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(codeAnswer("0", "not logged in"));
            }
            JsonObject member = members.getAsJsonObject(custNum);
            String type = request.param("type", "");
            if ("0".equals(type)) {
                String nickName = request.param("nickName", "");
                if (nickName.isEmpty() || nickName.length() > 20) {
                    return BackendServer.Response.json(codeAnswer("0", "a nickname has 1 to 20 characters"));
                }
                member.addProperty("nickName", nickName);
                return BackendServer.Response.json(codeAnswer("1", ""));
            }
            if ("2".equals(type)) {
                String mobile = request.param("mobile", "");
                if (mobile.isEmpty()) {
                    return BackendServer.Response.json(codeAnswer("1", ""));
                }
                if (!mobile.matches("1\\d{10}")) {
                    return BackendServer.Response.json(codeAnswer("0", "not a phone number"));
                }
                if (!request.param("checkCode", "").matches("\\d{6}")) {
                    return BackendServer.Response.json(codeAnswer("0", "the code has 6 digits"));
                }
                member.addProperty("phone", mobile.substring(0, 3) + "****" + mobile.substring(7));
                return BackendServer.Response.json(codeAnswer("1", ""));
            }
            return BackendServer.Response.json(codeAnswer("0", "unknown type " + type));
        });

        // interest labels of each member; "0" tag state while none is saved
        final Map<String, String> labels = new ConcurrentHashMap<String, String>();
        server.register("/sumis-web/newHomePage/queryTagStatus.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(new JsonObject());
            }
            JsonObject state = new JsonObject();
            state.addProperty("tagState", labels.getOrDefault(custNum, "").isEmpty() ? "0" : "1");
            return MineEndpoints.data(state);
        });
        // the labels on offer (isWorked "1"), the member's own picked; a member's label no longer
        // on offer comes back with isWorked "0"; labels go in and out as ids joined by "_"
        server.register("/sumis-web/newHomePage/queryLabels.do", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(codeAnswer("0", "not logged in"));
            }
            List<String> mine = new ArrayList<String>(java.util.Arrays.asList(labels.getOrDefault(custNum, "").split("_")));
            mine.remove("");
            JsonArray list = new JsonArray();
            for (JsonElement element : data.object("mine_members").getAsJsonArray("labels")) {
                JsonObject label = element.getAsJsonObject().deepCopy();
                label.addProperty("isWorked", "1");
                label.addProperty("isPicked", mine.remove(label.get("labelId").getAsString()) ? "1" : "0");
                list.add(label);
            }
            for (String retired : mine) {
                JsonObject label = new JsonObject();
                label.addProperty("labelId", retired);
                label.addProperty("labelName", retired);
                label.addProperty("isWorked", "0");
                label.addProperty("isPicked", "1");
                list.add(label);
            }
            JsonObject labelData = new JsonObject();
            labelData.add("labelList", list);
            JsonObject answer = codeAnswer("1", "");
            answer.add("data", labelData);
            return BackendServer.Response.json(answer);
        });
        server.register("/sumis-web/newHomePage/saveLabels.do", request -> changeLabels(request, labels, true));
        server.register("/sumis-web/newHomePage/deleteLabels.do", request -> changeLabels(request, labels, false));

        // the device's push token while logged in (status "1") or after logging out
        final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();
        server.register("/sumis-web/device/saveToken", request -> {
            deviceTokens.put(request.param("token", ""), request.param("status", ""));
            return BackendServer.Response.json(codeAnswer("1", ""));
        });
        server.register("/sumis-web/device/saveLoginLog", request -> BackendServer.Response.json(codeAnswer("1", "")));

        // type 1 drops the head picture, type 2 the nickname, type 3 both
        server.register("/sumis-web/member/deleteNickNameAndPic.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject member = members.getAsJsonObject(custNum);
            String type = request.param("type", "");
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                return BackendServer.Response.json(head("0", "unknown type " + type));
            }
            if (!"2".equals(type)) {
                member.addProperty("headUrl", "");
            }
            if (!"1".equals(type)) {
                member.addProperty("nickName", "");
            }
            JsonObject info = new JsonObject();
            info.addProperty("nickName", member.get("nickName").getAsString());
            info.addProperty("headPic", member.get("headUrl").getAsString());
            JsonObject answer = head("1", "");
            answer.add("data", info);
            return BackendServer.Response.json(answer);
        });

        // a head picture upload (multipart): kept in memory and served back under /images/head/
        final Map<String, byte[]> heads = new ConcurrentHashMap<String, byte[]>();
        server.register("/supis-web/memberUpdateInfo/private/updateMemberHeadPic.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(codeAnswer("0", "not logged in"));
            }
            // the file part of the multipart body (the body is kept as text, so binary bytes may not survive)
            int start = request.body.indexOf("\r\n\r\n");
            int end = request.body.lastIndexOf("\r\n--");
            if (start < 0 || end <= start + 4) {
                return BackendServer.Response.json(codeAnswer("0", "no picture"));
            }
            heads.put(custNum, request.body.substring(start + 4, end).getBytes("UTF-8"));
            String url = "/images/head/" + custNum + ".jpg";
            members.getAsJsonObject(custNum).addProperty("headUrl", url);
            JsonObject picture = new JsonObject();
            picture.addProperty("imageUrl", url);
            JsonObject answer = codeAnswer("1", "");
            answer.add("data", picture);
            return BackendServer.Response.json(answer);
        });
        server.register("/images/head/", request -> {
            byte[] picture = heads.get(request.path.substring("/images/head/".length()).replace(".jpg", ""));
            return picture == null ? BackendServer.Response.status(404, "no picture") : BackendServer.Response.bytes("image/jpeg", picture);
        });

        // exclusive majors: only ids of the major list are kept, at most three
        final Map<String, List<String>> selectedMajors = new ConcurrentHashMap<String, List<String>>();
        server.register("/sumis-web/tuike/grade/queryMajorList.json", request -> {
            JsonObject list = new JsonObject();
            list.add("majorList", data.object("mine_members").getAsJsonArray("majors"));
            JsonObject answer = head("1", "");
            answer.add("data", list);
            return BackendServer.Response.json(answer);
        });
        server.register("/sumis-web/grade/querySelectedMajor.json", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            List<String> ids = selectedMajors.getOrDefault(custNum, new ArrayList<String>());
            JsonArray majors = new JsonArray();
            for (JsonElement major : data.object("mine_members").getAsJsonArray("majors")) {
                if (ids.contains(major.getAsJsonObject().get("id").getAsString())) {
                    majors.add(major);
                }
            }
            JsonObject list = new JsonObject();
            list.add("majorList", majors);
            JsonObject answer = head("1", "");
            answer.add("data", list);
            return BackendServer.Response.json(answer);
        });
        server.register("/sumis-web/grade/saveSelectedMajor.json", request -> {
            if (request.loggedInCustNum() == null) {
                return BackendServer.Response.json(new JsonObject());
            }
            List<String> known = new ArrayList<String>();
            for (JsonElement major : data.object("mine_members").getAsJsonArray("majors")) {
                known.add(major.getAsJsonObject().get("id").getAsString());
            }
            List<String> kept = new ArrayList<String>();
            for (String id : request.param("majorIds", "").split(",")) {
                if (known.contains(id.trim()) && !kept.contains(id.trim())) {
                    kept.add(id.trim());
                }
            }
            if (kept.isEmpty() || kept.size() > 3) {
                return BackendServer.Response.json(new JsonObject());
            }
            selectedMajors.put(request.loggedInCustNum(), kept);
            JsonObject saved = new JsonObject();
            saved.addProperty("majorIds", String.join(",", kept));
            return MineEndpoints.data(saved);
        });

        // fans of the member, pageIndex from 1
        server.register("/sumis-web/tuikeMemberMarket/queryMemberList.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject fans = data.object("mine_members").getAsJsonObject("fans");
            if (custNum == null) {
                return BackendServer.Response.json(new JsonObject());
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            if (fans.has(custNum)) {
                for (JsonElement fan : fans.getAsJsonArray(custNum)) {
                    JsonObject row = fan.getAsJsonObject().deepCopy();
                    row.addProperty("custNum", custNum);
                    rows.add(row);
                }
            }
            JsonObject page = new JsonObject();
            page.add("memberList", MineEndpoints.page(rows, request.intParam("pageIndex", 1) - 1, request.intParam("pageSize", 20)));
            return MineEndpoints.data(page);
        });
        // the orders of the asked fans ("fans": their numbers, comma-joined) of the logged-in
        // member: each fan's order count and the commission earned on them
        server.register("/sumis-web/fans/queryFansOrderData.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject fans = data.object("mine_members").getAsJsonObject("fans");
            if (custNum == null || !fans.has(custNum)) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            List<String> asked = java.util.Arrays.asList(request.param("fans", "").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement element : fans.getAsJsonArray(custNum)) {
                JsonObject fan = element.getAsJsonObject();
                if (asked.contains(fan.get("fanCustNum").getAsString())) {
                    BigDecimal commission = BigDecimal.ZERO.setScale(2);
                    for (JsonElement order : fan.getAsJsonArray("orderCommissions")) {
                        commission = commission.add(new BigDecimal(order.getAsString()));
                    }
                    JsonObject item = new JsonObject();
                    item.add("fanCustNum", fan.get("fanCustNum"));
                    item.addProperty("orderCnt", String.valueOf(fan.getAsJsonArray("orderCommissions").size()));
                    item.addProperty("commission", commission.toPlainString());
                    list.add(item);
                }
            }
            JsonObject answer = head("1", "");
            answer.add("data", list);
            return BackendServer.Response.json(answer);
        });
    }

    private static BackendServer.Response changeLabels(BackendServer.Request request, Map<String, String> labels, boolean add) {
        String custNum = request.loggedInCustNum();
        if (custNum == null) {
            return BackendServer.Response.json(codeAnswer("0", "not logged in"));
        }
        java.util.LinkedHashSet<String> mine = new java.util.LinkedHashSet<String>();
        for (String id : labels.getOrDefault(custNum, "").split("_")) {
            if (!id.isEmpty()) {
                mine.add(id);
            }
        }
        for (String id : request.param("labels", "").split("_")) {
            if (add && !id.isEmpty()) {
                mine.add(id);
            } else {
                mine.remove(id);
            }
        }
        labels.put(custNum, String.join("_", mine));
        JsonObject flag = new JsonObject();
        flag.addProperty("resultFlag", 1);
        JsonObject answer = codeAnswer("1", "");
        answer.add("data", flag);
        return BackendServer.Response.json(answer);
    }

    // ---- withdrawal: {"head": ..., "data": ...} answers ----

    private static void registerWithdraw(BackendServer server, final DataSet data) {
        final Map<String, Long> codeSentAt = new ConcurrentHashMap<String, Long>();

        // the withdrawable balance, the last amount withdrawn, and "1" when at least 1 can be taken
        server.register("/sumis-web/commissionWithdrawal/queryWithdrawAmount.json", request -> {
            JsonObject account = account(data, request);
            if (account == null || !request.param("custNum", "").equals(request.loggedInCustNum())) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject amount = new JsonObject();
            synchronized (account) {
                BigDecimal balance = new BigDecimal(account.get("commissions").getAsString());
                amount.addProperty("amount", balance.toPlainString());
                amount.addProperty("lastAmount", account.has("lastAmount") ? account.get("lastAmount").getAsString() : "0.00");
                amount.addProperty("isCashOut", balance.compareTo(BigDecimal.ONE) >= 0 ? "1" : "0");
            }
            JsonObject answer = head("1", "");
            answer.add("data", amount);
            return BackendServer.Response.json(answer);
        });

        // the withdrawal account's real-name state: authenticated when it has a holder's name
        server.register("/sumis-web/autonym/queryEppInfo.json", request -> {
            JsonObject account = account(data, request);
            if (account == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject status = new JsonObject();
            status.addProperty("isAuthentication", account.get("name").getAsString().isEmpty() ? "0" : "1");
            status.addProperty("isExpire", "0");
            status.addProperty("epayAccount", account.get("account").getAsString());
            JsonObject answer = head("1", "");
            answer.add("data", status);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/autonym/v2/information.json", request -> {
            JsonObject account = account(data, request);
            if (account == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject info = new JsonObject();
            info.addProperty("resultCode", "1");
            info.addProperty("name", account.get("name").getAsString());
            info.addProperty("account", account.get("account").getAsString());
            info.addProperty("phoneNum", account.get("phoneNum").getAsString());
            JsonObject answer = head("1", "");
            answer.add("data", info);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/member/extract/queryCash.json", request -> {
            JsonObject account = account(data, request);
            if (account == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject cash = new JsonObject();
            cash.addProperty("commissions", account.get("commissions").getAsString());
            cash.addProperty("maxAmt", account.get("maxAmt").getAsString());
            JsonObject answer = head("1", "");
            answer.add("data", cash);
            return BackendServer.Response.json(answer);
        });

        // the code goes to the account's bound phone, again only after the cool-down
        server.register("/sumis-web/vcsmsBase/sendExtractAuthCode.json", request -> {
            JsonObject account = account(data, request);
            if (account == null || account.get("phoneNum").getAsString().isEmpty()) {
                return BackendServer.Response.json(head("0", account == null ? "not logged in" : "no bound phone"));
            }
            String custNum = request.loggedInCustNum();
            long now = System.currentTimeMillis();
            Long last = codeSentAt.get(custNum);
            if (last != null && now - last < SMS_COOL_DOWN_MS) {
                return BackendServer.Response.json(head("0", "wait before asking again"));
            }
            codeSentAt.put(custNum, now);
            JsonObject status = new JsonObject();
            status.addProperty("code", "0");
            status.addProperty("desc", "code sent to " + account.get("phoneNum").getAsString());
            JsonObject answer = head("1", "");
            answer.add("data", status);
            return BackendServer.Response.json(answer);
        });

        // amount from 1 up to the balance and the single limit, after an SMS code; the balance
        // goes down by the amount
        server.register("/sumis-web/member/extract/withdrawalApplication.json", request -> {
            JsonObject account = account(data, request);
            if (account == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            Long sent = codeSentAt.get(request.loggedInCustNum());
            JsonObject result = new JsonObject();
            synchronized (account) {
                BigDecimal balance = new BigDecimal(account.get("commissions").getAsString());
                BigDecimal amount;
                try {
                    amount = new BigDecimal(request.param("amount", ""));
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                boolean allowed = sent != null && System.currentTimeMillis() - sent <= SMS_VALID_MS
                        && amount.compareTo(BigDecimal.ONE) >= 0 && amount.compareTo(balance) <= 0
                        && amount.compareTo(new BigDecimal(account.get("maxAmt").getAsString())) <= 0;
                if (allowed) {
                    balance = balance.subtract(amount);
                    account.addProperty("commissions", balance.toPlainString());
                    account.addProperty("lastAmount", amount.toPlainString());
                    codeSentAt.remove(request.loggedInCustNum());
                }
                result.addProperty("resultCode", allowed ? "1" : "0");
                result.addProperty("commissions", balance.toPlainString());
            }
            JsonObject answer = head("1", "");
            answer.add("data", result);
            return BackendServer.Response.json(answer);
        });
    }

    private static JsonObject account(DataSet data, BackendServer.Request request) throws java.io.IOException {
        String custNum = request.loggedInCustNum();
        JsonObject accounts = data.object("withdraw");
        return custNum == null || !accounts.has(custNum) ? null : accounts.getAsJsonObject(custNum);
    }

    // ---- reports ----

    private static void registerReport(BackendServer server, final DataSet data) {
        // tab "0" all, "1" received, "2" paid, "3" returned or cancelled; index from 0, size rows
        server.register("/supis-web/sodaReport/private/querySodaOrderList.do", request -> {
            JsonObject member = reportOf(data, request);
            JsonObject answer = new JsonObject();
            if (member == null) {
                return BackendServer.Response.json(answer);
            }
            String tab = request.param("orderStatus", "0");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement element : member.getAsJsonArray("orders")) {
                String status = element.getAsJsonObject().get("orderStatus").getAsString();
                boolean shown = "0".equals(tab)
                        || ("1".equals(tab) && "D".equals(status))
                        || ("2".equals(tab) && ("C".equals(status) || "M".equals(status)))
                        || ("3".equals(tab) && ("X".equals(status) || "R".equalsIgnoreCase(status) || "O".equals(status)));
                if (shown) {
                    rows.add(element.getAsJsonObject());
                }
            }
            rows.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
            answer.add("data", MineEndpoints.page(rows, request.intParam("index", 0), request.intParam("size", 20)));
            return BackendServer.Response.json(answer);
        });

        // the member's incomes by period, from the report (accountId: the member's own)
        server.register("/sumis-web/commissionWithdrawal/queryPredictIncome.json", request -> {
            JsonObject member = reportOf(data, request);
            if (member == null || !request.param("accountId", "").equals(request.loggedInCustNum())) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject report = member.getAsJsonObject("report");
            JsonObject income = new JsonObject();
            income.add("todayPreditcIncome", period(report.getAsJsonObject("today")));
            income.add("yesterdayPreditcIncome", period(report.getAsJsonObject("yesterday")));
            JsonObject thisMonth = new JsonObject();
            thisMonth.add("payOrderCommission", report.get("thisMonthTransactionEstimatedIncome"));
            thisMonth.add("dealOrderCommission", report.get("ThisMonthSettlementEstimatedIncome"));
            income.add("thisMonthPredictIncome", thisMonth);
            JsonObject lastMonth = new JsonObject();
            lastMonth.add("dealOrderCommission", report.get("lastMonthSettlementEstimatedIncome"));
            income.add("lastMonthPreditcIncome", lastMonth);
            JsonObject answer = head("1", "");
            answer.add("data", income);
            return BackendServer.Response.json(answer);
        });

        // growth task: how many orders the member has and when the newest was placed
        server.register("/sumis-web/growth/queryRewardOrder.json", request -> {
            JsonObject member = reportOf(data, request);
            if (member == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            String newest = "";
            for (JsonElement order : member.getAsJsonArray("orders")) {
                String created = order.getAsJsonObject().get("createDate").getAsString();
                newest = created.compareTo(newest) > 0 ? created : newest;
            }
            JsonObject reward = new JsonObject();
            reward.addProperty("orderCount", String.valueOf(member.getAsJsonArray("orders").size()));
            reward.addProperty("rewardOrderTime", newest);
            JsonObject answer = head("1", "");
            answer.add("data", reward);
            return BackendServer.Response.json(answer);
        });

        // the earnings tab's orders: isToday "1" only those placed today; orderStatus "全部" (all) or a
        // status code; currIndex from 0, size rows
        server.register("/api/tuike/cmmdty/orderCmmdtyPic.json", request -> {
            JsonObject member = reportOf(data, request);
            JsonObject answer = new JsonObject();
            if (member == null) {
                return BackendServer.Response.json(answer);
            }
            String status = request.param("orderStatus", "");
            String today = java.time.LocalDate.now().toString();
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement element : member.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if ((!"1".equals(request.param("isToday", "0")) || order.get("createDate").getAsString().startsWith(today))
                        && (status.isEmpty() || "\u5168\u90e8".equals(status) || status.equals(order.get("orderStatus").getAsString()))) {
                    rows.add(order);
                }
            }
            rows.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
            answer.add("data", MineEndpoints.page(rows, request.intParam("currIndex", 0), request.intParam("size", 20)));
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/report/v2/queryReportData.json", request -> {
            JsonObject member = reportOf(data, request);
            if (member == null) {
                return BackendServer.Response.json(new JsonObject());
            }
            return MineEndpoints.data(member.getAsJsonObject("report"));
        });

        // a fresh token for the logged-in member
        server.register("/sumis-web//token/getToken.json", request -> {
            if (request.loggedInCustNum() == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject answer = head("1", "");
            answer.add("data", token);
            return BackendServer.Response.json(answer);
        });
    }

    private static JsonObject period(JsonObject day) {
        JsonObject stats = new JsonObject();
        if (day != null) {
            stats.add("payOrderCount", day.get("paymentNumber"));
            stats.add("payOrderCommission", day.get("transactionIncome"));
            stats.add("dealOrderCommission", day.get("settlementEstimatedIncome"));
            stats.add("clickCount", day.get("clickNumber"));
        }
        return stats;
    }

    private static JsonObject reportOf(DataSet data, BackendServer.Request request) throws java.io.IOException {
        String custNum = request.loggedInCustNum();
        JsonObject reports = data.object("report_orders");
        if (custNum == null) {
            return null;
        }
        if (!reports.has(custNum)) {
            JsonObject empty = new JsonObject();
            empty.add("orders", new JsonArray());
            empty.add("report", new JsonObject());
            return empty;
        }
        return reports.getAsJsonObject(custNum);
    }

    // ---- marketing centre: coupons the member claims from the pool and gives to fans ----

    private static void registerMarketing(BackendServer server, final DataSet data) {
        // per coupon: how many the pool has given out; per member: coupon -> how many left to give
        final Map<String, Integer> claimedFromPool = new ConcurrentHashMap<String, Integer>();
        final Map<String, Map<String, Integer>> holdings = new ConcurrentHashMap<String, Map<String, Integer>>();
        final Map<String, List<JsonObject>> records = new ConcurrentHashMap<String, List<JsonObject>>();
        final Object lock = new Object();

        // the pool: "0" may be claimed, "1" claimed by this member, "2" none left
        server.register("/api/tuike/memberMarket/queryCouponList.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject answer = new JsonObject();
            if (custNum == null) {
                answer.addProperty("code", "0");
                return BackendServer.Response.json(answer);
            }
            JsonArray list = new JsonArray();
            synchronized (lock) {
                Map<String, Integer> held = holdings.getOrDefault(custNum, new java.util.HashMap<String, Integer>());
                for (JsonElement element : data.object("mine_members").getAsJsonArray("coupons")) {
                    JsonObject coupon = element.getAsJsonObject().deepCopy();
                    String code = coupon.get("couponCode").getAsString();
                    int left = coupon.get("couponSum").getAsInt() - claimedFromPool.getOrDefault(code, 0);
                    coupon.addProperty("workableCount", String.valueOf(left));
                    coupon.addProperty("couponCount", String.valueOf(coupon.get("perMember").getAsInt()));
                    coupon.addProperty("status", held.containsKey(code) ? "1" : left < coupon.get("perMember").getAsInt() ? "2" : "0");
                    list.add(coupon);
                }
            }
            JsonObject couponData = new JsonObject();
            couponData.add("couponList", list);
            JsonObject fans = head("1", "");
            fans.add("data", couponData);
            answer.addProperty("code", "1");
            answer.add("fansCouponList", fans);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/tuikeMemberMarket/tuikeGetCoupon.json", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonObject coupon = coupon(data, request.param("couponCode", ""));
            JsonObject result = new JsonObject();
            synchronized (lock) {
                Map<String, Integer> held = holdings.computeIfAbsent(custNum, k -> new java.util.HashMap<String, Integer>());
                String message;
                if (coupon == null) {
                    message = "no such coupon";
                } else if (held.containsKey(coupon.get("couponCode").getAsString())) {
                    message = "already claimed";
                } else {
                    String code = coupon.get("couponCode").getAsString();
                    int per = coupon.get("perMember").getAsInt();
                    int left = coupon.get("couponSum").getAsInt() - claimedFromPool.getOrDefault(code, 0);
                    if (left < per) {
                        message = "none left";
                    } else {
                        claimedFromPool.merge(code, per, Integer::sum);
                        held.put(code, per);
                        message = null;
                    }
                }
                result.addProperty("returnCode", message == null ? "1" : "0");
                result.addProperty("retrunMessage", message == null ? "" : message);
            }
            JsonObject answer = head("1", "");
            answer.add("data", result);
            return BackendServer.Response.json(answer);
        });

        // the member's coupons with how many are left to give
        server.register("/sumis-web/tuikeMemberMarket/allHavedCoupon.json", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonArray list = new JsonArray();
            synchronized (lock) {
                for (Map.Entry<String, Integer> held : holdings.getOrDefault(custNum, new java.util.HashMap<String, Integer>()).entrySet()) {
                    JsonObject coupon = coupon(data, held.getKey()).deepCopy();
                    coupon.addProperty("workableCount", String.valueOf(held.getValue()));
                    coupon.addProperty("type", coupon.get("couponType").getAsString());
                    coupon.addProperty("isRecive", held.getValue() > 0 ? "0" : "1");
                    list.add(coupon);
                }
            }
            JsonObject couponData = new JsonObject();
            couponData.add("couponList", list);
            JsonObject answer = head("1", "");
            answer.add("data", couponData);
            return BackendServer.Response.json(answer);
        });

        // one coupon to one of the member's fans, each fan once per coupon
        server.register("/sumis-web/tuikeMemberMarket/tuikeSendCoupon.json", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            String code = request.param("couponCode", "");
            String fanCustNum = request.param("fanCustNum", "");
            JsonObject fan = null;
            JsonObject fans = data.object("mine_members").getAsJsonObject("fans");
            if (fans.has(custNum)) {
                for (JsonElement element : fans.getAsJsonArray(custNum)) {
                    if (element.getAsJsonObject().get("fanCustNum").getAsString().equals(fanCustNum)) {
                        fan = element.getAsJsonObject();
                    }
                }
            }
            synchronized (lock) {
                Map<String, Integer> held = holdings.getOrDefault(custNum, new java.util.HashMap<String, Integer>());
                List<JsonObject> given = records.computeIfAbsent(custNum, k -> new ArrayList<JsonObject>());
                boolean again = false;
                for (JsonObject record : given) {
                    again |= record.get("custNum").getAsString().equals(fanCustNum) && record.get("couponCode").getAsString().equals(code);
                }
                String error = fan == null ? "not your fan" : held.getOrDefault(code, 0) <= 0 ? "no coupon left to give"
                        : again ? "this fan already has the coupon" : null;
                if (error != null) {
                    return BackendServer.Response.json(head("0", error));
                }
                held.put(code, held.get(code) - 1);
                JsonObject coupon = coupon(data, code);
                JsonObject record = new JsonObject();
                record.addProperty("custNum", fanCustNum);
                record.addProperty("nickName", fan.get("nickName").getAsString());
                record.addProperty("couponCode", code);
                record.addProperty("couponType", coupon.get("couponType").getAsString());
                record.addProperty("bounsAmount", coupon.get("bounsAmount").getAsString());
                record.addProperty("recevieDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                given.add(0, record);
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", "1");
            result.addProperty("errorMessage", "");
            JsonObject answer = head("1", "");
            answer.add("data", result);
            return BackendServer.Response.json(answer);
        });

        // giving records, newest first; pageIndex from 1
        server.register("/sumis-web/tuikeMemberMarket/couponRecive.json", request -> {
            String custNum = request.loggedInCustNum();
            if (custNum == null) {
                return BackendServer.Response.json(head("0", "not logged in"));
            }
            JsonArray page;
            synchronized (lock) {
                page = MineEndpoints.page(records.getOrDefault(custNum, new ArrayList<JsonObject>()),
                        request.intParam("pageIndex", 1) - 1, request.intParam("size", 20));
            }
            JsonObject used = new JsonObject();
            used.add("usedList", page);
            JsonObject answer = head("1", "");
            answer.add("data", used);
            return BackendServer.Response.json(answer);
        });
    }

    private static JsonObject coupon(DataSet data, String code) throws java.io.IOException {
        for (JsonElement element : data.object("mine_members").getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get("couponCode").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- rewards, institution card, exclusive high-commission goods ----

    private static void registerRewards(BackendServer server, final DataSet data) {
        // status 0: running now, 1: not started yet, 2: over; page from 0
        server.register("/sumis-web/award/activity/queryAwardActivity.do", request -> {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            int status = request.intParam("status", 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement element : data.object("mine_members").getAsJsonArray("awards")) {
                JsonObject award = element.getAsJsonObject();
                boolean started = award.get("startTime").getAsString().compareTo(now) <= 0;
                boolean over = award.get("endTime").getAsString().compareTo(now) < 0;
                int state = over ? 2 : started ? 0 : 1;
                if (state == status) {
                    rows.add(award);
                }
            }
            JsonObject list = new JsonObject();
            list.add("data", MineEndpoints.page(rows, request.intParam("page", 0), request.intParam("size", 10)));
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", "1");
            answer.add("data", list);
            return BackendServer.Response.json(answer);
        });

        server.register("/sumis-web/mechanism/showMechanismInfo.json", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject institutions = data.object("mine_members").getAsJsonObject("institutions");
            if (custNum == null || !institutions.has(custNum)) {
                return BackendServer.Response.json(head("0", custNum == null ? "not logged in" : "not an institution member"));
            }
            JsonObject answer = head("1", "");
            answer.add("data", institutions.getAsJsonObject(custNum));
            return BackendServer.Response.json(answer);
        });

        // goods of 5 % commission or more, pageNum from 1
        server.register("/sumis-web//mechanism/private/commodityInfo.do", request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement element : data.get("products").getAsJsonArray()) {
                JsonObject product = element.getAsJsonObject();
                String rate = product.has("commissionRate") ? product.get("commissionRate").getAsString() : "";
                if (!rate.isEmpty() && Double.parseDouble(rate) >= 5) {
                    rows.add(product);
                }
            }
            JsonObject list = new JsonObject();
            list.add("productList", MineEndpoints.page(rows, request.intParam("pageNum", 1) - 1, request.intParam("pageSize", 10)));
            return MineEndpoints.data(list);
        });
    }
}
