/*
 * Runs blocking HTTP GET, form POST, JSON POST and multipart upload requests through
 * OkHttpWrapperClient and turns each outcome into a BaseLocalModel carrying the status code, body
 * text, response headers, an exception type code and a message. The short httpGet overloads fill
 * in defaults (30000 ms timeouts, redirects on, no headers, no context or cookie) and pass them on
 * to the nine-argument httpGet, which joins the query onto the URL and hands the built client to
 * doHttp. The POST and upload methods each build, run and read their own request inline. Every
 * static method first offers its call to PatchProxy through the shared changeQuickRedirect field,
 * and returns the proxied result whenever that result reports isSupported. Exceptions raised
 * inside each request's try block are caught and recorded in the returned model instead of being
 * thrown.
 */
package com.mivaro.oneplayer.utils.http;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Default timeout in milliseconds. The overloads below repeat the literal 30000 rather than
     * reading this constant, so changing it alone does not change their timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Shared by every static method here as the redirect handle passed to PatchProxy.proxy; while
     * it gives no supported result, the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * GET with the default 30000 ms connect, read and write timeout, redirects followed and no
     * extra headers.
     */
    public static BaseLocalModel httpGet(String url, String query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, query}, null, changeQuickRedirect, true, 36668, new Class[]{String.class, String.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        return httpGet(url, query, 30000);
    }

    /**
     * The one timeout value is applied to the connect, read and write timeouts in the full
     * overload, not only the connect timeout.
     */
    public static BaseLocalModel httpGet(String url, String query, int connectTimeout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, query, new Integer(connectTimeout)}, null, changeQuickRedirect, true, 36669, new Class[]{String.class, String.class, Integer.TYPE}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        return httpGet(url, query, connectTimeout, true, null);
    }

    /**
     * Same defaults as the two-argument form, plus caller-supplied request headers.
     */
    public static BaseLocalModel httpGet(String url, String query, Map<String, String> headers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, query, headers}, null, changeQuickRedirect, true, 36670, new Class[]{String.class, String.class, Map.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        return httpGet(url, query, 30000, true, headers);
    }

    /**
     * Builds the query with generateQuery(params), which URL-encodes it and skips null or empty
     * values, then runs a default GET.
     */
    public static BaseLocalModel httpGets(String url, Bundle params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, changeQuickRedirect, true, 36671, new Class[]{String.class, Bundle.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        String query = generateQuery(params);
        return httpGet(url, query);
    }

    /**
     * Same as the headerless overload, but the caller decides whether redirects are followed.
     */
    public static BaseLocalModel httpGet(String url, String query, int connectTimeout, boolean support302) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, query, new Integer(connectTimeout), new Byte(support302 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36672, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        return httpGet(url, query, connectTimeout, support302, null);
    }

    /**
     * Passes a null context, cookie off, and null cookieTag and listener to the full overload.
     */
    public static BaseLocalModel httpGet(String url, String query, int connectTimeout, boolean support302, Map<String, String> headers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, query, new Integer(connectTimeout), new Byte(support302 ? (byte) 1 : (byte) 0), headers}, null, changeQuickRedirect, true, 36673, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, Map.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        return httpGet(null, url, query, connectTimeout, support302, headers, false, null, null);
    }

    /**
     * In this body, context, cookieTag and listener reach only the PatchProxy call; the request is
     * built from the other arguments.
     */
    public static BaseLocalModel httpGet(Context context, String url, String query, int connectTimeout, boolean support302, Map<String, String> headers, boolean cookie, String cookieTag, HttpListener listener) {
        String fullUrl = url;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, query, new Integer(connectTimeout), new Byte(support302 ? (byte) 1 : (byte) 0), headers, new Byte(cookie ? (byte) 1 : (byte) 0), cookieTag, listener}, null, changeQuickRedirect, true, 36674, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, Map.class, Boolean.TYPE, String.class, HttpListener.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        // An empty or null URL returns a blank model without touching the network.
        if (TextUtils.isEmpty(url)) {
            return new BaseLocalModel();
        }
        if (!TextUtils.isEmpty(query)) {
            if (!url.endsWith("?")) {
                fullUrl = url + "?";
            }
            fullUrl = fullUrl + query;
        }
        try {
            // A null headers map is passed straight to the builder; the cookie flag and the
            // redirect choice come from the caller.
            OkHttpWrapperClient.Builder builder = new OkHttpWrapperClient.Builder().url(fullUrl).header(headers).cookie(cookie).redirectSupport(support302);
            long timeout = connectTimeout;
            // The int timeout is widened to long once and reused for all three timeouts.
            return doHttp(builder.connectTimeout(timeout).readTimeout(timeout).writeTimeout(timeout).get().build());
        } catch (Exception e) {
            return new BaseLocalModel();
        }
    }

    /**
     * Executes a prepared client and never returns null. A status outside 200..300 returns early
     * with that code and an empty message and leaves data null; otherwise the body text becomes
     * data. Exceptions set an exception type and message, leaving data null and the error code at
     * whatever was read before the failure (0 if execute threw).
     */
    @NonNull
    public static BaseLocalModel doHttp(OkHttpWrapperClient client) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{client}, null, changeQuickRedirect, true, 36675, new Class[]{OkHttpWrapperClient.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        BaseLocalModel model = new BaseLocalModel();
        String responseData = null;
        Response response = null;
        int errorCode = 0;
        try {
            response = client.execute();
            errorCode = response.code();
            // The body is not read on this path, but the finally block below still closes the
            // response.
            if (errorCode < 200 || errorCode > 300) {
                model.setErrorCode(errorCode);
                model.setMessage("");
                LogUtils.error("doHttp failed: " + errorCode);
                return model;
            }
            // The body can be read only once, so this string is the only copy of it.
            responseData = response.body().string();
            LogUtils.info("base----responseData" + responseData);
        } catch (Exception e) {
            // 2 is the fallback for any exception; the checks below replace it for particular
            // classes. SocketTimeoutException and UnknownHostException are subclasses of
            // IOException, so they must be tested before the IOException branch or they would get
            // 1.
            model.setExpType(2);
            model.setMessage(e.getMessage());
            if (e instanceof SocketTimeoutException) {
                model.setExpType(4);
            } else if (e instanceof UnknownHostException) {
                model.setExpType(5);
            } else if (e instanceof SSLHandshakeException) {
                // An SSLHandshakeException whose cause is not a CertificateException matches none
                // of the later branches and keeps type 2.
                if (e.getCause() instanceof CertificateException) {
                    model.setExpType(6);
                }
            } else if (e instanceof IOException) {
                model.setExpType(1);
            }
            LogUtils.error("doHttp failed: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return for a bad status, so the response is
            // always released; response is still null here if execute threw.
            OkHttpUtils.close(response);
        }
        // Reached only after success or a caught exception; the early return above has already set
        // its own fields.
        model.setData(responseData);
        model.setErrorCode(errorCode);
        return model;
    }

    /**
     * Form POST with redirects left at the builder default. Each key and value is URL-encoded as
     * UTF-8 before being put in the form map.
     */
    public static BaseLocalModel httpPost(String url, Bundle params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, changeQuickRedirect, true, 36676, new Class[]{String.class, Bundle.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        Map<String, String> postParams = new HashMap();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    postParams.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(params.getString(key), "UTF-8"));
                } catch (Exception e) {
                    LogUtils.error("HttpUtils URLEncoder error");
                }
            }
        }
        BaseLocalModel model = new BaseLocalModel();
        int errorCode = 0;
        String responseData = null;
        Headers headers = null;
        try {
            Response response = new OkHttpWrapperClient.Builder().url(url).postForm(postParams).build().execute();
            // Status codes other than 200 are only logged; the code, headers and body are still
            // stored, so callers must check getErrorCode themselves.
            if (!(response == null || response.code() == 200)) {
                LogUtils.error("HttpPost Method failed: " + response.code());
                LogUtils.error("HttpPost Method failed: " + response.message());
            }
            // If response were null, this dereference throws, and the catch below records it as an
            // exception.
            errorCode = response.code();
            headers = response.headers();
            responseData = response.body().string();
            LogUtils.debug("responseData = " + responseData);
        } catch (Exception e2) {
            model.setExpType(2);
            if (e2 instanceof IOException) {
                model.setExpType(1);
            }
            model.setMessage(e2.getMessage());
            LogUtils.error(url, e2);
        }
        // Headers stay null if the request failed before a response arrived; otherwise they are
        // stored as a name-to-values map.
        model.setHeaders(headers != null ? headers.toMultimap() : null);
        model.setData(responseData);
        model.setErrorCode(errorCode);
        return model;
    }

    /**
     * JSON POST with the given timeout for connect, read and write, a retry count, and caching
     * turned off. An empty string is sent when params is null.
     */
    public static BaseLocalModel httpPost(String url, Bundle params, int timeout, int retryNum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params, new Integer(timeout), new Integer(retryNum)}, null, changeQuickRedirect, true, 36677, new Class[]{String.class, Bundle.class, Integer.TYPE, Integer.TYPE}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        String jsonParams = "";
        if (params != null) {
            JSONObject jsonObject = new JSONObject();
            for (String key : params.keySet()) {
                try {
                    // Each Bundle value is fetched with getString, so non-string entries are put
                    // as null; a JSONException for one key is logged and the loop continues.
                    jsonObject.put(key, params.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.error("HttpUtils JSONException");
                }
            }
            jsonParams = jsonObject.toString();
        }
        BaseLocalModel model = new BaseLocalModel();
        int errorCode = 0;
        String responseData = null;
        Headers headers = null;
        try {
            // The body is sent with the content type "application/json;charset=utf-8".
            Response response = new OkHttpWrapperClient.Builder().connectTimeout((long) timeout).readTimeout((long) timeout).writeTimeout((long) timeout).retryNum(retryNum).enableCache(false).url(url).postString(jsonParams, "application/json;charset=utf-8").build().execute();
            // Unlike the form POST, a null response is checked before use, which leaves the error
            // code 0 and data null.
            if (response != null) {
                if (response.code() != 200) {
                    LogUtils.error("HttpPost Method failed: " + response.code());
                    LogUtils.error("HttpPost Method failed: " + response.message());
                }
                errorCode = response.code();
                headers = response.headers();
                responseData = response.body().string();
                LogUtils.debug("responseData = " + responseData);
            }
        } catch (Exception e2) {
            model.setExpType(2);
            if (e2 instanceof IOException) {
                model.setExpType(1);
            }
            model.setMessage(e2.getMessage());
            LogUtils.error(url, e2);
        }
        model.setHeaders(headers != null ? headers.toMultimap() : null);
        model.setData(responseData);
        model.setErrorCode(errorCode);
        return model;
    }

    /**
     * Same as the form httpPost except that redirects are turned off, so a redirect status and its
     * headers come back to the caller instead of being followed.
     */
    public static BaseLocalModel httpPostNotSupportRedirect(String url, Bundle params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, changeQuickRedirect, true, 36678, new Class[]{String.class, Bundle.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        Map<String, String> postParams = new HashMap();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    postParams.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(params.getString(key), "UTF-8"));
                } catch (Exception e) {
                    LogUtils.error("HttpUtils URLEncoder error");
                }
            }
        }
        BaseLocalModel model = new BaseLocalModel();
        int errorCode = 0;
        String responseData = null;
        Headers headers = null;
        try {
            Response response = new OkHttpWrapperClient.Builder().url(url).redirectSupport(false).postForm(postParams).build().execute();
            if (!(response == null || response.code() == 200)) {
                LogUtils.error("HttpPost Method failed: " + response.code());
                LogUtils.error("HttpPost Method failed: " + response.message());
            }
            errorCode = response.code();
            headers = response.headers();
            responseData = response.body().string();
            LogUtils.debug("responseData = " + responseData);
        } catch (Exception e2) {
            model.setExpType(2);
            if (e2 instanceof IOException) {
                model.setExpType(1);
            }
            model.setMessage(e2.getMessage());
            LogUtils.error(url, e2);
        }
        model.setHeaders(headers != null ? headers.toMultimap() : null);
        model.setData(responseData);
        model.setErrorCode(errorCode);
        return model;
    }

    /**
     * Upload with no extra form fields.
     */
    public static BaseLocalModel httpUpload(String url, String filedName, File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, filedName, file}, null, changeQuickRedirect, true, 36679, new Class[]{String.class, String.class, File.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        return httpUpload(url, filedName, file, null);
    }

    /**
     * Multipart upload of one file under the form field filedName. extraParams, when not null, is
     * passed to postFile along with the file.
     */
    public static BaseLocalModel httpUpload(String url, String filedName, File file, Map<String, String> extraParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, filedName, file, extraParams}, null, changeQuickRedirect, true, 36680, new Class[]{String.class, String.class, File.class, Map.class}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        BaseLocalModel model = new BaseLocalModel();
        // Called before the try block, so a null file throws here instead of being recorded in the
        // model.
        String fileName = file.getName();
        int errorCode = 0;
        String responseData = null;
        Headers headers = null;
        try {
            // The part's file name is the file's own name without its path; the last postFile
            // argument is null.
            Response response = new OkHttpWrapperClient.Builder().url(url).postFile(filedName, fileName, file, extraParams, null).build().execute();
            if (!(response == null || response.code() == 200)) {
                LogUtils.error("HttpPost Method failed: " + response.code());
                LogUtils.error("HttpPost Method failed: " + response.message());
            }
            errorCode = response.code();
            headers = response.headers();
            responseData = response.body().string();
            LogUtils.debug("responseData = " + responseData);
        } catch (Exception e) {
            model.setExpType(2);
            if (e instanceof IOException) {
                model.setExpType(1);
            }
            model.setMessage(e.getMessage());
            LogUtils.error(url, e);
        }
        model.setHeaders(headers != null ? headers.toMultimap() : null);
        model.setData(responseData);
        model.setErrorCode(errorCode);
        return model;
    }

    /**
     * Encoded form of generateQuery.
     */
    public static String generateQuery(Bundle params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 36681, new Class[]{Bundle.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return generateQuery(params, true);
    }

    /**
     * Joins non-empty Bundle values as key=value pairs separated by "&". Pairs follow the Bundle's
     * key order. A null or empty Bundle gives "".
     */
    public static String generateQuery(Bundle params, boolean isEncode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params, new Byte(isEncode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36682, new Class[]{Bundle.class, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (params == null || params.isEmpty()) {
            return "";
        } else {
            int flag = 0;
            StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                String value = params.getString(key);
                // Null and empty values are skipped entirely. Example: {a:"1", b:"", c:"x y"}
                // encoded gives "a=1&c=x+y", since URLEncoder turns a space into "+".
                if (!(value == null || "".equals(value))) {
                    if (flag == 0) {
                        builder.append("");
                    } else {
                        builder.append("&");
                    }
                    try {
                        if (isEncode) {
                            builder.append(URLEncoder.encode(key, "UTF-8"));
                            builder.append("=");
                            builder.append(URLEncoder.encode(value, "UTF-8"));
                        } else {
                            builder.append(key);
                            builder.append("=");
                            builder.append(value);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If encoding throws partway through a pair, the pieces already appended
                        // stay in the builder.
                        LogUtils.error(e.toString(), e);
                    }
                    // only appended pairs count, so no leading "&" is written
                    flag++;
                }
            }
            LogUtils.debug(builder.toString());
            return builder.toString();
        }
    }

    /**
     * Returns true only when the URL's host, lowercased, equals one fixed host name; the host is
     * not checked against any other name. A null url throws.
     */
    public static boolean isNeedPost(URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 36683, new Class[]{URL.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (url.getHost().toLowerCase().equals("api.passport.example")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fires a GET with the network User-Agent header, caching off and redirects never followed,
     * and records only the status code. The body is not read.
     */
    public static BaseLocalModel httpGetForAD(Context context, String url, boolean support302) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, new Byte(support302 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36684, new Class[]{Context.class, String.class, Boolean.TYPE}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        BaseLocalModel baseLocalModel = new BaseLocalModel();
        Response response = null;
        try {
            Map<String, String> headers = new HashMap();
            headers.put("User-Agent", NetworkUtils.USER_AGENT);
            // The support302 argument goes to cookie(...), not to redirectSupport, which is always
            // false here.
            response = new OkHttpWrapperClient.Builder().url(url).header(headers).cookie(support302).enableCache(false).redirectSupport(false).get().build().execute();
            // On an exception the error code stays at the model's default and only a log line
            // records the failure.
            baseLocalModel.setErrorCode(response.code());
        } catch (Exception e) {
            LogUtils.error("send ad err:" + e);
        } finally {
            OkHttpUtils.close(response);
        }
        return baseLocalModel;
    }

    /**
     * Splits the time budget between phases: connect gets time/3 and read gets 2*time/3, while
     * write is fixed at 30000 ms. Example: time 9000 gives 3000 ms to connect and 6000 ms to read.
     */
    public static BaseLocalModel httpGetForPlay(String url, long time, int retryNum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Long(time), new Integer(retryNum)}, null, changeQuickRedirect, true, 36685, new Class[]{String.class, Long.TYPE, Integer.TYPE}, BaseLocalModel.class);
        if (result.isSupported) {
            return (BaseLocalModel) result.result;
        }
        try {
            // Integer division rounds down: time 10 gives a connect timeout of 3 and a read
            // timeout of 6.
            return doHttp(new OkHttpWrapperClient.Builder().url(url).header(null).cookie(false).enableCache(false).connectTimeout(time / 3).readTimeout((2 * time) / 3).writeTimeout(30000).retryNum(retryNum).get().build());
        } catch (Exception e) {
            return new BaseLocalModel();
        }
    }

    /**
     * Callback base class for HTTP failure reports; httpStateError does nothing unless a subclass
     * overrides it.
     */
    public abstract static class HttpListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Receives a status code and the exception behind it; the default body ignores both.
         */
        public void httpStateError(int code, Exception e) {}
    }
}
