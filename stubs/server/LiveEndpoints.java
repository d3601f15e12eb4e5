package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the live-push part on the stand-in backend, from stubs/server/data/live_push.json:
 * the RN hot-fix check and its update package (config.json, base.zip, service.zip), the stream
 * server (push address of a room, start and stop of its stream), the live records (detail, anchor,
 * start, stop) and one-key live (the anchor's defaults, the live still open, a new live, the global switches).
 */
final class LiveEndpoints {

    /** roomId to "live" or "stopped". */
    private static final Map<String, String> ROOMS = new ConcurrentHashMap<String, String>();

    private LiveEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        registerLives(server);

        // api/device/hotfix?type=RN: the newest package of the type, its md5 and address
        server.register("/api/device/hotfix", request -> {
            JsonObject pkg = rnPackage(data, request.param("type", ""));
            JsonObject result = new JsonObject();
            if (pkg == null) {
                result.addProperty("code", 1);
                result.addProperty("msg", "no package of this type");
                return BackendServer.Response.json(result);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("md5", md5(zip(pkg)));
            bean.addProperty("target", server.getBaseUrl() + "api/device/rnpackage_" + pkg.get("type").getAsString() + ".zip");
            bean.addProperty("createtime", pkg.get("createTime").getAsLong());
            result.addProperty("code", 0);
            result.add("data", bean);
            return BackendServer.Response.json(result);
        });

        server.register("/api/device/rnpackage_", request -> {
            JsonObject pkg = rnPackage(data, request.path.substring("/api/device/rnpackage_".length()).replace(".zip", ""));
            if (pkg == null) {
                return BackendServer.Response.status(404, "no such package");
            }
            return BackendServer.Response.bytes("application/zip", zip(pkg));
        });

        // the stream server, every endpoint family (test, sdk, snsdk v1/v2)
        server.register("/sulsp-web/", request -> {
            String action = request.path.substring(request.path.lastIndexOf('/') + 1);
            JsonObject body = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
            String appId = body.has("appId") ? body.get("appId").getAsString() : request.param("appId", "");
            String roomId = body.has("roomId") ? body.get("roomId").getAsString() : request.param("roomId", "");
            JsonObject result = new JsonObject();
            boolean knownApp = false;
            for (JsonElement app : data.object("live_push").getAsJsonArray("streamApps")) {
                knownApp |= app.getAsString().equals(appId);
            }
            if (!knownApp || roomId.isEmpty()) {
                result.addProperty("code", "1");
                result.addProperty("msg", "unknown app or room");
                return BackendServer.Response.json(result);
            }
            result.addProperty("code", "0");
            switch (action) {
                case "queryUpStream.do":
                    result.addProperty("pushUrl", data.object("live_push").get("rtmpBase").getAsString() + roomId);
                    break;
                case "startLive.do":
                    ROOMS.put(roomId, "live");
                    break;
                case "endLive.do":
                    if (!"live".equals(ROOMS.get(roomId))) {
                        result.addProperty("code", "2");
                        result.addProperty("msg", "room is not live");
                        return BackendServer.Response.json(result);
                    }
                    ROOMS.put(roomId, "stopped");
                    break;
                case "queryLiveRoomStatus.do":
                    result.addProperty("status", ROOMS.getOrDefault(roomId, "none"));
                    break;
                default:
                    return BackendServer.Response.status(404, "no such stream endpoint");
            }
            result.addProperty("msg", "ok");
            return BackendServer.Response.json(result);
        });
    }

    /** The lives started by one-key live, by recordId. */
    private static final Map<String, JsonObject> STARTED = new ConcurrentHashMap<String, JsonObject>();

    /** The live records' states as the anchors change them: recordId to "0" new, "1" live, "2" ended. */
    private static final Map<String, String> LIVE_STATES = new ConcurrentHashMap<String, String>();

    /** Live records and anchors (slv-web): a live's detail, an anchor's card, start and stop of a live. */
    static void registerLives(final BackendServer server) {
        final DataSet data = server.getData();
        server.register("/slv-web/live/detail.api", request -> {
            JsonObject live = find(data, "lives", "recordId", request.param("recordId", ""));
            if (live == null) {
                return BackendServer.Response.json(failure(404, "no such live"));
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("recordId", live.get("recordId").getAsString());
            detail.addProperty("title", live.get("title").getAsString());
            detail.addProperty("state", state(live));
            if (live.has("explainGood")) {
                detail.add("explainGood", live.get("explainGood"));
            }
            return BackendServer.Response.json(success(detail));
        });
        server.register("/slv-web/anchor/talent.api", request -> {
            JsonObject anchor = find(data, "anchors", "custNo", request.param("custNo", ""));
            if (anchor == null) {
                return BackendServer.Response.json(failure(401, "not an anchor"));
            }
            JsonObject talent = new JsonObject();
            talent.add("talent", anchor);
            return BackendServer.Response.json(success(talent));
        });
        // one-key live of the anchor whose login cookie (custno) the module's client sends: the
        // anchor's defaults for a new live, the live still open, and a new live started with the
        // form's title, cover and location
        server.register("/slv-web/live/private/oneLiveDirectApi.api", request -> {
            JsonObject anchor = find(data, "anchors", "custNo", request.cookies.getOrDefault("custno", ""));
            if (anchor == null) {
                return BackendServer.Response.json(failure(401, "not an anchor"));
            }
            JsonObject defaults = new JsonObject();
            defaults.add("nickName", anchor.get("nickName"));
            defaults.addProperty("title", "'s live");
            defaults.addProperty("coverImgurl", server.getBaseUrl() + anchor.get("headPic").getAsString().substring(1));
            return BackendServer.Response.json(success(defaults));
        });
        // the live platform's global switches (platformId 1: the one-key live's)
        server.register("/sacp-web/snsdk/v1/queryGlobalSwitch.do", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("ok", true);
            answer.add("data", data.object("live_push").getAsJsonObject("globalSwitch"));
            return BackendServer.Response.json(answer);
        });
        server.register("/slv-web/live/checkExistLive.api", request -> {
            String custNo = request.cookies.getOrDefault("custno", "");
            JsonObject open = new JsonObject();
            open.addProperty("state", "0");
            java.util.List<JsonElement> lives = new java.util.ArrayList<>(STARTED.values());
            data.object("live_push").getAsJsonArray("lives").forEach(lives::add);
            for (JsonElement element : lives) {
                JsonObject live = element.getAsJsonObject();
                if (live.get("anchorCustNo").getAsString().equals(custNo) && "1".equals(state(live))) {
                    open = live.deepCopy();
                    open.addProperty("state", "1");
                }
            }
            return BackendServer.Response.json(find(data, "anchors", "custNo", custNo) == null ? failure(401, "not an anchor") : success(open));
        });
        server.register("/slv-web/live/private/startLiveOneKey.api", request -> {
            JsonObject anchor = find(data, "anchors", "custNo", request.cookies.getOrDefault("custno", ""));
            if (anchor == null || request.param("title", "").trim().isEmpty()) {
                return BackendServer.Response.json(failure(anchor == null ? 401 : 400, anchor == null ? "not an anchor" : "a live needs a title"));
            }
            String recordId = String.valueOf(91000 + STARTED.size() + 1);
            JsonObject live = new JsonObject();
            live.addProperty("recordId", recordId);
            live.add("anchorCustNo", anchor.get("custNo"));
            live.add("anchorNickName", anchor.get("nickName"));
            live.addProperty("title", request.param("title", "").trim());
            live.addProperty("coverUrl", request.param("covePic", ""));
            live.addProperty("location", request.param("location", ""));
            live.addProperty("labelName", request.param("labelName", ""));
            live.addProperty("conferenceFlag", request.param("conferenceFlag", "0"));
            live.addProperty("videoUseType", request.param("videoUseType", ""));
            live.addProperty("inputStreamUrl", data.object("live_push").get("rtmpBase").getAsString() + recordId);
            live.addProperty("state", "1");
            STARTED.put(recordId, live);
            JsonObject started = new JsonObject();
            started.add("liveDetail", live);
            return BackendServer.Response.json(success(started));
        });
        server.register("/slv-web/live/startLive.api", request -> changeState(data, request.param("recordId", ""), "0", "1"));
        server.register("/slv-web/live/stopLive.api", request -> changeState(data, request.param("recordId", ""), "1", "2"));
    }

    private static BackendServer.Response changeState(DataSet data, String recordId, String from, String to) throws IOException {
        JsonObject live = STARTED.containsKey(recordId) ? STARTED.get(recordId) : find(data, "lives", "recordId", recordId);
        if (live == null) {
            return BackendServer.Response.json(failure(404, "no such live"));
        }
        if (!from.equals(state(live))) {
            return BackendServer.Response.json(failure(409, "the live is in state " + state(live)));
        }
        LIVE_STATES.put(recordId, to);
        JsonObject changed = new JsonObject();
        changed.addProperty("state", to);
        return BackendServer.Response.json(success(changed));
    }

    private static String state(JsonObject live) {
        String recordId = live.get("recordId").getAsString();
        return LIVE_STATES.containsKey(recordId) ? LIVE_STATES.get(recordId) : live.get("state").getAsString();
    }

    private static JsonObject success(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("result", 0);
        result.add("data", data);
        return result;
    }

    private static JsonObject failure(int errorCode, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("result", 1);
        result.addProperty("errorCode", errorCode);
        result.addProperty("msg", msg);
        return result;
    }

    private static JsonObject find(DataSet data, String list, String key, String value) throws IOException {
        for (JsonElement element : data.object("live_push").getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject rnPackage(DataSet data, String type) throws IOException {
        for (JsonElement element : data.object("live_push").getAsJsonArray("rnPackages")) {
            if (element.getAsJsonObject().get("type").getAsString().equals(type)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The update package: config.json, base.zip (base.bundle) and service.zip (index.android.bundle). */
    private static byte[] zip(JsonObject pkg) throws IOException {
        JsonObject config = new JsonObject();
        config.addProperty("baseBundleExist", true);
        config.addProperty("createTime", pkg.get("createTime").getAsLong());
        return zip(new String[]{"config.json", "base.zip", "service.zip"}, new byte[][]{
                config.toString().getBytes("UTF-8"),
                zip(new String[]{"base.bundle"}, new byte[][]{pkg.get("base").getAsString().getBytes("UTF-8")}),
                zip(new String[]{"index.android.bundle"}, new byte[][]{pkg.get("bundle").getAsString().getBytes("UTF-8")})});
    }

    private static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                // a fixed time keeps the package bytes, and so its md5, the same on every request
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
