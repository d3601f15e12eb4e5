/*
 * Wraps HttpURLConnection for the SDK's GET and POST calls, file downloads, ad requests that carry
 * cookies, and connection setup. httpGet and httpPost return the body as a string or null.
 * httpGet2, httpPost1 and httpGetForAD fill a BaseLocalModel with status, data, headers or an
 * error type. Private helpers share the work: readStream turns a response into text, ungzipping
 * when asked; writeStream saves it to a file; computeExpiry derives a cache expiry from response
 * headers; applyRequestHeaders copies header maps onto the connections from openConnection.
 * httpGet2 also consults LocalCacheManager and reports progress through an HttpListener whose
 * callbacks do nothing by default.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import com.zalnera.sdk.base.model.BaseLocalModel;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Deprecation warnings are suppressed because the class uses CookieSyncManager and Apache HTTP
 * client types that the platform marks deprecated.
 */
@SuppressWarnings("deprecation")
public class HttpUtils {
    
    /**
     * readStream matches this case-insensitively as a substring of the Content-Encoding value, so
     * "x-gzip" also triggers decompression.
     */
    public static final String HEADER_GZIP_VALUE = "gzip";
    /**
     * Thirty seconds, used for both connect and read timeouts by getHeader, httpGet's shorter
     * overloads, httpPost's default, httpPost1 and httpGetForAD.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * Ten seconds; httpGet2 falls back to it when readTimeout is zero or negative, and
     * getRemoteFileLength uses it for both timeouts.
     */
    private final static int FALLBACK_TIMEOUT_MS = 10 * 1000;

    /**
     * Callbacks for httpGet2; every method has an empty body, so a subclass overrides only the
     * events it needs. doHttpStart fires first and a cache hit stops there; otherwise urlError,
     * saveFileExist, or the request outcome through saveFileSuccess, httpStateError and doHttpEnd
     * follows.
     */
    public abstract static class HttpListener {
        public void doHttpEnd(int errCode, String data) {
        }
        public void doHttpStart() {
        }
        public void httpStateError(final int errCode, Exception e) {
        }
        public void saveFileExist(String filepath) {
        }
        public void saveFileSuccess(String filepath) {
        }
        public void urlError(final String url) {
        }
    }
    
    /**
     * Computes the cache expiry time from the Cache-Control, Last-Modified, Expires and Date headers.
     * @param http
     * @return the expiry time in milliseconds, or 0 when it cannot be computed
     */
    private static long computeExpiry(HttpURLConnection http) {
        // maxAge and lifetime are in milliseconds; the three Long values stay null when their
        // header is absent or fails to parse, which disables the later branches that need them.
        int maxAge = 0;
        long now = (new Date()).getTime();
        Long expires = null;
        Long lastModified = null;
        Long serverDate = null;
        long lifetime = 0;

        String headerValue = http.getHeaderField("Cache-Control");
        if (headerValue != null) {
            // Only the text after "max-age=" is handed to ParseUtil.parseInt and the seconds are
            // scaled to milliseconds, so "max-age=60" gives 60000.
            final String MAX_AGE = "max-age=";
            final int idx = headerValue.indexOf(MAX_AGE);
            if (idx >= 0) {
                maxAge = ParseUtil
                        .parseInt(headerValue.substring(idx + MAX_AGE.length())) * 1000;
            }
        }
        headerValue = http.getHeaderField("Last-Modified");
        if (headerValue != null) {
            Date date = null;
            try {
                // Values containing "GMT" are parsed in the RFC 1123 layout and all others in an
                // asctime-style layout; any parse failure is swallowed and leaves lastModified
                // null.
                if (headerValue.contains("GMT")) {
                    // Locale.US keeps English day and month names parseable on devices with
                    // another default locale.
                    date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(headerValue);
                } else {
                    date = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(headerValue);
                }   
                lastModified = date.getTime();
            } catch (Exception e) {
            }
        }
        headerValue = http.getHeaderField("Expires");
        if (headerValue != null) {
            Date date = null;
            try {
                if (headerValue.contains("GMT")) {
                    date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(headerValue);
                } else {
                    date = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(headerValue);
                }   
                expires = date.getTime();
            } catch (Exception e) {
            }
        }
        // Without the server's Date header no expiry can be computed, since both the Expires
        // lifetime and the final formula need serverDate.
        headerValue = http.getHeaderField("Date");
        if (headerValue != null) {
            Date date = null;
            try {
                if (headerValue.contains("GMT")) {
                    date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(headerValue);
                } else {
                    date = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(headerValue);
                }
                serverDate = date.getTime();
            } catch (Exception e) {
            }
        }
        // Expires minus Date gives the freshness lifetime in server time, so the device clock
        // plays no part in this difference.
        if (expires != null && serverDate != null) {
            lifetime = expires - serverDate;
        }
        // A positive max-age replaces the Expires-based lifetime.
        if (maxAge > 0) {
            lifetime = maxAge;
        }
        // The result is now plus the lifetime minus the resource's age at the server's Date. For
        // example, a lifetime of 60000 with Last-Modified 10000 ms before Date gives now + 50000.
        // Both headers and a positive lifetime are required; otherwise 0 is returned.
        if (lastModified != null && serverDate != null) {
            if (lifetime > 0) {
                return lifetime - serverDate + lastModified + now;
            }
        }
        return 0;
    }
    
