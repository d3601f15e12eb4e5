/*
 * Sends one multipart/form-data POST, with every text field first and every file after, and
 * returns the response body as UTF-8 text. The target url first goes through the network layer's
 * task url filter when one is set. The cookies for the final address go in the Cookie header.
 * Errors never reach the caller: an IOException is logged and gives null, as a non-200 status
 * does, and the connection is closed in every case.
 */
package com.mivaro.mobile.ucwv.utils;

import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ucwv.model.UFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Multipart/form-data upload of files (and optional text fields) to a page's upload target.
 */
public class UploadUtils {
    private static final String TAG = "UploadUtils";
    /**
     * Must not occur inside any field value or file bytes, because the server splits the body at
     * each "--" followed by this text.
     */
    private static final String BOUNDARY = "----SNUploadBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart lines end in CR LF; a blank line, that is two in a row, separates a part's headers
     * from its content.
     */
    private static final String LINE_END = "\r\n";

    /**
     * Posts the fields and files; returns the response body, or null when the upload fails
     * or the server answers with an error status.
     */
    public static String uploadFile(String url, Set<Map.Entry<String, String>> params, List<UFile> files) {
        HttpURLConnection connection = null;
        try {
            // the app's own servers: as its network tasks, through their address filter and with
            // the session's cookies
            URL target = new URL(url);
            SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
            if (filter != null) {
                target = filter.performFiltering(target);
            }
            // Opened on the filtered address, so the cookies below are looked up for that same
            // address.
            connection = (HttpURLConnection) target.openConnection();
            String cookie = SuningCaller.getInstance().getCookieHeader(target);
            if (cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // These settings must be made before getOutputStream, which starts the request.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                // Each field part is "--boundary", its Content-Disposition with the name, a blank
                // line, then the value and a line end; e.g. key "uid" with value "7" gives those
                // lines with 7 as the content.
                for (Map.Entry<String, String> entry : params) {
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                            + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (UFile file : files) {
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + file.getFormName() + "\"; filename=\""
                            + file.getFileName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                    // A file with no data still sends its part, with empty content.
                    if (file.getData() != null) {
                        out.write(file.getData());
                    }
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The closing boundary ends with two extra dashes; without it the server cannot tell
            // that the last part has ended.
            out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();
            // Only 200 counts as success; any other status, 201 included, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // The bytes are gathered whole before decoding, so a multi-byte character split across
            // two reads still decodes correctly.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "upload failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
