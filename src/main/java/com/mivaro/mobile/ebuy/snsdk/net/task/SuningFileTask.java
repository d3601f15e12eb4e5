/*
 * Sends a POST whose multipart form body is built entirely in memory: text fields first, then each
 * listed file read whole, then each non-null byte array from the map, with the files and arrays
 * all under one form field name and a file name per part. writeBody replaces the base class's
 * url-encoded body with this body and reports progress chunk by chunk to an optional listener. The
 * reply is parsed as a JSON object for onNetResponse, and a failed request reaches
 * onNetErrorResponse as its error type and message.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads files as a multipart POST: the text fields of getPostTextList, the files of
 * getPostFileList and the named byte arrays of getByteArrayMap (both under the form field
 * getFileFormName). The answer is a JSON object; a ProgressListener hears the bytes sent.
 */
public abstract class SuningFileTask extends SuningNetTask<JSONObject> {
    /**
     * Separates the parts. It must not occur inside any part's bytes, and it is repeated in the
     * Content-Type header so the server can split the body.
     */
    private static final String BOUNDARY = "----SuningFileTaskBoundary7d93b2c1";

    public interface ProgressListener {
        void update(long bytesWritten, long contentLength, boolean done);

        void exception(Exception e);
    }

    private ProgressListener progressListener;

    public abstract SuningNetResult onNetResponse(JSONObject response);

    public abstract SuningNetResult onNetErrorResponse(int errorType, String error);

    public abstract Map<String, byte[]> getByteArrayMap();

    public abstract List<File> getPostFileList();

    public abstract String getFileFormName();

    public abstract List<NameValuePair> getPostTextList();

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return getPostTextList();
    }

    @Override
    void writeBody(HttpURLConnection connection, String params) throws IOException {
        byte[] body;
        try {
            // A file that cannot be read is reported to the progress listener before the
            // IOException goes on to perform, which turns it into a network error.
            body = multipartBody();
        } catch (IOException e) {
            if (progressListener != null) {
                progressListener.exception(e);
            }
            throw e;
        }
        connection.setDoOutput(true);
        // The length is known because the whole body is already built, so the connection can
        // stream it without buffering it again.
        connection.setFixedLengthStreamingMode(body.length);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = connection.getOutputStream();
        int written = 0;
        // Writes at most 8192 bytes per step and reports after each step, so a 20000-byte body
        // reports 8192, 16384 and 20000, and only the last has done true. The closing boundary
        // keeps the body non-empty, so at least one report is made.
        while (written < body.length) {
            int n = Math.min(8192, body.length - written);
            out.write(body, written, n);
            written += n;
            if (progressListener != null) {
                progressListener.update(written, body.length, written == body.length);
            }
        }
        out.close();
    }

    private byte[] multipartBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<NameValuePair> texts = getPostTextList();
        if (texts != null) {
            for (NameValuePair pair : texts) {
                // Text parts carry no Content-Type, and a null value is sent as an empty field.
                part(out, "form-data; name=\"" + pair.getName() + "\"", null,
                        (pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
            }
        }
        List<File> files = getPostFileList();
        if (files != null) {
            for (File file : files) {
                part(out, "form-data; name=\"" + getFileFormName() + "\"; filename=\"" + file.getName() + "\"",
                        "application/octet-stream", read(file));
            }
        }
        Map<String, byte[]> byteMap = getByteArrayMap();
        if (byteMap != null) {
            for (Map.Entry<String, byte[]> entry : byteMap.entrySet()) {
                // Entries with a null array are left out, and each key becomes the part's file
                // name.
                if (entry.getValue() != null) {
                    part(out, "form-data; name=\"" + getFileFormName() + "\"; filename=\"" + entry.getKey() + "\"",
                            "application/octet-stream", entry.getValue());
                }
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] read(File file) throws IOException {
        // The array is sized from the file's length, and readFully fills it completely or throws.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(data);
        in.close();
        return data;
    }

    /**
     * Writes one part: the boundary line, Content-Disposition, an optional Content-Type, a blank
     * line, the raw content and a closing line break.
     */
    private static void part(ByteArrayOutputStream out, String disposition, String type, byte[] content) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("--").append(BOUNDARY).append("\r\n");
        head.append("Content-Disposition: ").append(disposition).append("\r\n");
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n".getBytes("UTF-8"));
    }

    @Override
    SuningNetResult onResponseBody(String body) throws Exception {
        return onNetResponse(new JSONObject(body));
    }

    @Override
    SuningNetResult onError(SuningNetError error) {
        return onNetErrorResponse(error.errorType, error.getMessage());
    }
}
