/*
 * Exposes key-value storage to React Native as PluReactDataManager and answers each call through a
 * Promise. Data goes to one of three stores fixed at construction: memoryCache for values of any
 * type, aCache for strings and whole JS arrays, and sp for typed scalars. Login state comes from
 * the injected AccountCache and is serialised with the Gson from PushReactLogic. Setters write
 * before checking the promise, so a call without a promise still changes the store. Most getters
 * read first and then drop the result when no promise was given.
 */
package cn.calvavel.sdk.react.module;

import android.content.Context;

import cn.calvavel.sdk.react.PushReactLogic;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.selterel.tga.data.cache.ACache;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.tga.data.cache.MemoryCache;
import com.selterel.tga.data.cache.MemoryCacheImpl;
import com.selterel.tga.data.cache.SPStorageUtil;

import java.util.ArrayList;

public class ReactDataManager extends ReactContextBaseJavaModule {


    /**
     * Same object as the constructor's reactContext; it is passed to every sp call.
     */
    private Context currentContext;
    private SPStorageUtil    sp;
    private ACache           aCache;
    private MemoryCache      memoryCache;
    /**
     * Supplied by whoever builds the module; getAccountInfo asks it for login state and the
     * account object.
     */
    private AccountCache     accountCache;

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "PluReactDataManager";
    }



    public ReactDataManager(ReactApplicationContext reactContext, AccountCache accountCache) {
        super(reactContext);
        // Both stores are obtained from the React application context, not from an Activity.
        sp = SPStorageUtil.get(reactContext);
        aCache = ACache.get(reactContext);
        memoryCache = MemoryCacheImpl.getInstance();
        this.accountCache = accountCache;

        currentContext = getReactApplicationContext();
    }

    /**
     * 获取登录账户信息，未登录时返回false
     */
    @ReactMethod
    public void getAccountInfo(Promise promise) {
        // Resolves false when no one is logged in or when reading or serialising the account
        // throws, and otherwise resolves the account as a JSON string, so JS must check the type
        // of the result. A null promise returns before the cache is touched.
        if (promise == null) {
            return;
        }
        try {
            if (!accountCache.isLogin()) {
                promise.resolve(false);
                return;
            }
            promise.resolve(PushReactLogic.getInstance().getGson().toJson(accountCache.getUserAccount()));
        } catch (Exception e) {
            promise.resolve(false);
        }
    }

    /**
     * 存储内存cache 之String cache
     */
    @ReactMethod
    public void setMemoryCacheString(String key, String value, Promise promise) {
        memoryCache.put(key, value);
        if (promise != null) {
            promise.resolve(true);
        }
    }

    /**
     * 获取内存cache
     */
    @ReactMethod
    public void getMemoryCache(String key, Promise promise) {
        // Maps the stored type to a JS value: a missing key gives "", a String gives its text, a
        // Number is passed unchanged, a Boolean goes through its text form, and any other object
        // is handed to Arguments.makeNativeArray. For example, a stored Boolean.TRUE resolves
        // true, and an absent key resolves "", which JS cannot tell apart from a stored empty
        // string.
        Object cache = memoryCache.get(key);
        if (promise == null) {
            return;
        }
        if (cache == null) {
            promise.resolve("");
        } else {
            if (cache instanceof String) {
                promise.resolve(cache.toString());
            } else if (cache instanceof Number) {
                promise.resolve(cache);
            } else if (cache instanceof Boolean) {
                promise.resolve(Boolean.parseBoolean(cache.toString()));
            } else {
                promise.resolve(Arguments.makeNativeArray(cache));
            }
        }
    }
    //******************************************SP ACache********************************************************************


    @ReactMethod
    public void setACacheString(String key, String value, Promise promise) {
        // This writes to aCache, the same store the array methods use, so a key here and an array
        // key there refer to the same entry.
        aCache.put(key, value);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void getACacheString(String key, Promise promise) {
        // An absent key resolves the empty-string default passed here.
        String value = aCache.getAsString(key, "");
        if (promise == null) {
            return;
        }
        promise.resolve(value);
    }



    @ReactMethod
    public void getSpFloatValue(String attrKey, Promise promise) {
        // Passes 0 as the default for the read; the int getter does the same and the boolean
        // getter passes false.
        float value = sp.getFloat(currentContext, attrKey, 0);
        if (promise == null) {
            return;
        }
        promise.resolve(value);
    }

    @ReactMethod
    public void setSpFloatValue(String attrKey, float value, Promise promise) {
        // Floats use saveFloat, while the int, string and boolean setters use the Apply variants
        // of sp.
        sp.saveFloat(currentContext, attrKey, value);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void getSpIntValue(String attrKey, Promise promise) {
        int value = sp.getInt(currentContext, attrKey, 0);
        if (promise == null) {
            return;
        }
        promise.resolve(value);
    }

    @ReactMethod
    public void setSpIntValue(String attrKey, int attrValue, Promise promise) {
        sp.saveIntApply(currentContext, attrKey, attrValue);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }


    @ReactMethod
    public void getSpStringValue(String attrKey, Promise promise) {
        String value = sp.getString(currentContext, attrKey, "");
        if (promise == null) {
            return;
        }
        promise.resolve(value);
    }

    @ReactMethod
    public void setSpStringValue(String attrKey, String attrValue, Promise promise) {
        sp.saveStringApply(currentContext, attrKey, attrValue);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }


    @ReactMethod
    public void getSpBoolValue(String attrKey, Promise promise) {
        boolean value = sp.getBoolean(currentContext, attrKey, false);
        if (promise == null) {
            return;
        }
        promise.resolve(value);
    }


    @ReactMethod
    public void setSpBoolValue(String attrKey, boolean attrValue, Promise promise) {
        sp.saveBooleanApply(currentContext, attrKey, attrValue);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }


    @ReactMethod
    public void setSpArrayValue(String attrKey, ReadableArray argEvents, Promise promise) {
        // Despite the Sp in the name, the array is turned into an ArrayList and kept in aCache
        // under attrKey, replacing any earlier value; getSpArrayValueByKey and deleteSpArrayAtItem
        // read it back from there.
        ArrayList<Object> list = argEvents.toArrayList();
        aCache.put(attrKey, list);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void getSpArrayValueByKey(String attrKey, Promise promise) {
        // The unchecked cast relies on the key having been written by setSpArrayValue or
        // deleteSpArrayAtItem, both of which store an ArrayList.
        ArrayList<Object> cacheList = (ArrayList<Object>) aCache.getAsObject(attrKey);
        if (promise == null) {
            return;
        }
        promise.resolve(Arguments.makeNativeArray(cacheList));
    }

    @ReactMethod
    public void deleteSpArrayAtItem(String key, String eventName, Promise promise) {
        ArrayList<Object> cacheList = (ArrayList<Object>) aCache.getAsObject(key);
        // A missing list counts as success, and nothing is written.
        if (cacheList == null) {
            if (promise != null) {
                promise.resolve(true);
            }
            return;
        }
        // Builds a filtered copy that drops every element equal to eventName: ["a","b","a"] with
        // "a" becomes ["b"]. Elements of other types, such as a number, never equal the string and
        // are kept.
        ArrayList<Object> newList = new ArrayList<>();
        for (int i = 0; i < cacheList.size(); i++) {
            if (!cacheList.get(i).equals(eventName)) {
                newList.add(cacheList.get(i));
            }
        }
        // The copy replaces the stored list even when nothing was removed.
        aCache.put(key, newList);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void deleteSpArrayAtLine(String key, Promise promise) {
        // Removes the whole list for the key, unlike deleteSpArrayAtItem, which removes matching
        // entries.
        aCache.remove(key);
        if (promise == null) {
            return;
        }
        promise.resolve(true);
    }



}
