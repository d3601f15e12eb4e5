/*
 * Runs GET requests one at a time, in the order sent, on a single background thread. Each finished
 * task goes to the given handler as message what 0 with the task as obj. The handler's thread then
 * reads task.response, which is null when the request failed outright.
 */
package com.mivaro.mobile.weex.https;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列:任务依次在后台线程执行 GET,结果写入 task.response 后交给 handler 分发回调
 */
public class RequestSender {

    private static final int TIMEOUT = 20 * 1000;

    private final Handler handler;
    /**
     * A single worker thread keeps requests in the order they were sent.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RequestSender(Handler handler) {
        this.handler = handler;
    }

    public void send(final RequestTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.response = request(task.url);
                // Sent only after the response is set, so the handler reads a filled-in task.
                Message.obtain(handler, 0, task).sendToTarget();
            }
        });
    }

    /**
     * 请求失败时返回 null
     */
    private HttpResponse2 request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            HttpResponse2 response = new HttpResponse2();
            response.statusCode = connection.getResponseCode();
            // A status of 400 or above reads the error stream, so a 404 still comes back with its
            // body and status; a missing stream leaves the body empty.
            InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
            response.body = out.toByteArray();
            return response;
        } catch (IOException e) {
            // Only an IOException becomes null; any status code, even 500, still gives a response.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