    /**
     * Reads the whole InputStream as a string, unzipping it when the encoding is gzip.
     * @param input
     * @param encoding
     * @return
     */
    private static String readStream(InputStream input, String encoding) throws Exception {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The check uses the encoding passed by the caller; null, or a value without "gzip",
            // leaves the stream untouched.
            if (encoding != null && encoding.toLowerCase().indexOf(HEADER_GZIP_VALUE) >= 0) {
                input = new GZIPInputStream(input);
            }
            // Copies in 512-byte chunks until read returns -1.
            byte[] temp = new byte[512];
            for(int s; -1 != (s = input.read(temp)); ) baos.write(temp, 0, s);
            // The bytes are decoded with the platform default charset, not the charset the
            // response declares.
            return new String(baos.toByteArray());
        } finally {
            // Closing runs even when reading throws, and the caller's stream is closed too,
            // directly or through the GZIPInputStream wrapper.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Writes the stream to a file; fails when nothing was written although a length was given.
     * @param filepath
     * @param inputStream
     * @param streamLength
     * @throws Exception
     */
    private static void writeStream(String filepath, InputStream inputStream, long streamLength) throws Exception {
        byte[] temp = new byte[512];
        FileOutputStream fos = null;
        try {
            // Opening the FileOutputStream creates or truncates the file, so a file exists at
            // filepath even when the download then fails.
            fos = new FileOutputStream(filepath);
            // When streamLength is 0 the stream is not read and the file is left empty; an
            // unknown length such as -1 is read to the end of the stream.
            if (streamLength != 0) {
                long streamLengthData = 0;
                for(int s; -1 != (s = inputStream.read(temp)); ) {
                    fos.write(temp, 0, s);
                    streamLengthData += s;
                }
                // A positive expected length with zero bytes received counts as failure; the bare
                // Exception propagates to the caller's catch block.
                if (streamLength > 0 && streamLengthData == 0) {
                    throw new Exception();
                }
            }
        } finally {
            // The stream is closed even when reading or the length check throws.
            if (fos != null) {
                fos.close();
                fos.flush();
            }
        }
    }

    /**
     * Sets the given request headers, skipping null keys and values.
     * @param showUrl
     * @param headers
     */
    private static void applyRequestHeaders(HttpURLConnection showUrl, Map<String, String> headers) {
        // setRequestProperty replaces any value already set for the same name, unlike the
        // addRequestProperty used in httpGet2.
        if (headers != null) {
            for(Map.Entry<String, String> item : headers.entrySet()) {
                if (item != null && item.getKey() != null && item.getValue() != null) {
                    showUrl.setRequestProperty(item.getKey(), item.getValue());
                }
            }
        }
    }
    /**
     * Builds a URL-encoded query string.
     * @param map
     * @return
     */
    public static String generateQuery(Bundle map) {
        // Delegates with URL encoding turned on.
        return generateQuery(map, true);
    }
    /**
     * Builds a query string from the string values of the bundle.
     * @param map
     * @param needEncode whether keys and values are URL-encoded
     * @return
     */
	public static String generateQuery(Bundle map,boolean needEncode) {
		// A null or empty bundle yields "" rather than null, and httpGet then adds no "?" because
		// TextUtils.isEmpty treats "" as empty.
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuffer sb = new StringBuffer();

		if (map != null) {
		    int revIndex = 0;
			for(final String key : map.keySet()) {
				// Bundle.getString returns null for keys whose value is not a String, so such
				// entries are skipped.
				String value = map.getString(key);
				if (value != null || "".equals(value)) {
				    // revIndex counts the pairs already emitted, so "&" goes only between pairs.
				    // Visiting a="1 2" and then b="x" gives "a=1+2&b=x" when encoded, since
				    // URLEncoder turns spaces into "+".
				    if (revIndex != 0) {
				        sb.append("&");
				    }
				    try {
                        // With needEncode false, keys and values are joined raw, so an "&" or "="
                        // inside a value reaches the server unescaped.
                        sb.append(needEncode ? URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") : key + "=" + value);
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.error(e.toString(), e);
                    }
				    revIndex++;
				}
			}
		}
		// The full query, including every parameter value, goes to the debug log.
		LogUtils.debug(sb.toString());
		return sb.toString();
	}
	
    /**
     * Returns the last path segment of a valid URL.
     * @param url
     * @return
     */
    public static String getFileNameByUrl(String url) {
        // The trimmed URL must pass URLUtil.isValidUrl; otherwise null is returned.
        if (url == null || !URLUtil.isValidUrl(url.trim())) {
            return null;
        }
        url = url.trim();
        return url.substring(url.lastIndexOf("/") + 1);
    }
    
    /**
     * Requests the URL and returns the value of one response header.
     * @param url
     * @param headerName
     */
    public static String getHeader(String url, String headerName) {
        // An empty url returns null without opening a connection.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BaseLocalModel localModel = new BaseLocalModel();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.connect();
            int responseCode = conn.getResponseCode();
			// Any status from 200 through 400 inclusive counts as answered; other statuses and any
			// exception yield null.
			if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_BAD_REQUEST) {
				return conn.getHeaderField(headerName);
			} else {
                LogUtils.error(url+" failed: "+conn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the header value has been read for the return, so
            // disconnecting does not lose it.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    
    /**
     * Returns the Content-Length for statuses 200 through 400; getContentLength gives -1 when the
     * header is missing or does not fit an int. Other statuses return -1. Any exception while
     * opening or connecting, including a malformed or null url, returns 0.
     */
    public static long getRemoteFileLength(String url) {
        BaseLocalModel localModel = new BaseLocalModel();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(FALLBACK_TIMEOUT_MS);
            conn.setConnectTimeout(FALLBACK_TIMEOUT_MS);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_BAD_REQUEST) {
                return conn.getContentLength();
            } else {
                LogUtils.error(url + " failed: " + conn.getResponseMessage());
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0;
    }
    
    /**
     * http GET
     * @param url
     * @param query
     * @return
     */
    public static String httpGet(String url, String query) {
    	// Uses the 30-second timeout for both connect and read.
    	return httpGet(url, query, DEFAULT_TIMEOUT);
    }
    
    /**
     * http GET
     * @param url
     * @param query
     * @param readTimeout
     * @return
     */
    public static String httpGet(String url, String query, int readTimeout) {
        // Passes allowgzip as true.
        return httpGet(url, query, readTimeout, true);
    }
    
    /**
     * http GET
     * @param url
     * @param query
     * @param readTimeout
     * @return
     */
    public static String httpGet(String url, String query, int readTimeout, boolean allowgzip) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The query is appended after "?" exactly as given, so it must already be encoded, as
        // generateQuery's default output is.
        if (!TextUtils.isEmpty(query)) {
            url = url + "?" + query;
        }
        
        LogUtils.debug(url);
        
        BaseLocalModel localModel = new BaseLocalModel();
        HttpURLConnection conn = null;        
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The one readTimeout value serves as both timeouts; 0 means HttpURLConnection waits
            // indefinitely, and a negative value throws inside the try, so null is returned.
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(readTimeout);
            conn.connect();
            int responseCode = conn.getResponseCode();
            // The body is read only for statuses 200 through 400, with readStream decompressing
            // according to the response's Content-Encoding.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_BAD_REQUEST) {
                return readStream(conn.getInputStream(), conn.getContentEncoding());
            } else {
                LogUtils.error(url+" failed: "+conn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    

    /**
     * Runs a GET with optional caching, cookies, extra headers and download to a file, reports
     * through listener and returns a BaseLocalModel. It returns null only for an empty url or when
     * the target file already exists.
     */
    public static BaseLocalModel httpGet2(Context context, String url, String query, int readTimeout, boolean compress, Map<String,String> headers, boolean useCookie,
            String filepath, HttpListener listener, int remoteFileLength, boolean useCache, boolean checkRule) {
        // doHttpStart fires before any check, so even an empty url produces a start followed by
        // urlError.
        if (listener != null) {
            listener.doHttpStart();
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.urlError(url);
            }
            return null;
        }
        BaseLocalModel localModel = new BaseLocalModel();
        // A "?" is added only if the url does not already end with one: "a/b" plus "x=1" becomes
        // "a/b?x=1", and "a/b?" plus "x=1" also becomes "a/b?x=1".
        if (!TextUtils.isEmpty(query)) {
            if (!url.endsWith("?")) {
                url += "?";
            }
            url += query;
        }
        // downloads to a file never use the cache
        if (!TextUtils.isEmpty(filepath)) {
            useCache = false;
        }
        Pair<Long, String> localCache = null;
        // The cache key is the full URL including the query; a hit returns at once with the cached
        // expiry and data and no further listener callbacks.
        if (useCache) {
            localCache = (Pair<Long, String>) LocalCacheManager.getInstance().get(url);
            if (localCache != null) {
                localModel.setExpire(localCache.first);
                localModel.setData(localCache.second);
                return localModel;
            }
        }
        // An existing file at filepath is never overwritten: the listener gets saveFileExist and
        // null is returned without any request.
        if (!TextUtils.isEmpty(filepath)) {
            File f = new File(filepath);
            if (f.exists()) {
                if (listener != null) {
                    listener.saveFileExist(filepath);
                }
                return null;
            }
        }
        
        LogUtils.debug(url);
        
        HttpURLConnection conn = null;
        int response = 0;
        long expire = 0;
        String data = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A non-positive readTimeout falls back to 10 seconds for both timeouts.
            if (readTimeout > 0) {
                conn.setReadTimeout(readTimeout);
            } else {
                conn.setReadTimeout(FALLBACK_TIMEOUT_MS);
            }
            conn.setConnectTimeout(readTimeout > 0 ? readTimeout : FALLBACK_TIMEOUT_MS);
            // Headers are added with addRequestProperty, which keeps any value already present for
            // the same name.
            if (headers != null && !headers.isEmpty()) {
                Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    if (entry != null) {
                        conn.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                
            }

            // Request headers can only be changed before connect(), so the getCookie call has to
            // stay above it.
            if(useCookie)
                CookieUtils.getCookie(context, url, conn);
            
            conn.connect();
            
            if(useCookie)
                CookieUtils.setCookie(context, url, conn);
            
            // The input stream is taken before the status is read. HttpURLConnection throws from
            // getInputStream for error statuses, so those mostly land in the catch block with
            // response still 0.
            InputStream is = conn.getInputStream();
            response = conn.getResponseCode();
            // Success here means 200 through 300 inclusive, a narrower range than httpGet's.
            if (response >= HttpURLConnection.HTTP_OK && response <= HttpURLConnection.HTTP_MULT_CHOICE) {
            	expire = computeExpiry(conn);
				// For a download, writeStream reads from getInputStream on the same connection; a
				// Content-Length of -1 makes it read to the end of the stream.
				if (!TextUtils.isEmpty(filepath)) {
                    writeStream(filepath, conn.getInputStream(), conn.getContentLength());
					if (listener != null) {
						listener.saveFileSuccess(filepath);
					}
				}
                // With checkRule set, no body is read and data becomes ""; otherwise the body is
                // decoded as readStream does.
                data = checkRule ? "" : readStream(is, conn.getContentEncoding());
                LogUtils.debug("response:" + data);
                // Although this returns from inside try, the finally block still stores expire,
                // data and response in the model, caches it if asked and calls doHttpEnd before
                // the caller receives it.
                return localModel;
            } else {	
                // A status outside the success range fills the model with the code, an empty
                // message and all response headers, while data stays null.
                localModel.setErrorCode(response);
                localModel.setMessage("");
                localModel.setHeaders(conn.getHeaderFields());
                LogUtils.error(url+" failed: "+conn.getResponseMessage());
                if (listener != null) {
                    listener.httpStateError(response, null);
                }
                if (listener != null) {
                    listener.doHttpEnd(response, "");
                }
                LogUtils.error(url+" failed: "+conn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // expType starts at 2 for any exception and is overwritten by the first matching
            // instanceof branch below; the message is the exception's own and may be null.
            localModel.setExpType(2);
            localModel.setMessage(e.getMessage());
            if (listener != null) {
                // httpStateError receives response, which is still 0 if the exception came before
                // getResponseCode.
                listener.httpStateError(response, e);
            }
            if (e instanceof IOException) {
            	localModel.setExpType(1);
            } else if (e instanceof ConnectTimeoutException) {
                localModel.setExpType(0);
            } else if (e instanceof SocketTimeoutException) {
            	localModel.setExpType(4);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // These setters run on every path that reached the request, so expire, data and the
            // status always reflect this attempt.
            localModel.setExpire(expire);
            localModel.setData(data);
            localModel.setErrorCode(response);
            // With caching on, the model is stored under the full URL after every attempt, whether
            // it succeeded or failed.
            if (useCache) {
                LocalCacheManager.getInstance().add(url, localModel);
            }
            if (listener != null) {
                listener.doHttpEnd(response, "");
            }
        }
        return localModel;
    }
    /**
     * Sends an ad request with the stored cookies and keeps the returned cookies.
     * @param context
     * @param url
     * @return
     */
    public static BaseLocalModel httpGetForAD(Context context, String url,boolean useCookie){
    	// The context is needed for preferences and the cookie stores; without it nothing is sent
    	// and null is returned.
    	if(context==null){
    		return null;
    	}
    	BaseLocalModel model = new BaseLocalModel();
    	HttpURLConnection conn = null;
        try {
            // Cookies saved under "AreaCookies" are split by CookieUtils.convertCookie into
            // name/value pairs, and each pair is set on the WebView CookieManager for url with a
            // fixed domain and path "/".
            String areacookies = PreferencesUtils.getPreferences(context).getString("AreaCookies", null);
            
            CookieManager cookieManager = null;
            CookieSyncManager cookieSyncManager = CookieSyncManager
                    .createInstance(context);
            cookieManager = CookieManager.getInstance();
            
            if (!TextUtils.isEmpty(areacookies)) {
                Map<String, String> map = CookieUtils.convertCookie(areacookies);
                if (map != null) {
                    for (String key : map.keySet()) {
                        cookieManager.setCookie(url, key + "=" + map.get(key)
                                + ";domain=media.example;path=/");
                    }
                }
            }
            // A stored "rqcontrolv20" value is passed to CookieManager as a whole cookie string,
            // because it was saved from a complete Set-Cookie value further down.
            String rqcontrolv20 = PreferencesUtils.getPreferences(context).getString("rqcontrolv20", null);
            if ((!TextUtils.isEmpty(rqcontrolv20))) {
                cookieManager.setCookie(url, rqcontrolv20);
            }
            // sync pushes the CookieManager changes out before the request is made.
            cookieSyncManager.sync();
            
        	// Opened through openConnection with 30-second timeouts and no extra headers; for
        	// https this also replaces the process-wide default SSL socket factory.
        	conn = openConnection(new URL(url), false, null, DEFAULT_TIMEOUT);

            // Request properties here and in setCookieInConnection must come before the first call
            // that connects.
            conn.setRequestProperty("User-Agent", NetworkUtils.USER_AGENT);
            
            if(context!=null && useCookie)
                CookieUtils.setCookieInConnection(context, url, conn);
            
             // getHeaderFields sends the request implicitly, since this method never calls
             // connect() itself.
             if (useCookie && context != null) {

                            Map<String, List<String>> headerFields = conn
                                    .getHeaderFields();
                            if ((headerFields != null && !headerFields
                                    .isEmpty())) {
                                for (Map.Entry<String, List<String>> entry : headerFields
                                        .entrySet()) {
                                    String key = entry.getKey();
                                    if ((key != null)
                                            && ("Set-Cookie")
                                                    .equalsIgnoreCase(key)) {
                                        List<String> cookies = entry.getValue();
                                        if ((cookies != null)) {
                                            for (String cookie : cookies) {
                                                // Each cookie of the first Set-Cookie entry is
                                                // handed to CookieUtils. Any cookie containing
                                                // "rqcontrolv20" replaces the stored preference, so
                                                // the last such cookie wins, and commit writes it
                                                // synchronously.
                                                CookieUtils.setCookie(context, url, cookie);
                                                
                                                if(cookie!=null && cookie.contains("rqcontrolv20")){
                                                    PreferencesUtils.getEditor(context).putString("rqcontrolv20", cookie).commit();
                                                }
                                            }
                                        }
                                        // only the first Set-Cookie entry is used
                                        break;
                                    }
                                }

                            }
                        
                    }
            // errorCode is the HTTP status; if anything throws first, the model keeps
            // BaseLocalModel's initial code, and a model is returned in both cases.
            model.setErrorCode(conn.getResponseCode());
        } catch(Exception e){
        	LogUtils.error("send ad err:" + e);
        	e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception logOrIgnore) {
                }
            }
        }
        return model;
    }
    
    /**
     * http GET
     * @param url
     * @param queryMap
     * @return
     */
    public static String httpGets(String url, Bundle queryMap) {
    	// Bundle values are URL-encoded by generateQuery before httpGet appends them.
    	return httpGet(url, generateQuery(queryMap));
    }
    
    public static String httpGets(String url, Bundle queryMap, boolean allowgzip) {
        // The same as above with an explicit 30-second timeout and the gzip flag forwarded.
        return httpGet(url, generateQuery(queryMap), DEFAULT_TIMEOUT, allowgzip);
    }

    /**
     * http POST
     * @param url
     * @param bundle
     * @return
     */
    public static String httpPost(String url, Bundle bundle) {
    	return httpPost(url, bundle, DEFAULT_TIMEOUT);
    }


    /**
     * http POST
     * @param url
     * @param bundle
     * @param readTimeout
     * @return
     */
    public static String httpPost(String url, Bundle bundle, int readTimeout) {
    	// No cookie header is sent.
    	return httpPost(url, bundle, readTimeout, null);
    }

    /**
     * http POST
     * @param url
     * @param bundle
     * @param readTimeout
     * @param cookie
     * @return
     */
    public static String httpPost(String url, Bundle bundle, int readTimeout, String cookie) {
        // Passes allowgzip as true.
        return httpPost(url, bundle, readTimeout, cookie, true);
    }
    
    /**
     * http POST
     * @param url
     * @param bundle
     * @param readTimeout
     * @param cookie
     * @return
     */
    public static String httpPost(String url, Bundle bundle, int readTimeout, String cookie, boolean allowgzip) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        
        LogUtils.debug(url + " " + bundle);
        
        BaseLocalModel localModel = new BaseLocalModel();
        HttpURLConnection conn = null;
        String responseString = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A non-positive readTimeout uses 30 seconds for both timeouts.
            if (readTimeout > 0) {
                conn.setReadTimeout(readTimeout);
            } else {
                conn.setReadTimeout(DEFAULT_TIMEOUT);
            }
            conn.setConnectTimeout((readTimeout > 0)  ? readTimeout : DEFAULT_TIMEOUT);
            // setDoOutput and the POST method must be set before connect(), so that
            // getOutputStream can be used afterwards.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            
            // The cookie string is sent unchanged as a single Cookie header.
            if (!TextUtils.isEmpty(cookie)) {
                conn.addRequestProperty("Cookie", cookie);
            }
            conn.connect(); 
            
            // Without a bundle no body is written; an empty bundle writes an empty body, because
            // generateQuery returns "" rather than null.
            String encodedParams = (bundle != null) ? generateQuery(bundle) : null;
            LogUtils.debug("post params:" +encodedParams);
            if (encodedParams != null) {
                // The URL-encoded query is written as the body through an OutputStreamWriter with
                // the platform default charset; URLEncoder output is plain ASCII, so the charset
                // makes no difference here.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
                writer.write(encodedParams);
                writer.flush();
                writer.close();
            }
            // A non-200 status is only logged; for error statuses getInputStream throws first, so
            // those calls return null through the catch.
            InputStream input = conn.getInputStream();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.error("HttpPost Method failed: "+conn.getResponseMessage());
            }
            responseString = readStream(input, conn.getContentEncoding());
            
            Map<String, List<String>> header = conn.getHeaderFields();
            int responseCode = conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // null when url is empty or any step throws; otherwise the decoded response body.
        return responseString;
    }
    
    /**
     * Uses 30-second timeouts and no cookie.
     */
    public static String httpPost(String url, Bundle bundle, boolean allowgzip) {
        return httpPost(url, bundle, DEFAULT_TIMEOUT, null, allowgzip);
    }
    
    /**
     * http POST
     * @param url
     * @param bundle
     * @return
     */
    public static BaseLocalModel httpPost1(String url, Bundle bundle) {
        // Sends the same request as httpPost with fixed 30-second timeouts and no cookie, but
        // returns the body, headers and status in a BaseLocalModel.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        
        LogUtils.debug(url + " " + bundle);
        
        BaseLocalModel localModel = new BaseLocalModel();
        HttpURLConnection conn = null;
        
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            
            conn.connect(); 
            
            String encodedParams = (bundle != null) ? generateQuery(bundle) : null;
            LogUtils.debug("post params:" +encodedParams);
            if (encodedParams != null) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
                writer.write(encodedParams);
                writer.flush();
                writer.close();
            }
            InputStream input = conn.getInputStream();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.error("HttpPost Method failed: "+conn.getResponseMessage());
            }
            String responseString = readStream(input, conn.getContentEncoding());
            
            Map<String, List<String>> header = conn.getHeaderFields();
            int responseCode = conn.getResponseCode();
            
            // The model is filled only when every step succeeded; after an exception it is
            // returned with its initial values rather than null.
            localModel.setData(responseString);
            localModel.setHeaders(header);
            localModel.setErrorCode(responseCode);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return localModel;
    }
    
    /**
     * An Apache SSLSocketFactory whose overridden createSocket methods hand out sockets from its
     * own TLS SSLContext instead of the superclass's. That context has a single trust manager, a
     * SocketFactoryTrustManager built around this factory.
     */
    static final class SslContextSocketFactory extends SSLSocketFactory {

        /**
         * Field initializers run after super(truststore) and before the constructor body, so sc
         * exists when init is called; a NoSuchAlgorithmException from getInstance surfaces through
         * the constructor's throws clause.
         */
        SSLContext sc = SSLContext.getInstance("TLS");        
        
        private SslContextSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            
            TrustManager tm = new SocketFactoryTrustManager(this);
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the provider choose its default.
            sc.init(null, new TrustManager[] { tm }, null);
        }

        @Override
        public final Socket createSocket() throws IOException {
            return sc.getSocketFactory().createSocket();
        }
        
        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // This overload layers TLS over an already connected socket, which is closed along
            // with the SSL socket when autoClose is true.
            return sc.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }
    
