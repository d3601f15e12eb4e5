package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.im.YunxinImPeer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the yunxin group service (group chat part). Groups and their members start from
 * data/groups.json and change in memory; the caller is the logged-in member (authId cookie).
 * Every answer is {"body":{"returnCode":"Y"|"N","returnMsg":...,...}}. Member roles: "2" owner,
 * "1" admin, "0" member; only owners and admins manage a group. The member list carries a version
 * that grows with each change, and a member query with the current version gets no members back.
 * A group's conversation has the id "G" + group id; a group QR code is a join link naming the
 * group, and joining by it makes the caller a member (errorCode "0", or "105" when already in).
 * A group's coupon activities have a total and a daily count; taking one gives errorCode "0", and
 * "5" once they are gone. Sharing lists the caller's groups and, as recommendations, the others;
 * a product shared to a group goes to its members through the IM peer. A group's tabs come from
 * its "tabs" data; a raffle's first speech is answered "1" once per user and activity. My group
 * list gives the caller's groups, 20 a page.
 */
public final class GroupEndpoints {

    private static final String BASE = "/yunxin-web/group/";

    private GroupEndpoints() {
    }

    public static void register(final BackendServer server, final YunxinImPeer peer) throws IOException {
        final Map<String, JsonObject> groups = new ConcurrentHashMap<String, JsonObject>();
        final AtomicLong version = new AtomicLong(1);
        for (JsonElement element : server.getData().object("groups").getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            group.addProperty("groupVersion", String.valueOf(version.get()));
            groups.put(group.get("groupId").getAsString(), group);
            if (peer != null) {
                for (JsonElement member : group.getAsJsonArray("members")) {
                    peer.addGroupMember(group.get("groupId").getAsString(), member.getAsJsonObject().get("friendId").getAsString());
                }
            }
        }

        server.register(BASE + "queryGroupInfo.do", request -> {
            String user = request.loggedInCustNum();
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject self = member(group, user);
            if (self == null) {
                return fail("not a member of the group");
            }
            JsonObject body = ok();
            body.add("groupInfo", groupInfo(group, self, user));
            body.add("groupMembers", members(group));
            body.addProperty("groupVersion", group.get("groupVersion").getAsString());
            body.addProperty("groupMemberNum", String.valueOf(group.getAsJsonArray("members").size()));
            return answer(body);
        });

        server.register(BASE + "queryAllMember.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            if (member(group, request.loggedInCustNum()) == null) {
                return fail("not a member of the group");
            }
            String current = group.get("groupVersion").getAsString();
            JsonObject body = ok();
            body.add("groupMembers", current.equals(request.param("groupVersion", "")) ? new JsonArray() : members(group));
            body.addProperty("groupVersion", current);
            body.addProperty("groupMemberNum", String.valueOf(group.getAsJsonArray("members").size()));
            return answer(body);
        });

        server.register(BASE + "checkMemberUpdate.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject target = member(group, request.param("userId", ""));
            if (member(group, request.loggedInCustNum()) == null || target == null) {
                return fail("no such member");
            }
            JsonObject body = ok();
            body.addProperty("userName", str(target, "userName"));
            body.addProperty("groupMemberPortraitUrl", str(target, "groupMemberPortraitUrl"));
            body.addProperty("name", str(target, "name"));
            return answer(body);
        });

        server.register(BASE + "quit.do", request -> {
            String user = request.loggedInCustNum();
            JsonObject group = groups.get(request.param("groupId", ""));
            if (member(group, user) == null) {
                return fail("not a member of the group");
            }
            remove(group, user, version);
            return answer(ok());
        });

        server.register(BASE + "removeMember.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject target = member(group, request.param("userId", ""));
            if (!isManager(member(group, request.loggedInCustNum())) || target == null || !"0".equals(str(target, "groupMemberRole"))) {
                return fail("only the owner or an admin removes a member");
            }
            remove(group, str(target, "friendId"), version);
            return answer(ok());
        });

        server.register(BASE + "forbiddenTalk.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            String value = request.param("isForbiddenTalk", "");
            if (!isManager(member(group, request.loggedInCustNum())) || !("0".equals(value) || "1".equals(value))) {
                return fail("only the owner or an admin mutes the group");
            }
            group.addProperty("isForbiddenTalk", value);
            return answer(ok());
        });

        server.register(BASE + "forbiddenTalkUser.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject target = member(group, request.param("userId", ""));
            String value = request.param("isForbiddenTalk", "");
            if (!isManager(member(group, request.loggedInCustNum())) || target == null || isManager(target)
                    || !("0".equals(value) || "1".equals(value))) {
                return fail("only the owner or an admin mutes a member");
            }
            target.addProperty("isMemberForbidden", value);
            changed(group, version);
            return answer(ok());
        });

        server.register(BASE + "modifyNote.do", request -> {
            String user = request.loggedInCustNum();
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject self = member(group, user);
            if (!isManager(self)) {
                return fail("only the owner or an admin publishes the notice");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("userId", user);
            notice.addProperty("userAppCode", str(self, "appCode"));
            notice.addProperty("noteContent", request.param("groupNote", ""));
            notice.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
            group.addProperty("groupNotice", notice.toString());
            return answer(ok());
        });

        server.register(BASE + "modifyWelcome.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            if (!isManager(member(group, request.loggedInCustNum()))) {
                return fail("only the owner or an admin sets the welcome text");
            }
            group.addProperty("groupWelcome", request.param("groupWelcome", ""));
            return answer(ok());
        });

        server.register(BASE + "changeNickName.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            String name = request.param("groupName", "");
            if (!isManager(member(group, request.loggedInCustNum())) || name.isEmpty()) {
                return fail("only the owner or an admin renames the group");
            }
            group.addProperty("groupNickName", name);
            return answer(ok());
        });

        server.register(BASE + "modifyMyNick.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject self = member(group, request.loggedInCustNum());
            String nick = request.param("groupNickName", "");
            if (self == null || nick.isEmpty()) {
                return fail("not a member of the group");
            }
            self.addProperty("name", nick);
            changed(group, version);
            return answer(ok());
        });

        server.register(BASE + "modifyDisturb.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject self = member(group, request.loggedInCustNum());
            if (self == null) {
                return fail("not a member of the group");
            }
            self.addProperty("groupMute", request.param("disturb", "0"));
            return answer(ok());
        });

        server.register(BASE + "qrCode.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            if (member(group, request.loggedInCustNum()) == null) {
                return fail("not a member of the group");
            }
            String groupId = str(group, "groupId");
            JsonObject body = ok();
            body.addProperty("groupQR", server.getBaseUrl() + "yunxin-web/group/join?groupId=" + groupId);
            body.addProperty("groupQRText", "Scan to join " + str(group, "groupNickName"));
            body.addProperty("shareWXContent", str(group, "groupIntro"));
            body.addProperty("shareWXUrl", server.getBaseUrl() + "yunxin-web/group/join?groupId=" + groupId);
            return answer(body);
        });

        server.register(BASE + "degrade.do", request -> {
            JsonObject body = ok();
            body.addProperty("groupSwitch", "1");
            return answer(body);
        });

        server.register(BASE + "queryConversationList.do", request -> {
            String user = request.loggedInCustNum();
            JsonArray list = new JsonArray();
            for (JsonObject group : groups.values()) {
                JsonObject self = member(group, user);
                if (self != null) {
                    list.add(conversation(group, self));
                }
            }
            JsonObject body = ok();
            body.add("conversationList", list);
            return answer(body);
        });

        server.register(BASE + "queryConversation.do", request -> {
            String conversationId = request.param("conversationId", "");
            JsonObject group = groups.get(conversationId.startsWith("G") ? conversationId.substring(1) : conversationId);
            JsonObject self = member(group, request.loggedInCustNum());
            if (self == null) {
                return fail("not a member of the group");
            }
            JsonObject body = ok();
            body.add("conversation", conversation(group, self));
            return answer(body);
        });

        server.register(BASE + "verifyQrCode.do", request -> {
            String qr = request.param("groupQR", "");
            int at = qr.indexOf("groupId=");
            JsonObject group = at < 0 ? null : groups.get(qr.substring(at + "groupId=".length()));
            if (group == null) {
                JsonObject body = new JsonObject();
                body.addProperty("returnCode", "N");
                body.addProperty("errorCode", "100");
                body.addProperty("returnMsg", "the QR code names no group");
                return answer(body);
            }
            JsonObject self = member(group, request.loggedInCustNum());
            JsonObject info = new JsonObject();
            info.addProperty("groupId", str(group, "groupId"));
            info.addProperty("groupName", str(group, "groupNickName"));
            info.addProperty("groupImage", str(group, "groupPortraitUrl"));
            info.addProperty("memberNum", group.getAsJsonArray("members").size());
            info.addProperty("groupIntro", str(group, "groupIntro"));
            JsonObject body = ok();
            body.addProperty("isInGroup", self == null ? "0" : "1");
            body.add("group", info);
            if (self != null) {
                body.add("conversation", conversation(group, self));
            }
            body.add("addConditions", new JsonArray());
            body.addProperty("channel", "qrcode");
            return answer(body);
        });

        server.register(BASE + "join.do", request -> {
            String user = request.loggedInCustNum();
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject body = new JsonObject();
            if (user == null || group == null) {
                body.addProperty("errorCode", "107");
                body.addProperty("returnMsg", "the group does not exist");
                return answer(body);
            }
            if (member(group, user) != null) {
                body.addProperty("errorCode", "105");
                body.addProperty("returnMsg", "already in the group");
                return answer(body);
            }
            JsonObject joined = new JsonObject();
            joined.addProperty("friendId", user);
            joined.addProperty("appCode", "SNYX");
            joined.addProperty("name", user);
            joined.addProperty("userName", user);
            joined.addProperty("groupMemberRole", "0");
            group.getAsJsonArray("members").add(joined);
            changed(group, version);
            if (peer != null) {
                peer.addGroupMember(str(group, "groupId"), user);
            }
            body.addProperty("errorCode", "0");
            body.add("conversation", conversation(group, joined));
            body.addProperty("groupNote", str(group, "groupNotice"));
            body.addProperty("groupWelcome", str(group, "groupWelcome"));
            body.addProperty("hasGift", "0");
            return answer(body);
        });

        final Map<String, Integer> taken = new ConcurrentHashMap<String, Integer>();

        server.register(BASE + "coupon/list.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            if (!isManager(member(group, request.loggedInCustNum()))) {
                return fail("only the owner or an admin sends coupons");
            }
            JsonArray list = new JsonArray();
            for (JsonElement coupon : group.getAsJsonArray("coupons")) {
                list.add(coupon);
            }
            JsonObject body = ok();
            body.add("actInfoList", list);
            return answer(body);
        });

        server.register(BASE + "coupon/detail.do", request -> {
            JsonObject coupon = coupon(groups, request.param("activityId", ""));
            if (coupon == null) {
                return fail("no such coupon activity");
            }
            int used = taken.getOrDefault(str(coupon, "activityId"), 0);
            JsonObject detail = new JsonObject();
            detail.addProperty("actCount", String.valueOf(coupon.get("total").getAsInt()));
            detail.addProperty("remainCount", String.valueOf(Math.max(0, coupon.get("total").getAsInt() - used)));
            detail.addProperty("dayRemainCount", String.valueOf(Math.max(0, coupon.get("dayTotal").getAsInt() - used)));
            detail.addProperty("remainAmt", String.valueOf(Math.max(0, coupon.get("total").getAsInt() - used)
                    * Integer.parseInt(str(coupon, "couponValue"))));
            JsonObject body = ok();
            body.add("actDetail", detail);
            return answer(body);
        });

        BackendServer.Endpoint takeCoupon = request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject coupon = coupon(groups, request.param("activityId", ""));
            JsonObject body = new JsonObject();
            if (member(group, request.loggedInCustNum()) == null || coupon == null) {
                body.addProperty("errorCode", "1");
                return answer(body);
            }
            synchronized (taken) {
                int used = taken.getOrDefault(str(coupon, "activityId"), 0);
                if (used >= coupon.get("total").getAsInt()) {
                    body.addProperty("errorCode", "5");
                } else {
                    taken.put(str(coupon, "activityId"), used + 1);
                    body.addProperty("errorCode", "0");
                }
            }
            return answer(body);
        };
        server.register(BASE + "coupon/get.do", takeCoupon);
        server.register(BASE + "coupon/receive.do", takeCoupon);

        server.register(BASE + "coupon/sendRecord.do", request -> answer(ok()));

        server.register("/yunxin-web/client/shareCardMsg.do", request -> {
            String user = request.loggedInCustNum();
            JsonObject group = groups.get(request.param("groupId", ""));
            JsonObject self = member(group, user);
            String content = request.param("msgContent", "");
            if (self == null || content.isEmpty()) {
                JsonObject body = new JsonObject();
                body.addProperty("returnCode", "N");
                body.addProperty("errorCode", "1004");
                body.addProperty("returnMsg", "not a member of the group");
                return answer(body);
            }
            if (peer != null) {
                // a shared product card (message type 411) from the caller to the group
                peer.sendToGroup(str(group, "groupId"), user, str(self, "appCode"), "411", content);
            }
            return answer(ok());
        });

        BackendServer.Endpoint tabs = request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            if (member(group, request.loggedInCustNum()) == null) {
                return fail("not a member of the group");
            }
            JsonObject body = ok();
            body.add("activityInfoList", group.has("tabs") ? group.getAsJsonArray("tabs") : new JsonArray());
            return answer(body);
        };
        // the tabs above an interest group's chat, and the activity tabs of a shop group
        server.register(BASE + "cardMessage.do", tabs);
        server.register(BASE + "queryLotteryInfo.do", tabs);

        server.register(BASE + "uploadOpen.do", request -> member(groups.get(request.param("groupId", "")),
                request.loggedInCustNum()) == null ? fail("not a member of the group") : answer(ok()));

        server.register(BASE + "changeImage.do", request -> {
            JsonObject group = groups.get(request.param("groupId", ""));
            if (!isManager(member(group, request.loggedInCustNum()))) {
                return fail("only the owner or an admin changes the group image");
            }
            group.addProperty("groupPortraitUrl", request.param("groupImage", ""));
            return answer(ok());
        });

        final Map<String, Boolean> spoken = new ConcurrentHashMap<String, Boolean>();
        server.register(BASE + "raffle/firstSpeak.do", request -> {
            String user = request.loggedInCustNum();
            JsonObject group = groups.get(request.param("groupId", ""));
            if (member(group, user) == null) {
                return fail("not a member of the group");
            }
            boolean first = spoken.putIfAbsent(user + "/" + request.param("activityCode", ""), Boolean.TRUE) == null;
            JsonObject body = ok();
            body.addProperty("isFirstSpeak", first ? "1" : "0");
            return answer(body);
        });

        server.register("/yunxin-web/client/queryMyGroupList.do", request -> {
            // the caller's groups, 20 a page; "operation" names the page (from 1)
            String user = request.loggedInCustNum();
            JsonArray mine = new JsonArray();
            for (JsonObject group : groups.values()) {
                JsonObject self = member(group, user);
                if (self != null) {
                    mine.add(groupInfo(group, self, user));
                }
            }
            int page = Math.max(1, request.intParam("operation", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * 20; i < Math.min(mine.size(), page * 20); i++) {
                rows.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("groupInfoEntityList", rows);
            data.addProperty("totalPage", (mine.size() + 19) / 20);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", user == null ? "1" : "0");
            answer.add("data", data);
            return BackendServer.Response.json(answer);
        });

        server.register(BASE + "queryShareGroup.do", request -> {
            String user = request.loggedInCustNum();
            JsonArray mine = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonObject group : groups.values()) {
                if (member(group, user) != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("groupId", str(group, "groupId"));
                    info.addProperty("groupName", str(group, "groupNickName"));
                    info.addProperty("groupIntro", str(group, "groupIntro"));
                    info.addProperty("groupImage", str(group, "groupPortraitUrl"));
                    mine.add(info);
                } else {
                    JsonObject catalog = new JsonObject();
                    catalog.addProperty("catalogId", str(group, "catalogId"));
                    catalog.addProperty("catalogName", str(group, "groupNickName"));
                    catalog.addProperty("catalogIntro", str(group, "groupIntro"));
                    catalog.addProperty("catalogImage", str(group, "groupPortraitUrl"));
                    catalog.addProperty("catalogQR", server.getBaseUrl() + "yunxin-web/group/join?groupId=" + str(group, "groupId"));
                    others.add(catalog);
                }
            }
            JsonObject body = ok();
            body.add("userGroups", mine);
            body.add("recommendGroups", others);
            return answer(body);
        });
    }

    private static JsonObject coupon(Map<String, JsonObject> groups, String activityId) {
        for (JsonObject group : groups.values()) {
            for (JsonElement coupon : group.getAsJsonArray("coupons")) {
                if (activityId.equals(str(coupon.getAsJsonObject(), "activityId"))) {
                    return coupon.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject conversation(JsonObject group, JsonObject self) {
        JsonObject property = new JsonObject();
        property.addProperty("isDismiss", "0");
        property.addProperty("isQuit", "0");
        property.addProperty("isTop", "0");
        property.addProperty("hasAt", "0");
        property.addProperty("disturb", self.has("groupMute") ? str(self, "groupMute") : "0");
        property.addProperty("isForbiddenTalk", self.has("isMemberForbidden") ? str(self, "isMemberForbidden") : "0");
        property.addProperty("isGroupForbiddenTalk", str(group, "isForbiddenTalk"));
        property.addProperty("minViewSeq", "0");
        property.addProperty("role", Integer.parseInt(str(self, "groupMemberRole")));
        JsonArray specialUsers = new JsonArray();
        for (JsonElement element : group.getAsJsonArray("members")) {
            JsonObject m = element.getAsJsonObject();
            if (isManager(m)) {
                JsonObject role = new JsonObject();
                role.addProperty("userId", str(m, "friendId"));
                role.addProperty("userRole", str(m, "groupMemberRole"));
                role.addProperty("appCode", str(m, "appCode"));
                specialUsers.add(role);
            }
        }
        JsonObject conversation = new JsonObject();
        conversation.addProperty("conversationId", "G" + str(group, "groupId"));
        conversation.addProperty("lastModifyTime", String.valueOf(System.currentTimeMillis()));
        conversation.addProperty("sessionName", str(group, "groupNickName"));
        conversation.addProperty("sessionImage", str(group, "groupPortraitUrl"));
        conversation.addProperty("sessionUserNum", String.valueOf(group.getAsJsonArray("members").size()));
        conversation.addProperty("userReadSeq", "0");
        conversation.addProperty("unReadNum", "0");
        conversation.addProperty("groupType", String.valueOf(group.get("groupType").getAsInt()));
        conversation.addProperty("groupNote", str(group, "groupNotice"));
        conversation.addProperty("groupWelcome", str(group, "groupWelcome"));
        conversation.addProperty("historySwitch", "0");
        conversation.addProperty("catalogId", str(group, "catalogId"));
        conversation.add("sessionProperty", property);
        conversation.add("specialUsers", specialUsers);
        return conversation;
    }

    private static JsonObject member(JsonObject group, String user) {
        if (group == null || user == null) {
            return null;
        }
        for (JsonElement element : group.getAsJsonArray("members")) {
            if (user.equals(str(element.getAsJsonObject(), "friendId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isManager(JsonObject member) {
        return member != null && ("1".equals(str(member, "groupMemberRole")) || "2".equals(str(member, "groupMemberRole")));
    }

    private static void remove(JsonObject group, String user, AtomicLong version) {
        JsonArray members = group.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++) {
            if (user.equals(str(members.get(i).getAsJsonObject(), "friendId"))) {
                members.remove(i);
                break;
            }
        }
        changed(group, version);
    }

    private static void changed(JsonObject group, AtomicLong version) {
        group.addProperty("groupVersion", String.valueOf(version.incrementAndGet()));
    }

    private static JsonArray members(JsonObject group) {
        JsonArray list = new JsonArray();
        for (JsonElement element : group.getAsJsonArray("members")) {
            JsonObject m = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("friendId", str(m, "friendId"));
            out.addProperty("groupId", str(group, "groupId"));
            out.addProperty("appCode", str(m, "appCode"));
            out.addProperty("name", str(m, "name"));
            out.addProperty("userName", str(m, "userName"));
            out.addProperty("groupMemberPortraitUrl", str(m, "groupMemberPortraitUrl"));
            out.addProperty("groupMemberRole", str(m, "groupMemberRole"));
            out.addProperty("isMemberForbidden", m.has("isMemberForbidden") ? str(m, "isMemberForbidden") : "0");
            list.add(out);
        }
        return list;
    }

    private static JsonObject groupInfo(JsonObject group, JsonObject self, String user) {
        JsonObject info = new JsonObject();
        info.addProperty("currentUserId", user);
        info.addProperty("groupId", str(group, "groupId"));
        info.addProperty("groupNickName", str(group, "groupNickName"));
        info.addProperty("groupPortraitUrl", str(group, "groupPortraitUrl"));
        info.addProperty("groupMyNickName", str(self, "name"));
        info.addProperty("groupNotice", str(group, "groupNotice"));
        info.addProperty("groupWelcome", str(group, "groupWelcome"));
        info.addProperty("catalogId", str(group, "catalogId"));
        info.addProperty("groupType", group.get("groupType").getAsInt());
        info.addProperty("groupIntro", str(group, "groupIntro"));
        info.addProperty("isForbiddenTalk", str(group, "isForbiddenTalk"));
        info.addProperty("groupMute", self.has("groupMute") ? Integer.parseInt(str(self, "groupMute")) : 0);
        info.addProperty("groupAppcode", str(self, "appCode"));
        info.addProperty("groupUserNum", String.valueOf(group.getAsJsonArray("members").size()));
        return info;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("returnCode", "Y");
        return body;
    }

    private static BackendServer.Response fail(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("returnCode", "N");
        body.addProperty("returnMsg", message);
        return answer(body);
    }

    private static BackendServer.Response answer(JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.add("body", body);
        return BackendServer.Response.json(answer);
    }
}
