/*
 * Keeps key/value data sent from React Native JS in one private SharedPreferences file, split by
 * the current user id and an app id. Each value is stored under "user_RND_app_RND_key", and its
 * ReadableType name goes under a companion key; reads look up that type first to choose how to
 * decode. Arrays and maps are flattened into JSON objects whose keys carry each element's type,
 * and they are decoded back recursively. Writes, removals and clears commit synchronously and then
 * push the app's used size in KB to JS as an event. Most methods first ask PatchProxy whether a
 * redirect handles the call, and if so they return its result instead of running their body.
 */
package com.mivaro.mobile.mp.snmodule.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SStorageModule extends SBaseModule {
    /**
     * Handed, together with each method's own number, to every PatchProxy.proxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolves to "ReadableType". It is the marker segment that makes a type key split into four
     * parts, where a value key splits into three.
     */
    private static final String VALUE_TYPE_SUFFIX = ReadableType.class.getSimpleName();
    /**
     * Also used as the regex passed to String.split. It holds no regex metacharacters, so it
     * matches literally.
     */
    private static final String DIVIDER = "_RND_"; // 存储key的分隔符
    private final Context mContext;
    /**
     * Opened once in the constructor. Every read, write and size count goes through this one
     * instance.
     */
    private SharedPreferences mSPRect; //sharePreference缓存对象

    public SStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        // The file is named by getName(), so all apps and users share "SStorageModule" and are
        // told apart only by key prefixes.
        mSPRect = mContext.getSharedPreferences(getName(), Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return "SStorageModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * 保存本地缓存
     */
    @ReactMethod
    public void setStorage(ReadableMap params, Callback success, final Callback complete) {
        // When the redirect reports the call as supported, the body is skipped and nothing is
        // stored.
        if (PatchProxy.proxy(new Object[]{params, success, complete}, this, changeQuickRedirect, false, 9125, new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        String key = params.getString("key");
        String appId = params.getString("appId");
        // A null or empty key stores nothing and runs only complete, which may itself be null when
        // called from setStorageSync.
        if (TextUtils.isEmpty(key)) {
            if (null != complete) {
                complete.invoke();
            }
            return;
        }
        SharedPreferences.Editor editor = mSPRect.edit();
        ReadableType type = params.getType("data");  //获取参数类型
        // A null appId is appended as the text "null", so it still forms a key, e.g.
        // "7_RND_null_RND_name".
        String realStoreKey = getRealKey(key, appId); // 持久化存储key
        // Editor changes apply only at commit, so the type entry and the value entry are saved
        // together by the branch's single commit. For Null data no branch commits, so this pending
        // type entry is dropped and neither callback runs.
        editor.putString(getRealTypeKey(key, appId), type.name());  //保存用户定义参数类型名称
        if (type == ReadableType.Boolean) {
            editor.putBoolean(realStoreKey, params.getBoolean("data"));
            editor.commit(); //提交修改信息
            if (null != success) {
                success.invoke();
            }
            // Runs after success so JS gets the new total for this app; see getStoreSize for how
            // it is counted.
            sendStoreSize(appId);
        } else if (type == ReadableType.Number) {
            // Numbers are kept as the text of the double, since SharedPreferences holds no double;
            // a float would read 16777217 back as 16777216.
            editor.putString(realStoreKey, String.valueOf(params.getDouble("data")));
            editor.commit(); //提交修改信息
            if (null != success) {
                success.invoke();
            }
            sendStoreSize(appId);
        } else if (type == ReadableType.String) {
            editor.putString(realStoreKey, params.getString("data"));
            editor.commit(); //提交修改信息
            if (null != success) {
                success.invoke();
            }
            sendStoreSize(appId);
        } else if (type == ReadableType.Array) { //数组类型
            // The array is saved as JSON text whose keys hold each element's type and index; see
            // reactArrayToJson.
            editor.putString(realStoreKey, reactArrayToJson(params.getArray("data")).toString());
            editor.commit(); //提交修改信息
            if (null != success) {
                success.invoke();
            }
            sendStoreSize(appId);
        } else if (type == ReadableType.Map) { //Map类型
            editor.putString(realStoreKey, reactMapToJson(params.getMap("data")).toString());
            editor.commit(); //提交修改信息
            if (null != success) {
                success.invoke();
            }
            sendStoreSize(appId);
        }
    }

    /**
     * Turns a map into a JSON object whose keys are prefixed with each value's type, recursing
     * into nested arrays and maps. For example {"age": 3} becomes {"Number_RND_age": 3.0}.
     */
    private JSONObject reactMapToJson(ReadableMap map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 9126, new Class[]{ReadableMap.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject json = new JSONObject();
        ReadableMapKeySetIterator it = map.keySetIterator();
        try {
            while (it.hasNextKey()) {
                String key = it.nextKey();
                ReadableType type = map.getType(key);
                String jsonKey = getJsonKey(key, type);
                if (type == ReadableType.Boolean) {
                    json.put(jsonKey, map.getBoolean(key));
                } else if (type == ReadableType.Number) {
                    // All numbers go through getDouble, so integers come back as doubles; a NaN or
                    // infinite double makes put throw JSONException.
                    json.put(jsonKey, map.getDouble(key));
                } else if (type == ReadableType.String) {
                    json.put(jsonKey, map.getString(key));
                } else if (type == ReadableType.Array) {
                    json.put(jsonKey, reactArrayToJson(map.getArray(key)));
                } else if (type == ReadableType.Map) {
                    json.put(jsonKey, reactMapToJson(map.getMap(key)));
                }
            }
            return json;
        } catch (JSONException e) {
        }
        // Reached only when a put throws, so one bad entry makes the whole map encode as null
        // rather than partly.
        return null;
    }

    /**
     * Reverses reactMapToJson by parsing the text, splitting each key into type and name, and
     * putting the value back under the plain name. An empty string fails to parse, which gives
     * null.
     */
    private WritableMap stringToReactMap(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9127, new Class[]{String.class}, WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        WritableMap result = Arguments.createMap();
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> it = jsonObject.keys();
            String keyName;
            String keyType;
            while (it.hasNext()) {
                String jsonKey = it.next(); // 数据存储的key,包含数据类型
                String[] keyNameAndType = getJsonKeyAndType(jsonKey);
                // Keys that do not split into exactly a type and a name are skipped rather than
                // failing the whole map.
                if (null == keyNameAndType) {
                    continue;
                }
                keyType = keyNameAndType[0];
                keyName = keyNameAndType[1];
                if (ReadableType.Boolean.name().equals(keyType)) {
                    result.putBoolean(keyName, jsonObject.getBoolean(jsonKey));
                } else if (ReadableType.Number.name().equals(keyType)) {
                    result.putDouble(keyName, jsonObject.getDouble(jsonKey));
                } else if (ReadableType.String.name().equals(keyType)) {
                    result.putString(keyName, jsonObject.getString(jsonKey));
                } else if (ReadableType.Array.name().equals(keyType)) {
                    // Nested arrays and maps are read as strings and decoded again by the matching
                    // method.
                    result.putArray(keyName, stringToReactArray(jsonObject.getString(jsonKey)));
                } else if (ReadableType.Map.name().equals(keyType)) {
                    result.putMap(keyName, stringToReactMap(jsonObject.getString(jsonKey)));
                }
            }
            return result;
        } catch (JSONException e) {
        }
        return null;
    }


    /**
     * Example: key "tags" with type Array gives "Array_RND_tags".
     */
    private String getJsonKey(String key, ReadableType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 9128, new Class[]{String.class, ReadableType.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return type.name() + DIVIDER + key;
    }

    /**
     * 获取存储的key值
     *
     * @return 0: 请求的类型  1: 存储的key值
     */
    private String[] getJsonKeyAndType(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 9129, new Class[]{String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Returns null for empty input so that stringToReactMap can skip the entry.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // "String_RND_name" gives ["String", "name"]. A name that itself contains the divider
        // gives more than two parts and is rejected.
        String[] array = key.split(DIVIDER);
        if (array.length != 2) { //格式为 类型_RND_key值
            return null;
        }
        return array;
    }


    /**
     * Encodes an array as a JSON object keyed "Type_RND_index". For example ["a", true] becomes
     * {"String_RND_0": "a", "Boolean_RND_1": true}. Null elements match no branch and are left
     * out.
     */
    private JSONObject reactArrayToJson(ReadableArray array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, this, changeQuickRedirect, false, 9130, new Class[]{ReadableArray.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject json = new JSONObject();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            try {
                ReadableType type = array.getType(i);
                String key = type.name() + DIVIDER + i;
                if (type == ReadableType.Boolean) {
                    json.put(key, array.getBoolean(i));
                } else if (type == ReadableType.Number) {
                    json.put(key, array.getDouble(i));
                } else if (type == ReadableType.String) {
                    json.put(key, array.getString(i));
                } else if (type == ReadableType.Array) {
                    json.put(key, reactArrayToJson(array.getArray(i)));
                } else if (type == ReadableType.Map) {
                    json.put(key, reactMapToJson(array.getMap(i)));
                }
            } catch (JSONException e) {
                // On any failed put, the partial result is thrown away, so the stored array
                // decodes as empty instead of as a prefix.
                json = new JSONObject();
                break;
            }
        }
        return json;
    }

    /**
     * Decodes the object built by reactArrayToJson, taking each element's type from its key
     * prefix. The index part is not read, so elements are pushed in the order that keys() yields
     * them.
     */
    private WritableArray stringToReactArray(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9131, new Class[]{String.class}, WritableArray.class);
        if (proxyResult.isSupported) {
            return (WritableArray) proxyResult.result;
        }
        WritableArray result = Arguments.createArray();
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // No type name is a prefix of another, so each key matches at most one of these
                // checks.
                if (key.startsWith(ReadableType.Boolean.name())) {
                    result.pushBoolean(jsonObject.getBoolean(key));
                } else if (key.startsWith(ReadableType.Number.name())) {
                    result.pushDouble(jsonObject.getDouble(key));
                } else if (key.startsWith(ReadableType.String.name())) {
                    result.pushString(jsonObject.getString(key));
                } else if (key.startsWith(ReadableType.Array.name())) {
                    result.pushArray(stringToReactArray(jsonObject.getString(key)));
                } else if (key.startsWith(ReadableType.Map.name())) {
                    result.pushMap(stringToReactMap(jsonObject.getString(key)));
                }
            }
            return result;
        } catch (JSONException e) {
        }
        // Reached when the text does not parse as JSON, including the empty default that readers
        // pass when nothing is stored.
        return null;
    }

    /**
     * 保存本地缓存
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setStorageSync(ReadableMap params) {
        // Runs while JS waits, because the method is a blocking synchronous one. It passes null
        // callbacks, which setStorage checks before it invokes them.
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 9132, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        setStorage(params, null, null);
    }


    /**
     * 获取本地缓存
     */
    @ReactMethod
    public void getStorage(ReadableMap params, Callback success, Callback complete) {
        if (PatchProxy.proxy(new Object[]{params, success, complete}, this, changeQuickRedirect, false, 9133, new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing key or type still yields an empty map, which is passed to success, not
        // complete.
        WritableMap resultMap = getStorageInner(params);
        if (null != resultMap) {
            success.invoke(resultMap);
        } else {
            complete.invoke();
        }
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getStorageSync(ReadableMap params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 9134, new Class[]{ReadableMap.class}, WritableMap.class);
        // Same lookup as getStorage, but the map is returned straight to the waiting JS caller.
        return proxyResult.isSupported ? (WritableMap) proxyResult.result : getStorageInner(params);
    }


    /**
     * Builds a map holding the single requested entry under the caller's plain key. For example,
     * key "name" stored as String "Li" gives {"name": "Li"}.
     */
    private WritableMap getStorageInner(ReadableMap params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 9135, new Class[]{ReadableMap.class}, WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        String key = params.getString("key");
        String appId = params.getString("appId");
        WritableMap resultMap = Arguments.createMap();
        if (TextUtils.isEmpty(key)) {
            return resultMap;
        }
        String realKey = getRealKey(key, appId);
        if (TextUtils.isEmpty(realKey)) {
            return resultMap;
        }
        // The stored type name decides the decoder. A key that was never set, or was removed, has
        // no type entry and gives an empty map.
        String type = getValueType(key, appId);
        if (TextUtils.isEmpty(type)) {
            return resultMap;
        }
        if (ReadableType.Boolean.name().equals(type)) {
            // The false default applies only if the value entry is gone while its type entry
            // remains.
            resultMap.putBoolean(key, mSPRect.getBoolean(realKey, false));
        } else if (ReadableType.Number.name().equals(type)) {
            // Read as text through getAll, so a number stored earlier as a float reads back too.
            resultMap.putDouble(key, Double.parseDouble(String.valueOf(mSPRect.getAll().get(realKey))));
        } else if (ReadableType.String.name().equals(type)) {
            resultMap.putString(key, mSPRect.getString(realKey, ""));
        } else if (ReadableType.Array.name().equals(type)) {//数组类型
            // Stored arrays and maps are JSON text, so they are read as strings and decoded
            // recursively.
            resultMap.putArray(key, stringToReactArray(mSPRect.getString(realKey, "")));
        } else if (ReadableType.Map.name().equals(type)) { //Map类型
            resultMap.putMap(key, stringToReactMap(mSPRect.getString(realKey, "")));
        }
        return resultMap;
    }

    /**
     * 获取本地缓存信息
     */
    @ReactMethod
    public void getStorageInfo(String appId, Callback success, Callback complete) {
        if (PatchProxy.proxy(new Object[]{appId, success, complete}, this, changeQuickRedirect, false, 9136, new Class[]{String.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null result sends complete; otherwise the info map goes to success.
        WritableMap resultMap = getStorageInfoInner(appId);
        if (null != resultMap) {
            success.invoke(resultMap);
        } else {
            complete.invoke();
        }
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getStorageInfoSync(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 9137, new Class[]{String.class}, WritableMap.class);
        // Blocking variant that returns the info map directly.
        return proxyResult.isSupported ? (WritableMap) proxyResult.result : getStorageInfoInner(appId);
    }

    /**
     * 获取key信息
     */
    private WritableMap getStorageInfoInner(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 9138, new Class[]{String.class}, WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        WritableMap resultMap = Arguments.createMap();
        if (TextUtils.isEmpty(appId)) {
            return resultMap;
        }
        Map<String, ?> map = mSPRect.getAll();
        Set<String> realKeySet = map.keySet();
        List<String> keyList = new ArrayList<>();
        double valueSize = 0.0D;
        for (String realKey : realKeySet) {
            // Type entries split into four parts and fail this check, so they are neither listed
            // nor counted.
            if (isCurrentAppKey(realKey, appId)) {
                keyList.add(restoreKey(realKey));
                // Each value is counted as the byte length of its text form. For example "true"
                // counts 4, and a stored number "3.0" counts 3.
                valueSize += getValueSize(String.valueOf(map.get(realKey)));
            }
        }
        resultMap.putArray("keys", Arguments.makeNativeArray(keyList)); // 存储的key列表
        // Bytes are divided by 1024 to give KB. For example, 2048 bytes of values report 2.0.
        resultMap.putDouble("currentSize", valueSize / 1024); // 已用存量量 实际存储量需要进行KB转换
        resultMap.putDouble("limitSize", 10 * 1024); // 存量上限 固定为10M
        return resultMap;
    }

    /**
     * 获取全部本地缓存
     */
    @ReactMethod
    public void getAllStorageInfo(String appId, Callback success) {
        if (PatchProxy.proxy(new Object[]{appId, success}, this, changeQuickRedirect, false, 9139, new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        WritableMap resultMap = Arguments.createMap();
        // With an empty appId the method returns without invoking success.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Map<String, ?> keys = mSPRect.getAll();
        for (String key : keys.keySet()) {
            if (isCurrentAppKey(key, appId)) {
                // Each matching entry is decoded by getValue and written into the shared
                // resultMap.
                getValue(key, appId, resultMap);
            }
        }
        success.invoke(resultMap);
    }

    /**
     * Decodes one stored value, whose full key is given, into resultMap under its plain name. The
     * type key is rebuilt from the plain name and the current user id; this matches because the
     * caller has already checked the user id.
     */
    private void getValue(String key, String appId, WritableMap resultMap) {
        if (PatchProxy.proxy(new Object[]{key, appId, resultMap}, this, changeQuickRedirect, false, 9140, new Class[]{String.class, String.class, WritableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String keyName = restoreKey(key);
        String type = getValueType(keyName, appId);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (ReadableType.Boolean.name().equals(type)) {
            resultMap.putBoolean(keyName, mSPRect.getBoolean(key, false));
        } else if (ReadableType.Number.name().equals(type)) {
            // Numbers are read through getAll as in getStorageInner, so values held as text or as
            // floats both parse.
            resultMap.putDouble(keyName, Double.parseDouble(String.valueOf(mSPRect.getAll().get(key))));
        } else if (ReadableType.String.name().equals(type)) {
            resultMap.putString(keyName, mSPRect.getString(key, ""));
        } else if (ReadableType.Array.name().equals(type)) {//数组类型
            resultMap.putArray(keyName, stringToReactArray(mSPRect.getString(key, "")));
        } else if (ReadableType.Map.name().equals(type)) { //Map类型
            resultMap.putMap(keyName, stringToReactMap(mSPRect.getString(key, "")));
        }
    }


    /**
     * 移除本地缓存
     */
    @ReactMethod
    public void removeStorage(ReadableMap params, Callback success, Callback complete) {
        if (PatchProxy.proxy(new Object[]{params, success, complete}, this, changeQuickRedirect, false, 9141, new Class[]{ReadableMap.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        String key = params.getString("key");
        String appId = params.getString("appId");
        // An empty key removes nothing and runs only complete.
        if (TextUtils.isEmpty(key)) {
            if (null != complete) {
                complete.invoke();
            }
            return;
        }
        String realKey = getRealKey(key, appId);
        String realTypeKey = getRealTypeKey(key, appId);
        SharedPreferences.Editor editor = mSPRect.edit();
        editor.remove(realKey); //移除参数
        editor.remove(realTypeKey); //移除参数类型
        editor.commit(); //提交修改信息
        if (null != success) {
            success.invoke();
        }
        sendStoreSize(appId);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void removeStorageSync(ReadableMap params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 9142, new Class[]{ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null callbacks are tolerated by removeStorage's null checks.
        removeStorage(params, null, null);
    }

    /**
     * 清除本地数据缓存
     */
    @ReactMethod
    public void clearStorage(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 9143, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty appId returns at once, so the removal and the size event never run.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        SharedPreferences.Editor editor = mSPRect.edit();
        Map<String, ?> allValue = mSPRect.getAll();
        // Removals go to the editor and take effect only at commit, so iterating this getAll map
        // during the loop is unaffected.
        Set<String> keys = allValue.keySet();
        String key;
        String realType;
        for (String k : keys) {
            if (isCurrentAppKey(k, appId)) {
                key = restoreKey(k); //还原key
                // The type key is rebuilt from the restored plain name, because type keys are
                // skipped by isCurrentAppKey and would not be met in this loop.
                realType = getRealTypeKey(key, appId); //针对此key的数据类型进行删除
                editor.remove(k); //移除参数
                editor.remove(realType); //移除参数类型
            }
        }
        editor.commit();
        // Sends zero directly, since every entry that getStoreSize counts for this app has just
        // been removed.
        sendStoreSize(0.0);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void clearStorageSync(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 9144, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Blocking variant that clears synchronously while JS waits.
        clearStorage(appId);
    }

    /**
     * 生成实际缓存的key
     */
    private String getRealKey(String key, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, appId}, this, changeQuickRedirect, false, 9145, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer sb = new StringBuffer(getUserId());
        sb.append(DIVIDER).append(appId).append(DIVIDER).append(key);
        return sb.toString();
    }

    /**
     * 获取存储参数数据类型缓存的key
     */
    private String getRealTypeKey(String key, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, appId}, this, changeQuickRedirect, false, 9146, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer sb = new StringBuffer(getUserId());
        sb.append(DIVIDER).append(appId).append(DIVIDER).append(VALUE_TYPE_SUFFIX).append(DIVIDER).append(key);
        return sb.toString();
    }

    /**
     * 获取存储数据类型
     */
    private String getValueType(String key, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, appId}, this, changeQuickRedirect, false, 9147, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The built key always contains the divider, so the stored type name, or "" when none
        // exists, is what callers test.
        String realTypeKey = getRealTypeKey(key, appId);
        if (TextUtils.isEmpty(realTypeKey)) {
            return "";
        }
        return mSPRect.getString(realTypeKey, "");
    }

    /**
     * 还原实际缓存的key为存储服务请求的key
     */
    private String restoreKey(String realKey) {
        // Example: "7_RND_wx_RND_name" gives "name". Anything that does not split into exactly
        // three parts comes back unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{realKey}, this, changeQuickRedirect, false, 9148, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(realKey)) {
            return realKey;
        }
        String[] array = realKey.split(DIVIDER);
        if (array.length != 3) {
            return realKey;
        }
        return array[2];
    }

    /**
     * True only for value entries of this user and app. Keys must split into exactly three parts,
     * so type entries (four parts) and plain names containing the divider are excluded.
     */
    private boolean isCurrentAppKey(String realKey, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{realKey, appId}, this, changeQuickRedirect, false, 9149, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(realKey) || TextUtils.isEmpty(appId)) {
            return false;
        }
        String[] array = realKey.split(DIVIDER);
        // [0]: UID,  [1]: AppId, [2]: valueKey
        if (array.length != 3) {
            return false;
        }
        // The user id is fetched on every check, so entries saved under another user id stay
        // hidden from listing, sizing and clearing.
        return getUserId().equals(array[0]) && appId.equals(array[1]);
    }

    private long getValueSize(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9150, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Empty text counts as zero bytes.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // Counts bytes in the default charset, so a non-ASCII character can count as more than one
        // byte.
        return value.getBytes().length;
    }

    /**
     * 发送 存储使用量 变更事件到js
     */
    private void sendStoreSize(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 9151, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        double storeSize = getStoreSize(appId);
        sendStoreSize(storeSize);
    }

    /**
     * 发送 存储使用量 变更事件到js
     */
    private void sendStoreSize(double newSize) {
        if (PatchProxy.proxy(new Object[]{new Double(newSize)}, this, changeQuickRedirect, false, 9152, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Emits the size in KB as the payload of the "snStorageSizeChange" event, through
        // sendEventToJs.
        sendEventToJs("snStorageSizeChange", newSize);
    }

    /**
     * 获取使用量
     */
    private double getStoreSize(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 9153, new Class[]{String.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        Map<String, ?> map = mSPRect.getAll();
        Set<String> realKeySet = map.keySet();
        double valueSize = 0.0D;
        for (String realKey : realKeySet) {
            if (isCurrentAppKey(realKey, appId)) {
                valueSize += getValueSize(String.valueOf(map.get(realKey)));
            }
        }
        return valueSize / 1024;
    }


}
