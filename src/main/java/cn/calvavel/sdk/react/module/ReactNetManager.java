/*
 * Exposes asynchronous HTTP GET and POST calls to React Native JavaScript, using one OkHttp client
 * taken from the injected HttpClientManager. Each call checks the callback and URL, builds an
 * okhttp Request, records the Call under the current activity's string key in activityCallMap,
 * then enqueues it. The JS callback receives (false) on any failure, or (true, status code, body
 * text) once a response arrives. When the host is destroyed, calls recorded for the activity
 * current at that moment are cancelled. Only get can rewrite the URL host with an environment
 * prefix taken from REST_API_HOST_PREFIX.
 */
package cn.calvavel.sdk.react.module;

import android.app.Activity;
import android.text.TextUtils;

import cn.calvavel.sdk.react.data.RestApi;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.utils.android.NullUtils;
import com.selterel.utils.android.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReactNetManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Shared by every request this module makes; assigned once in the constructor.
     */
    private OkHttpClient     mOkHttpClient;
    /**
     * Keyed by activity.toString(), so each activity instance gets its own list. saveCall adds to
     * it and onHostDestroy cancels and clears a list, but the key itself stays in the map.
     */
    private final Map<String, List<Call>> activityCallMap = new HashMap<>();

    /**
     * Maps a bare host name to the text getAppEnvironmentPrefix puts in front of it. Hosts not
     * listed keep their name unchanged.
     */
    public static final Map<String, String> REST_API_HOST_PREFIX = new HashMap<>();

    static {
        REST_API_HOST_PREFIX.put("a4.selterel.com", RestApi.HostEnvPrefix.A4plu);
        REST_API_HOST_PREFIX.put("userapi.selterel.com", RestApi.HostEnvPrefix.UserApi);
        REST_API_HOST_PREFIX.put("starapi.selterel.com", RestApi.HostEnvPrefix.StartApiPlu);
        REST_API_HOST_PREFIX.put("feedapi.selterel.com", RestApi.HostEnvPrefix.FeedApi);
        REST_API_HOST_PREFIX.put("mservice.selterel.com", RestApi.HostEnvPrefix.MService);
        REST_API_HOST_PREFIX.put("stark.selterel.com", RestApi.HostEnvPrefix.StarkPlu);
        REST_API_HOST_PREFIX.put("rankapi.selterel.com", RestApi.HostEnvPrefix.RankApi);
    }

    /**
     * Registering as a lifecycle listener is what makes onHostDestroy run, and that is the only
     * place pending calls are cancelled.
     */
    public ReactNetManager(ReactApplicationContext reactcontext, HttpClientManager lzHttpClient) {
        super(reactcontext);
        mOkHttpClient = lzHttpClient.getClient();
        reactcontext.addLifecycleEventListener(this);
    }

    private String getAppEnvironmentPrefix(String str) {
        try {
            try {
                String host = new URL(str).getHost();
                String envHost = REST_API_HOST_PREFIX.get(host);
                // The piece before the host holds the scheme and the piece after it holds the path
                // and query.
                String[] spl = str.split(host);
                if (spl.length > 1) {
                    str = spl[0] + ((envHost == null || envHost.equals("null")) ? host : (envHost + host)) + spl[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        return str;
    }

    /**
     * Returns without calling back when the callback is null. An empty URL, or one OkHttp rejects,
     * answers (false) straight away.
     */
    @ReactMethod
    public void get(String str, boolean useEnvPrefix, final Callback callback) {
        Logger.error("get :**** " + str);
        if (NullUtils.isNull(callback)) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            callback.invoke(false);
            return;
        }
        if (useEnvPrefix) {
            str = getAppEnvironmentPrefix(str);
        }
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder().url(str);
            // A GET request is built with a null body.
            requestBuilder.method("GET", null);
            request = requestBuilder.build();
        } catch (IllegalArgumentException e) {
            callback.invoke(false);
            return;
        }
        Call call = mOkHttpClient.newCall(request);
        // Recorded before enqueue so onHostDestroy can cancel it while it is still in flight.
        saveCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.invoke(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    try {
                        // Reads and closes the whole body. Every HTTP status, including error
                        // codes, is reported as true with the code, so JS has to inspect the code
                        // itself. A failure while reading reports (false).
                        String strResponse = response.body().string();
                        Logger.error("response >>>>>>>> " + strResponse);
                        callback.invoke(true, response.code(), strResponse);
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.invoke(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * The body type is chosen by keys in readableMap, in this order: RNJsonBody gives a raw body,
     * RNFile gives a multipart form, and anything else gives URL-encoded form fields. Any
     * exception while building is printed and ends in (false). The URL is used as given, with no
     * environment prefix.
     */
    @ReactMethod
    public void post(String str, ReadableMap readableMap, final Callback callback) {
        Logger.error("post :**** " + str);
        if (NullUtils.isNull(callback)) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            callback.invoke(false);
            return;
        }
        RequestBody requestBody = null;
        try {
            if (readableMap.hasKey("RNJsonBody")) {
                String jsonBody = readableMap.getString("RNJsonBody");
                // The content type comes from RNContentType when that key is present, and is JSON
                // UTF-8 otherwise.
                MediaType mediaParse = MediaType.parse(readableMap.hasKey("RNContentType") ? readableMap.getString("RNContentType") : "application/json;charset=UTF-8");
                requestBody = RequestBody.create(mediaParse, jsonBody);
            } else if (readableMap.hasKey("RNFile")) {
                // The part's file name defaults later to the file's own name, and its field name
                // defaults to "file".
                String fileName = readableMap.hasKey("fileName") ? readableMap.getString("fileName") : null;
                String fileKey = readableMap.hasKey("RNFileKey") ? readableMap.getString("RNFileKey") : null;
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
                while (keySetIterator.hasNextKey()) {
                    String key = keySetIterator.nextKey();
                    // These two keys only configure the file part, so they are not sent as fields
                    // of their own.
                    if ("fileName".equals(key) || "RNFileKey".equals(key)) {
                        continue;
                    } else if (key.equals("RNFile")) {
                        String filePath = readableMap.getString(key);
                        File file = new File(filePath);
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = file.getName();
                        }
                        if (TextUtils.isEmpty(fileKey)) {
                            fileKey = "file";
                        }
                        // The file is streamed from the path given in RNFile.
                        multipartBuilder.addFormDataPart(fileKey, fileName, RequestBody.create(MultipartBody.FORM, file));
                    } else {
                        String value;
                        ReadableType type = readableMap.getType(key);
                        if (type == ReadableType.Boolean) {
                            value = String.valueOf(readableMap.getBoolean(key));
                        } else if (type == ReadableType.Number) {
                            double d = readableMap.getDouble(key);
                            // Bridge numbers arrive as doubles. Whole values are sent without a
                            // decimal, so 3.0 becomes "3" while 2.5 stays "2.5".
                            value = Math.floor(d) == d ? String.valueOf((long) d) : String.valueOf(d);
                        } else {
                            String stringValue = readableMap.getString(key);
                            // A null value is sent as an empty string rather than being dropped.
                            value = (stringValue == null ? "" : stringValue);
                        }
                        multipartBuilder.addFormDataPart(key, value);
                    }
                }
                requestBody = multipartBuilder.build();
            } else {
                // Every key becomes a URL-encoded field, with the same value conversions as the
                // multipart branch.
                FormBody.Builder formBuilder = new FormBody.Builder();
                ReadableMapKeySetIterator formKeyIterator = readableMap.keySetIterator();
                while (formKeyIterator.hasNextKey()) {
                    String formKey = formKeyIterator.nextKey();
                    ReadableType formType = readableMap.getType(formKey);
                    String value;
                    if (formType == ReadableType.Boolean) {
                        value = String.valueOf(readableMap.getBoolean(formKey));
                    } else if (formType == ReadableType.Number) {
                        double number = readableMap.getDouble(formKey);
                        value = Math.floor(number) == number ? String.valueOf((long) number) : String.valueOf(number);
                    } else {
                        String stringValue = readableMap.getString(formKey);
                        if (stringValue == null) {
                            stringValue = "";
                        }
                        value = stringValue;
                    }
                    formBuilder.add(formKey, value);
                }
                requestBody = formBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // requestBody stays null only when building it threw above.
        if (requestBody == null) {
            callback.invoke(false);
            return;
        }
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder().url(str).method("POST", requestBody);
            request = requestBuilder.build();
        } catch (IllegalArgumentException e) {
            callback.invoke(false);
            return;
        }
        Call call = mOkHttpClient.newCall(request);
        saveCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.invoke(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    try {
                        String strResp = response.body().string();
                        Logger.error("response >>>>>>>> " + strResp);
                        callback.invoke(true, response.code(), strResp);
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.invoke(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Name under which JavaScript looks up this module.
     */
    @Override
    public String getName() {
        return "ReactNetModule";
    }

    /**
     * When there is no current activity the call is not recorded, so onHostDestroy never cancels
     * it.
     */
    private void saveCall(Call call) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            List<Call> callList = activityCallMap.get(getCurrentActivity().toString());
            if (callList == null) {
                callList = new ArrayList<>();
            }
            callList.add(call);
            activityCallMap.put(activity.toString(), callList);
            Logger.error("save a call ===" + activity.toString());
        }

    }

    /**
     * Resume and pause need no work; only destruction cancels calls.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Only the list for the activity current at destroy time is cancelled; lists for other
        // activities are left in the map. Each cancelled call ends in onFailure and reports
        // (false).
        Activity activity = getCurrentActivity();
        if (activity != null) {
            List<Call> callList = activityCallMap.get(activity.toString());
            if (callList != null && !callList.isEmpty()) {
                for (Call call : callList) {
                    call.cancel();
                }
                callList.clear();
                Logger.error("remove  calls ===" + activity.toString());
            }
        }

    }
}
