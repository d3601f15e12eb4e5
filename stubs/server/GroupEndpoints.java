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
            body.addProperty("groupQR", server.getBaseUrl() + "/yunxin-web/group/join?groupId=" + groupId);
            body.addProperty("groupQRText", "Scan to join " + str(group, "groupNickName"));
            body.addProperty("shareWXContent", str(group, "groupIntro"));
            body.addProperty("shareWXUrl", server.getBaseUrl() + "/yunxin-web/group/join?groupId=" + groupId);
            return answer(body);
        });

        server.register(BASE + "degrade.do", request -> {
            JsonObject body = ok();
            body.addProperty("groupSwitch", "1");
            return answer(body);
        });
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
