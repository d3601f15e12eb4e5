package server;

import com.google.gson.JsonObject;

/**
 * Endpoints of the app's start and shells on the stand-in backend: the version check (the newest
 * version from data/app_version.json against the installed versionCode the app sends).
 */
final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        server.register("/supis-web/version/checkVersion.do", request -> {
            JsonObject latest = data.object("app_version");
            int installed = request.intParam("versionCode", 0);
            JsonObject answer = latest.deepCopy();
            if (installed >= latest.get("versionCode").getAsInt()) {
                answer.addProperty("downloadUrl", "");
            } else {
                answer.addProperty("downloadUrl", server.getBaseUrl() + latest.get("downloadUrl").getAsString().replaceFirst("^/", ""));
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", answer));
        });
    }
}
