package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Endpoints of the statistics, risk and network parts on the stand-in backend: the MAA config and
 * the HTTP DNS server (domains and their IPs from stubs/server/data/httpdns.json), the business
 * statistics upload, the Cloudytrace collector, the public IP lookup, the captcha page, the
 * device report, and the share logs and behaviour reports of the share and commodity pages.
 */
final class StatsEndpoints {

    /** Per server: the share logs ("member type commodity channel") and behaviour reports kept. */
    private static final Map<BackendServer, java.util.List<String>> LOGS = new java.util.concurrent.ConcurrentHashMap<>();

    private StatsEndpoints() {
    }

    /** The logs the server kept, oldest first. */
    static java.util.List<String> logs(BackendServer server) {
        return LOGS.get(server);
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();
        final java.util.List<String> logs = new java.util.concurrent.CopyOnWriteArrayList<>();
        LOGS.put(server, logs);

        // a share's log (type 0 commodity, 1 activity, 2 poster, 3 red packet; commodityCode,
        // channel, activityId) of the logged-in member; a commodity share needs its commodity, an
        // activity share its activity
        server.register("/sumis-web/logger/saveShareLog", request -> {
            String type = request.param("type", "");
            String commodity = request.param("commodityCode", "");
            String activity = request.param("activityId", "");
            JsonObject head = new JsonObject();
            if (request.loggedInCustNum() == null || type.isEmpty() || "1".equals(type) && activity.isEmpty()
                    || !"1".equals(type) && !"2".equals(type) && commodity.isEmpty()) {
                head.addProperty("successFlg", "0");
                head.addProperty("errorMsg", request.loggedInCustNum() == null ? "not logged in" : "no shared commodity or activity");
            } else {
                logs.add("share " + request.loggedInCustNum() + " " + type + " " + commodity + " " + request.param("channel", "")
                        + (activity.isEmpty() ? "" : " " + activity));
                head.addProperty("successFlg", "1");
            }
            JsonObject answer = new JsonObject();
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        });

        // a behaviour report of a device on a commodity page (goodsCode, sceneId)
        server.register("/sumis-web/dataReport/userBehaviorDataReport.json", request -> {
            JsonObject head = new JsonObject();
            head.addProperty("successFlg", request.param("goodsCode", "").isEmpty() ? "0" : "1");
            if (!request.param("goodsCode", "").isEmpty()) {
                logs.add("behaviour " + request.param("goodsCode", "") + " " + request.param("sceneId", ""));
            }
            JsonObject answer = new JsonObject();
            answer.add("head", head);
            return BackendServer.Response.json(answer);
        });

        // MAA config: HTTP DNS on for the domains of the data set
        server.register("/maa/getConfigByAreaAll.do", request -> {
            JsonArray domains = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : httpDns(data).entrySet()) {
                domains.add(entry.getKey());
            }
            JsonObject config = new JsonObject();
            config.addProperty("HttpDnsStart", domains.size() > 0);
            config.add("HttpDnsDomain", domains);
            JsonArray list = new JsonArray();
            list.add(config);
            JsonObject result = new JsonObject();
            result.addProperty("HttpDns", list.toString());
            return BackendServer.Response.json(result);
        });

        // HTTP DNS: <prefix>/id/<app>/name/<domain>[<client ips>], with or without "validation"
        BackendServer.Endpoint dns = request -> {
            String name = request.path.substring(request.path.indexOf("/name/") + "/name/".length());
            String domain = null;
            for (Map.Entry<String, JsonElement> entry : httpDns(data).entrySet()) {
                if (name.startsWith(entry.getKey()) && (domain == null || entry.getKey().length() > domain.length())) {
                    domain = entry.getKey();
                }
            }
            if (domain == null) {
                return BackendServer.Response.status(404, "unknown domain " + name);
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", "");
            record.addProperty("ttl", 60);
            record.add("", httpDns(data).get(domain));
            JsonArray records = new JsonArray();
            records.add(record);
            if (request.path.startsWith("/validation/")) {
                JsonObject result = new JsonObject();
                result.addProperty("status", 1);
                result.addProperty("", records.toString());
                return BackendServer.Response.json(result);
            }
            return BackendServer.Response.json(records);
        };
        server.register("/validation/id/", dns);
        server.register("/id/", dns);

        // business statistics and Cloudytrace uploads are taken
        server.register("/sa/upload.do", request -> BackendServer.Response.json(ok()));
        server.register("/collector/", request -> BackendServer.Response.json(ok()));
        server.register("/detect/deviceInfo.do", request -> BackendServer.Response.json(ok()));

        // public IP of the caller: this machine
        server.register("/ip", request -> {
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", "127.0.0.1");
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.add("data", ip);
            return BackendServer.Response.json(result);
        });

        // captcha page: passing it reports a token for the app id
        server.register("/captcha.html", request -> {
            String token = "captcha-" + Integer.toHexString(request.param("appId", "").hashCode());
            String html = "<html><body onload=\"SnCaptcha.loadFinish()\"><p>Slide to verify</p>"
                    + "<button id=\"verify\" onclick=\"SnCaptcha.verifyResult(true,'" + token + "')\">verify</button>"
                    + "</body></html>";
            return BackendServer.Response.bytes("text/html;charset=UTF-8", html.getBytes("UTF-8"));
        });
    }

    private static JsonObject httpDns(DataSet data) throws Exception {
        return data.object("httpdns");
    }

    private static JsonObject ok() {
        JsonObject result = new JsonObject();
        result.addProperty("code", "0");
        return result;
    }
}
