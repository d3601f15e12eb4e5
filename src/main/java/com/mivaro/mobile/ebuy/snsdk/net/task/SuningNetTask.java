/*
 * Runs one HTTP request per execute call on a shared pool of worker threads and brings its result
 * back to the main looper. perform builds the address, applies the global URL filter, opens a
 * connection with cookies, writes a body for POST and follows redirects itself, saving cookies
 * from each answer. The body then goes to the subclass's onResponseBody, and each failure is
 * turned into a SuningNetError and passed to onError. deliver drops the result if cancel was
 * called in the meantime; otherwise it calls onFinished and then the OnResultListener.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A network request: GET or POST (getMethod 0 or 1) to getUrl with the parameters of
 * getRequestBody. execute() sends it on a worker thread, parses the answer there and hands the
 * result to the OnResultListener on the main thread; the LifecycleCallbacks hear start, finish
 * and cancel on the main thread too. Cookies are kept by SuningCaller.
 */
public abstract class SuningNetTask<T> {

    public interface OnResultListener {
        <T> void onResult(SuningNetTask<T> task, SuningNetResult result);
    }

    public interface LifecycleCallbacks {
        <T> void onStart(SuningNetTask<T> task);

        <T> void onFinished(SuningNetTask<T> task);

        <T> void onCanceled(SuningNetTask<T> task);
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final int MAX_REDIRECTS = 5;
    /**
     * The pool is shared by all tasks, so at most four requests run at once and the rest queue.
     * The threads are daemons, so they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "SuningNetTask");
        thread.setDaemon(true);
        return thread;
    });

    private int id;
    private int loadingType;
    private Object tag;
    private String url;
    /**
     * Both flags are written from execute, cancel and the main-thread delivery and read from other
     * threads, hence volatile.
     */
    private volatile boolean canceled;
    private volatile boolean running;
    private OnResultListener onResultListener;
    private LifecycleCallbacks lifecycleCallbacks;

    public abstract int getMethod();

    public abstract List<NameValuePair> getRequestBody();

    /** Turns the answer's body into this task's result (on the worker thread). */
    abstract SuningNetResult onResponseBody(String body) throws Exception;

    /** Turns a failed request into this task's result (on the worker thread). */
    abstract SuningNetResult onError(SuningNetError error);

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeoutMs() {
        return 15000;
    }

    /**
     * Called for each redirect answer; true follows it.
     */
    public boolean onRedirect(String url) {
        return true;
    }

    /**
     * onStart runs on the thread that calls execute, while the result is posted to the main looper
     * whatever thread that is.
     */
    public void execute() {
        canceled = false;
        running = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onStart(this);
        }
        EXECUTOR.execute(() -> {
            final SuningNetResult result = perform();
            handler.post(() -> deliver(result));
        });
    }

