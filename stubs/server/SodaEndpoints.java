package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of the SoDa shell's tabs (com.mivaro.mobile.snsoda.snsoda) on the stand-in backend:
 * the daily-push template and the invite link with its poster pictures. Data: soda.json and
 * soda_members.json.
 */
final class SodaEndpoints {

    private SodaEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // the daily-push template of templateId: {code, msg, data: {id, name, headImageUrl}}
        server.register("/supis-web/template/gateway/queryTemplate.do", request -> {
            String templateId = request.param("templateId", "");
            JsonObject templates = data.object("soda").getAsJsonObject("templates");
            if (!templates.has(templateId)) {
                return BackendServer.Response.json(message("0", "no template " + templateId));
            }
            JsonObject template = templates.getAsJsonObject(templateId).deepCopy();
            template.addProperty("id", templateId);
            template.addProperty("headImageUrl", absolute(server, template.get("headImageUrl").getAsString()));
            return BackendServer.Response.json(CoreEndpoints.result("1", template));
        });

        // the logged-in member's invite code and link, with the poster pictures in force (state 1)
        // ordered by their sort value
        server.register("/supis-web/friendShip/private/inviteFriendsLink.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            if (custNum == null || !members.has(custNum)) {
                return BackendServer.Response.json(message("0", custNum == null ? "not logged in" : "no SoDa member"));
            }
            String inviteCode = members.getAsJsonObject(custNum).get("invitationCode").getAsString();
            List<JsonObject> inForce = new ArrayList<>();
            for (JsonElement element : data.object("soda").getAsJsonArray("invitePictures")) {
                JsonObject picture = element.getAsJsonObject();
                if (picture.get("state").getAsInt() == 1) {
                    JsonObject copy = picture.deepCopy();
                    copy.addProperty("imgUrl", absolute(server, picture.get("imgUrl").getAsString()));
                    inForce.add(copy);
                }
            }
            inForce.sort(Comparator.comparingInt(picture -> picture.get("sort").getAsInt()));
            JsonArray ordered = new JsonArray();
            inForce.forEach(ordered::add);
            JsonObject pics = new JsonObject();
            pics.addProperty("areaId", "invite");
            pics.add("contents", ordered);
            JsonObject payload = new JsonObject();
            payload.addProperty("inviteCode", inviteCode);
            payload.addProperty("inviteLink", server.getBaseUrl() + "invite.html?inviteCode=" + inviteCode);
            payload.add("inviteLinkPics", pics);
            return BackendServer.Response.json(CoreEndpoints.result("1", payload));
        });
    }

    static JsonObject message(String code, String msg) {
        JsonObject answer = CoreEndpoints.result(code, null);
        answer.addProperty("msg", msg);
        return answer;
    }

    static String absolute(BackendServer server, String path) {
        return path.startsWith("/") ? server.getBaseUrl() + path.substring(1) : path;
    }
}