    /**
     * Open HTTP connection
     * @param url
     * @return the connection
     * @throws IOException
     */
    public static HttpURLConnection openConnection(URL url) throws IOException {
    	return openConnection(url, false);
    }
    
    /**
     * Open HTTP connection
     * @param url
     * @param isPost
     * @return the connection
     * @throws IOException
     */
    public static HttpURLConnection openConnection(URL url, boolean isPost) throws IOException {
    	return openConnection(url, isPost, null);
    }
    
    /**
     * Open HTTP connection
     * @param url
     * @param isPost
     * @param headers
     * @return the connection
     * @throws IOException
     */
    public static HttpURLConnection openConnection(URL url, boolean isPost, Map<String, String> headers) throws IOException {
    	// A timeout of 0 leaves the connection's own default timeouts in place.
    	return openConnection(url, isPost, headers, 0);
    }
    
    /**
     * Open HTTP connection
     * @param url
     * @param isPost
     * @param headers
     * @param timeout
     * @return the connection
     * @throws IOException
     */
    public static HttpURLConnection openConnection(URL url, boolean isPost, Map<String, String> headers, int timeout) throws IOException {
    	return openConnection(url, isPost, headers, timeout, null);
    }
    
    /**
     * Open HTTP connection
     * @param url
     * @param isPost
     * @param headers
     * @param timeout
     * @param proxy
     * @return the connection, or null when TLS cannot be set up
     * @throws IOException
     */
    public static HttpURLConnection openConnection(URL url, boolean isPost, Map<String, String> headers, int timeout, Proxy proxy) throws IOException {
    	HttpURLConnection showUrl = null;
    	
    	try {
	    	// The protocol is compared in lower case, so "HTTPS" also takes this branch.
	    	if (url.getProtocol().toLowerCase().equals("https")) {
	    		SSLContext sslcontext = SSLContext.getInstance("TLS");
	    		// default trust managers keep certificate and host name checks in place
				sslcontext.init(null, null, new java.security.SecureRandom());
				
				// setDefaultSSLSocketFactory is static: every HttpsURLConnection created
				// afterwards in the process, including those in httpGet or httpPost, starts with
				// this factory unless it sets its own.
				HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
				showUrl = (HttpsURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
	    	} else {
		    	if (proxy != null) {
		    		showUrl = (HttpURLConnection) url.openConnection(proxy);
		    	} else {
		    		showUrl = (HttpURLConnection) url.openConnection();
		    	}
	    	}
	    	// Headers are copied by applyRequestHeaders, which skips null names and values.
	    	if (headers != null) {
	    		applyRequestHeaders(showUrl, headers);
	    	}
            // Zero skips both setters; any other value sets both timeouts, and a negative one
            // makes the setters throw an IllegalArgumentException that reaches the caller.
            if (timeout != 0) {
                showUrl.setConnectTimeout(timeout);
                showUrl.setReadTimeout(timeout);
            }
    	} catch (NoSuchAlgorithmException e) {
    		LogUtils.error(e.getMessage());
		} catch (KeyManagementException e) {
			LogUtils.error(e.getMessage());
		}
		return showUrl;
    }
    
}
