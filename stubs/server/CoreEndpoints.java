package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Endpoints of the core SDK on the stand-in backend: login session, member info, images.
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // password login: opens a session (cookies authId and custno)
        server.register("/ids/login", request -> {
            JsonObject user = userBy(data, "userName", request.param("username", request.param("userName", "")));
            JsonObject answer = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(request.param("password", ""))) {
                answer.addProperty("code", "fail");
                answer.addProperty("msg", "wrong account or password");
                return BackendServer.Response.json(answer);
            }
            String custNum = user.get("custNum").getAsString();
            answer.addProperty("code", "success");
            answer.addProperty("custNum", custNum);
            return BackendServer.Response.json(answer)
                    .cookie(Sessions.COOKIE, server.getSessions().open(custNum), 86400)
                    .cookie("custno", custNum, 86400);
        });

        server.register("/ids/logout", request -> {
            server.getSessions().close(request.cookies.get(Sessions.COOKIE));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "success");
            return BackendServer.Response.json(answer).cookie(Sessions.COOKIE, "", 0).cookie("custno", "", 0);
        });

        // the logged-in member's base info
        server.register("/api/member/queryMemberBaseInfo.do", request -> {
            JsonObject user = userBy(data, "custNum", request.loggedInCustNum());
            JsonObject answer = new JsonObject();
            if (user == null) {
                answer.addProperty("code", "fail");
                answer.addProperty("msg", "not logged in");
                return BackendServer.Response.json(answer);
            }
            JsonObject base = user.deepCopy();
            base.remove("password");
            JsonObject result = new JsonObject();
            result.add("memberBaseInfo", base);
            answer.addProperty("code", "success");
            answer.add("result", result);
            return BackendServer.Response.json(answer);
        });

        // images of the data set
        server.register("/images/", request -> {
            File file = data.file(request.path.substring(1));
            if (file == null) {
                return BackendServer.Response.status(404, "no image " + request.path);
            }
            String name = file.getName();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
            return BackendServer.Response.bytes(type, Files.readAllBytes(file.toPath()));
        });
    }

    static JsonObject result(String code, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }



    private static JsonObject userBy(DataSet data, String field, String value) throws java.io.IOException {
        if (value == null) {
            return null;
        }
        for (JsonElement element : data.get("users").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }
}
