package server;

import com.google.gson.JsonObject;

/**
 * Endpoints of the mine part's screens on the stand-in backend that act on the logged-in member
 * (data/soda_members.json): the member's WeChat number.
 */
final class MineScreensEndpoints {
    private MineScreensEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        // the WeChat number of 6 to 20 characters; "code" "1" when it is saved
        server.register("/supis-web/memberUpdateInfo/private/updateMemberWechatInfo.do", request -> {
            String custNum = request.loggedInCustNum();
            JsonObject members = data.object("soda_members");
            JsonObject answer = new JsonObject();
            String number = request.param("wechatNumber", "");
            if (custNum == null || !members.has(custNum)) {
                answer.addProperty("code", "0");
                answer.addProperty("msg", "not logged in");
            } else if (number.length() < 6 || number.length() > 20) {
                answer.addProperty("code", "0");
                answer.addProperty("msg", "a WeChat number has 6 to 20 characters");
            } else {
                members.getAsJsonObject(custNum).addProperty("weChatNo", number);
                answer.addProperty("code", "1");
                answer.addProperty("msg", "");
            }
            return BackendServer.Response.json(answer);
        });
    }
}
