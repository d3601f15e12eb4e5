package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the app's start and shells on the stand-in backend: the version check (the newest
 * version from data/app_version.json against the installed versionCode the app sends) and the
 * clipboard link lookup (the product of data/products.json whose supplier and commodity code the
 * link names, as in ".../product/<supplierCode>/<commodityCode>.html").
 */
final class StartEndpoints {

    private static final Pattern PRODUCT_LINK = Pattern.compile("/(\\d{10})/(\\d{12})\\.html");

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

        server.register("/supis-web/convert/gateway/transformLink.do", request -> {
            Matcher matcher = PRODUCT_LINK.matcher(request.param("link", ""));
            if (matcher.find()) {
                JsonArray products = data.get("products").getAsJsonArray();
                for (JsonElement element : products) {
                    JsonObject product = element.getAsJsonObject();
                    if (matcher.group(1).equals(product.get("supplierCode").getAsString())
                            && matcher.group(2).equals(product.get("commodityCode").getAsString())) {
                        return BackendServer.Response.json(CoreEndpoints.result("1", product));
                    }
                }
            }
            return BackendServer.Response.json(CoreEndpoints.result("1", null));
        });
    }
}
