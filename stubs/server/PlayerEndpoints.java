package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Endpoints of the video player on the stand-in backend (stubs/server/data/player.json): the
 * player settings of a sid (/setting, SettingBase.settingUrl), the ad server (/vast,
 * CommonAdHttpHelper.adServerUrl: the VAST document of an ad position, or its mid-roll policy when
 * policy=1; its monitor urls go to /vast/monitor) and the play server (/boxplay.api, the
 * definitions and play urls of cids).
 */
final class PlayerEndpoints {

    private PlayerEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // the settings of the sid asked for; the play hosts are this server
        server.register("/setting", request -> {
            JsonObject settings = data.object("player").getAsJsonObject("settings");
            JsonObject answer = settings.has(request.param("sid", ""))
                    ? settings.getAsJsonObject(request.param("sid", "")).deepCopy() : new JsonObject();
            JsonArray hosts = new JsonArray();
            hosts.add("127.0.0.1:" + server.getPort());
            answer.addProperty("setting_oldplayhosts", hosts.toString());
            return BackendServer.Response.json(answer);
        });

        server.register("/vast", request -> {
            String posId = request.param("posId", "");
            JsonObject position = data.object("player").getAsJsonObject("ads").getAsJsonObject(posId);
            if ("1".equals(request.param("policy", null))) {
                JsonObject policy = new JsonObject();
                policy.add("playTimes", position == null || !position.has("playTimes") ? new JsonArray()
                        : position.get("playTimes"));
                return BackendServer.Response.json(policy);
            }
            StringBuilder xml = new StringBuilder("<VAST version=\"3.0\">");
            for (JsonElement element : position == null ? new JsonArray() : position.getAsJsonArray("ads")) {
                JsonObject ad = element.getAsJsonObject();
                String monitor = server.getBaseUrl() + "vast/monitor?posId=" + posId + "&ad=" + ad.get("id").getAsString()
                        + "&vvid=" + request.param("vvid", "") + "&e=";
                int duration = ad.get("duration").getAsInt();
                xml.append("<Ad id=\"").append(ad.get("id").getAsString()).append("\"><InLine><AdSystem>backend</AdSystem>")
                        .append("<AdTitle>").append(ad.get("title").getAsString()).append("</AdTitle>")
                        .append("<Impression><![CDATA[").append(monitor).append("impression]]></Impression>")
                        .append("<Creatives><Creative><Linear><Duration>")
                        .append(String.format("%02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60))
                        .append("</Duration><TrackingEvents>");
                for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
                    xml.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(monitor).append(event)
                            .append("]]></Tracking>");
                }
                xml.append("</TrackingEvents>");
                if (ad.has("clickThrough")) {
                    xml.append("<VideoClicks><ClickThrough><![CDATA[").append(ad.get("clickThrough").getAsString())
                            .append("]]></ClickThrough></VideoClicks>");
                }
                xml.append("<MediaFiles><MediaFile type=\"image/png\"><![CDATA[").append(server.getBaseUrl())
                        .append(ad.get("image").getAsString()).append("]]></MediaFile></MediaFiles>")
                        .append("</Linear></Creative></Creatives></InLine></Ad>");
            }
            xml.append("</VAST>");
            return BackendServer.Response.bytes("application/xml; charset=UTF-8", xml.toString().getBytes("UTF-8"));
        });
        server.register("/vast/monitor", request -> BackendServer.Response.status(200, "ok"));

        // the definitions (ft) of each known cid of the list that the client allows, and their play urls
        server.register("/boxplay.api", request -> {
            List<String> allowed = Arrays.asList(request.param("ft", "").split(","));
            JsonArray answer = new JsonArray();
            for (String cid : request.param("cid", "").split(",")) {
                for (JsonElement element : data.object("player").getAsJsonArray("videos")) {
                    JsonObject video = element.getAsJsonObject();
                    if (!video.get("cid").getAsString().equals(cid)) {
                        continue;
                    }
                    JsonArray items = new JsonArray();
                    int defaultIndex = 0;
                    for (JsonElement ft : video.getAsJsonArray("fts")) {
                        if (!request.param("ft", "").isEmpty() && !allowed.contains(ft.getAsString())) {
                            continue;
                        }
                        if (ft.getAsInt() == video.get("defaultFt").getAsInt()) {
                            defaultIndex = items.size();
                        }
                        JsonObject item = new JsonObject();
                        item.addProperty("itemId", ft.getAsInt() + 1);
                        item.addProperty("itemName", ft.getAsString());
                        item.addProperty("itemUrl", server.getBaseUrl() + "media/" + cid + "_" + ft.getAsInt()
                                + (video.has("live") ? ".m3u8" : ".mp4"));
                        items.add(item);
                    }
                    JsonObject vod = new JsonObject();
                    vod.addProperty("defaultIndex", defaultIndex);
                    vod.addProperty("totalCount", items.size());
                    vod.addProperty("vodTitle", video.get("title").getAsString());
                    vod.add("listItems", items);
                    answer.add(vod);
                }
            }
            return BackendServer.Response.json(answer);
        });
    }
}
