/*
 * Uploads queued files as one multipart/form-data POST and returns the status and body in a map.
 * Files are queued with addFile. execute then runs the address through the task filter when there
 * is one, writes one part per file, reads the answer, and keeps the connection so close can
 * disconnect it afterwards. The authId cookie is sent only when it has a value.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST of files, sent with the session cookie through the tasks' address
 * filter. execute() answers "rspCode" (Integer HTTP status) and "jsonStr" (the body).
 */
public class MultipartRequest {
    private final String url;
    /**
     * Insertion-ordered, so parts go out in the order of addFile calls; a second file under the
     * same name replaces the first.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private HttpURLConnection connection;

    public MultipartRequest(String url) {
        this.url = url;
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }

    public HashMap<String, Object> execute() throws IOException {
        URL address = new URL(url);
        SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
        if (filter != null) {
            address = filter.performFiltering(address);
        }
        // A random UUID as boundary, so file bytes are unlikely to contain the separator line.
        String boundary = UUID.randomUUID().toString();
        connection = (HttpURLConnection) address.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        String authId = SuningCaller.getInstance().getCookieValue("authId");
        if (authId != null) {
            connection.setRequestProperty("Cookie", "authId=" + authId);
        }
        OutputStream out = connection.getOutputStream();
        for (Map.Entry<String, File> file : files.entrySet()) {
            // For name avatar and file a.jpg, the part reads --boundary, then Content-Disposition
            // with name="avatar"; filename="a.jpg", an octet-stream type and a blank line, then
            // the raw bytes.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary with a trailing -- ends the body; with no files queued, the body is only
        // this line.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        HashMap<String, Object> response = new HashMap<>();
        int code = connection.getResponseCode();
        response.put("rspCode", code);
        // Any status other than 200 leaves jsonStr out, so callers check rspCode before reading
        // it.
        if (code == HttpURLConnection.HTTP_OK) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            copy(in, body);
            in.close();
            response.put("jsonStr", body.toString("UTF-8"));
        }
        return response;
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
