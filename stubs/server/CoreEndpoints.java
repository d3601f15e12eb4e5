package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Endpoints of the core SDK on the stand-in backend: A/B test programmes, remote switches, login
 * session and member info, images.
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // initClientAb_<appId>_11_<appVersion>.html: the default programme of an app version
        server.register("/ssbs-web/ab/initClientAb_", request -> {
            String[] parts = request.path.substring("/ssbs-web/ab/initClientAb_".length()).replace(".html", "").split("_");
            JsonObject app = parts.length == 3 ? app(data, parts[0]) : null;
            if (app == null || !contains(app.getAsJsonArray("versions"), parts[2])) {
                return BackendServer.Response.json(result("4", null));
            }
            JsonObject tests = new JsonObject();
            for (JsonElement test : app.getAsJsonArray("tests")) {
                JsonObject t = test.getAsJsonObject();
                tests.addProperty(t.get("testId").getAsString(), t.get("defaultVariant").getAsString());
            }
            JsonObject programme = new JsonObject();
            programme.addProperty("appId", parts[0]);
            programme.addProperty("appVersion", parts[2]);
            programme.add("tests", tests);
            return BackendServer.Response.json(result("1", programme));
        });

        // the user's programme: each test's variant is picked from the customer number, else the
        // device id, so one user keeps one variant
        server.register("/ssbs-web/ab/getClientAbTest.do", request -> {
            JsonObject app = app(data, request.param("appId", ""));
            String user = request.param("custNo", request.param("deviceId", ""));
            if (app == null || user.isEmpty()) {
                return BackendServer.Response.json(result("0", null));
            }
            JsonObject tests = new JsonObject();
            for (JsonElement test : app.getAsJsonArray("tests")) {
                JsonObject t = test.getAsJsonObject();
                JsonArray variants = t.getAsJsonArray("variants");
                String testId = t.get("testId").getAsString();
                int index = Math.floorMod((user + "#" + testId).hashCode(), variants.size());
                tests.addProperty(testId, variants.get(index).getAsString());
            }
            JsonObject programme = new JsonObject();
            programme.addProperty("appId", request.param("appId", ""));
            programme.addProperty("user", user);
            programme.add("tests", tests);
            return BackendServer.Response.json(result("1", programme));
        });

        // the page-version tag of an app version
        server.register("/mpcs/apv/queryAPV.do", request -> {
            JsonObject app = app(data, request.param("appId", ""));
            JsonObject apv = app == null ? null : app.getAsJsonObject("apv");
            String version = request.param("appVersion", "");
            if (apv == null || !apv.has(version)) {
                return BackendServer.Response.json(result("0", null));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("v9", apv.get(version).getAsString());
            return BackendServer.Response.json(result("1", payload));
        });

        // remote switches: the defaults, overridden by those of the app version; "keys" (comma
        // separated) limits the answer
        server.register("/snsdk/switch/queryAllSwitch.do", request -> {
            JsonObject switches = data.object("switches");
            JsonObject values = switches.getAsJsonObject("defaults").deepCopy();
            JsonObject byVersion = switches.getAsJsonObject("byVersion");
            String version = request.param("appVersion", "");
            if (byVersion.has(version)) {
                for (Map.Entry<String, JsonElement> entry : byVersion.getAsJsonObject(version).entrySet()) {
                    values.add(entry.getKey(), entry.getValue());
                }
            }
            String keys = request.param("keys", "");
            if (!keys.isEmpty()) {
                JsonObject picked = new JsonObject();
                for (String key : keys.split(",")) {
                    if (values.has(key.trim())) {
                        picked.add(key.trim(), values.get(key.trim()));
                    }
                }
                values = picked;
            }
            return BackendServer.Response.json(result("1", values));
        });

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

    private static JsonObject app(DataSet data, String appId) throws java.io.IOException {
        JsonObject apps = data.object("abtest").getAsJsonObject("apps");
        return apps.has(appId) ? apps.getAsJsonObject(appId) : null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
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
