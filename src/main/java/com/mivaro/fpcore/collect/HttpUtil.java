/*
 * Blocking HTTP helpers built on HttpURLConnection. httpGet and httpPost each open a connection
 * with 5-second connect and read timeouts, and on status 200 read the whole body into memory and
 * return it as a string decoded with the platform default charset. Any other status, or any
 * failure, gives an empty string from httpGet and null from httpPost, so callers must check for
 * each method's own empty result. Each method first asks the PatchProxy hook, and when the hook
 * reports the call as supported it returns the patched result instead.
 */
package com.mivaro.fpcore.collect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String httpGet(String url) {
        // When a patch handles this call its result is returned at once and no request is made.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 796, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            // Only status 200 is read; a 204 or 404, for example, falls through to the
            // empty-string return.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
                // stream.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                inputStream.close();
                byteArrayOutputStream.close();
                // The platform default charset decodes the bytes, so the text of non-ASCII bodies
                // depends on the device setting.
                return new String(byteArrayOutputStream.toByteArray());
            }
        } catch (Exception e) {
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached for every non-200 status and after any caught exception or error.
        return "";
    }

    public static String httpPost(String url, Map<String, String> header, String postData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, header, postData}, null, changeQuickRedirect, true, 797, new Class[]{String.class, Map.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is the byte count of postData in the default charset, the same bytes
            // written below; a null postData throws here and the method returns null.
            connection.setRequestProperty("Content-Length", String.valueOf(postData.getBytes().length));
            // Caller headers are set after the defaults, so a key such as Content-Type in header
            // replaces the form-encoded value.
            if (header != null) {
                for (String key : header.keySet()) {
                    connection.setRequestProperty(key, header.get(key));
                }
            }
            // The body is written and flushed before getResponseCode, which sends the request and
            // waits for the reply.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(postData.getBytes());
            outputStream.flush();
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                inputStream.close();
                byteArrayOutputStream.close();
                return new String(byteArrayOutputStream.toByteArray());
            }
        } catch (Throwable t) {
        }
        // Unlike httpGet's empty string, null here marks a non-200 status or any failure.
        return null;
    }
}
