package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the mini-program container on the stand-in backend: a program's info (name,
 * version, icon, package address and md5) and its package, a zip holding business.jsbundle, built
 * from stubs/server/data/miniprograms.json.
 */
final class MpEndpoints {

    private MpEndpoints() {
    }

    static void register(final BackendServer server) {
        final DataSet data = server.getData();

        // infoNew_<appId>_<localVersion>_<clientVersion>.htm
        server.register("/snmps-web/program/infoNew_", request -> {
            String[] parts = request.path.substring("/snmps-web/program/infoNew_".length()).replace(".htm", "").split("_", -1);
            JsonObject program = program(data, parts[0]);
            JsonObject result = new JsonObject();
            if (program == null || parts.length != 3) {
                result.addProperty("code", 1);
                result.addProperty("msg", "no such mini program");
                return BackendServer.Response.json(result);
            }
            String version = program.get("version").getAsString();
            JsonObject info = new JsonObject();
            info.addProperty("name", program.get("name").getAsString());
            info.addProperty("version", version);
            info.addProperty("iconUrl", server.getBaseUrl() + "snmps-web/program/icon_" + parts[0] + ".png");
            info.addProperty("ossUrl", server.getBaseUrl() + "snmps-web/program/package_" + parts[0] + "_" + version + ".zip");
            info.addProperty("md5code", md5(zip(program)));
            result.addProperty("code", 0);
            result.add("data", info);
            return BackendServer.Response.json(result);
        });

        // package_<appId>_<version>.zip: only the current version is served
        server.register("/snmps-web/program/package_", request -> {
            String[] parts = request.path.substring("/snmps-web/program/package_".length()).replace(".zip", "").split("_");
            JsonObject program = program(data, parts[0]);
            if (program == null || parts.length != 2 || !program.get("version").getAsString().equals(parts[1])) {
                return BackendServer.Response.status(404, "no such package");
            }
            return BackendServer.Response.bytes("application/zip", zip(program));
        });

        server.register("/snmps-web/program/icon_", request -> {
            JsonObject program = program(data, request.path.substring("/snmps-web/program/icon_".length()).replace(".png", ""));
            java.io.File icon = program == null ? null : data.file(program.get("icon").getAsString());
            if (icon == null) {
                return BackendServer.Response.status(404, "no icon");
            }
            return BackendServer.Response.bytes("image/png", java.nio.file.Files.readAllBytes(icon.toPath()));
        });
    }

    private static JsonObject program(DataSet data, String appId) throws IOException {
        for (JsonElement element : data.object("miniprograms").getAsJsonArray("programs")) {
            JsonObject program = element.getAsJsonObject();
            if (program.get("appId").getAsString().equals(appId)) {
                return program;
            }
        }
        return null;
    }

    private static byte[] zip(JsonObject program) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("business.jsbundle");
            // a fixed time keeps the package bytes, and so its md5, the same on every request
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(program.get("bundle").getAsString().getBytes("UTF-8"));
            zip.closeEntry();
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