    private void deliver(SuningNetResult result) {
        running = false;
        // A cancelled task ends here silently: the request itself still ran to completion, but
        // neither onFinished nor the result listener is called.
        if (canceled) {
            return;
        }
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onFinished(this);
        }
        if (onResultListener != null) {
            onResultListener.onResult(this, result);
        }
    }

    /**
     * Only sets the flag and notifies the callbacks; it does not stop the worker, and a second
     * call does nothing.
     */
    public void cancel() {
        if (canceled) {
            return;
        }
        canceled = true;
        running = false;
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onCanceled(this);
        }
    }

    /** Started and neither answered nor cancelled yet. */
    public boolean isRunning() {
        return running;
    }

    public boolean isCanceled() {
        return canceled;
    }

    SuningNetResult perform() {
        String address = getUrl();
        try {
            // A missing url becomes a network error with status 0 and goes through onError like
            // any other failure.
            if (address == null) {
                throw new SuningNetError(SuningNetError.ERROR_TYPE_NETWORK, 0, "no url", null);
            }
            boolean post = getMethod() == METHOD_POST;
            String params = encodeParams(getRequestBody());
            if (!post && params.length() > 0) {
                address += (address.contains("?") ? "&" : "?") + params;
            }
            URL target = new URL(address);
            // The filter is applied once, to the first address, and redirect targets are used as
            // resolved.
            SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
            if (filter != null) {
                target = filter.performFiltering(target);
            }
            HttpURLConnection connection = null;
            for (int redirects = 0; ; redirects++) {
                connection = open(target, post);
                if (post) {
                    writeBody(connection, params);
                }
                int status = connection.getResponseCode();
                // Cookies are saved from every answer, redirects included, before the status is
                // judged.
                SuningCaller.getInstance().saveCookies(target, connection.getHeaderFields());
                // A redirect is followed only when it has a Location header, fewer than five hops
                // have been taken and onRedirect agrees; otherwise the 3xx status falls through to
                // the error below. A followed redirect is sent as GET without a body, with its
                // Location resolved against the current URL.
                if (status >= 300 && status < 400 && redirects < MAX_REDIRECTS) {
                    String location = connection.getHeaderField("Location");
                    if (location != null && onRedirect(location)) {
                        connection.disconnect();
                        target = new URL(target, location);
                        post = false;
                        continue;
                    }
                }
                if (status < 200 || status >= 300) {
                    // The error body, or an empty string when there is none, becomes the error's
                    // message.
                    String body = read(connection.getErrorStream());
                    throw new SuningNetError(SuningNetError.ERROR_TYPE_SERVER, status, body, null);
                }
                break;
            }
            String body = read(connection.getInputStream());
            connection.disconnect();
            try {
                return onResponseBody(body);
            } catch (Exception e) {
                SuningLog.e(this, e);
                throw new SuningNetError(SuningNetError.ERROR_TYPE_PARSE, 200, e.toString(), e);
            }
        } catch (SuningNetError error) {
            return fail(error);
        } catch (SocketTimeoutException e) {
            return fail(new SuningNetError(SuningNetError.ERROR_TYPE_TIMEOUT, 0, e.toString(), e));
        } catch (IOException e) {
            return fail(new SuningNetError(SuningNetError.ERROR_TYPE_NETWORK, 0, e.toString(), e));
        }
    }

    private SuningNetResult fail(SuningNetError error) {
        SuningLog.w(getClass().getSimpleName(), "request failed: " + error.getMessage());
        SuningNetResult result = onError(error);
        // A null from onError is replaced with a plain failed result, so a failure always reaches
        // the listener as a result object.
        return result != null ? result : new BasicNetResult(false);
    }

    private HttpURLConnection open(URL target, boolean post) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        // Redirects are left to perform's loop so that cookies are saved and onRedirect is asked
        // at each hop.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(getTimeoutMs());
        connection.setReadTimeout(getTimeoutMs());
        connection.setRequestMethod(post ? "POST" : "GET");
        String cookie = SuningCaller.getInstance().getCookieHeader(target);
        // An empty cookie string adds no header.
        if (cookie.length() > 0) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    /**
     * Sends the encoded parameters as a url-encoded form; subclasses may replace this.
     */
    void writeBody(HttpURLConnection connection, String params) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(params.getBytes("UTF-8"));
        out.close();
    }

    private static String encodeParams(List<NameValuePair> pairs) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                // Null pairs and pairs without a name are skipped, and a null value becomes empty:
                // ("q", "a b") and ("x", null) give "q=a+b&x=".
                if (pair == null || pair.getName() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                String value = pair.getValue() == null ? "" : pair.getValue();
                builder.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream may give null when the answer has no body, and that reads as an empty
        // string. Bodies are always decoded as UTF-8.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 0 shows no loading dialog, 1 shows one while the task runs, 2 leaves it up after the task.
     */
    public int getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    /** The loading dialog of a task can be cancelled with the back key. */
    public boolean isLoadingCancelable() {
        return true;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setLifecycleCallbacks(LifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }
}
