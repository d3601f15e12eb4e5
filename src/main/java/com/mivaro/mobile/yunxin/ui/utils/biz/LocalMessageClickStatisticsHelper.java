/*
 * Counts clicks per message id in an in-memory map held by one lazily created instance, and
 * exports those counts as a JSON array. Callers call increaseClickData for each click and later
 * call getClickData to read the whole batch, optionally clearing it so the next batch starts from
 * zero; clearClickData empties the map directly. Each method first asks the hot-patch proxy
 * whether a patched body should run instead, and returns the patched result if so.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalMessageClickStatisticsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a message id to its click total; any string a caller passes becomes a key, including
     * null, which HashMap accepts.
     */
    private HashMap<String, Integer> clickDataCache = new HashMap<>();
    private static LocalMessageClickStatisticsHelper instance = null;

    private LocalMessageClickStatisticsHelper() {
    }

    /**
     * Lazy creation with a second null check inside the class lock, so two threads that both saw
     * null before locking still end up sharing one instance.
     */
    public static LocalMessageClickStatisticsHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32600, new Class[0], LocalMessageClickStatisticsHelper.class);
        if (result.isSupported) {
            return (LocalMessageClickStatisticsHelper) result.result;
        }
        if (instance == null) {
            synchronized (LocalMessageClickStatisticsHelper.class) {
                if (instance == null) {
                    instance = new LocalMessageClickStatisticsHelper();
                }
            }
        }
        return instance;
    }

    public void increaseClickData(String messageId) {
        if (PatchProxy.proxy(new Object[]{messageId}, this, changeQuickRedirect, false, 32601, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts at one so a first click stores 1; a third click on "m1" reads the stored 2, adds
        // it and stores 3.
        int data = 1;
        if (this.clickDataCache.containsKey(messageId)) {
            data += this.clickDataCache.get(messageId).intValue();
        }
        this.clickDataCache.put(messageId, Integer.valueOf(data));
    }

    /**
     * Returns null when nothing has been recorded or when building the JSON throws; otherwise one
     * object per id such as {"messageId":"m1","count":"3"}, with the count written as a string.
     */
    public JSONArray getClickData(boolean withClear) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(withClear ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32602, new Class[]{Boolean.TYPE}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        if (this.clickDataCache == null || this.clickDataCache.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, Integer> entry : this.clickDataCache.entrySet()) {
                if (entry != null) {
                    JSONObject element = new JSONObject();
                    element.put("messageId", entry.getKey());
                    element.put("count", String.valueOf(entry.getValue()));
                    array.put(element);
                }
            }
            // Clearing runs only after the array is fully built, so an exception while building
            // returns null and leaves the counts for a later read.
            if (withClear) {
                clearClickData();
            }
            return array;
        } catch (Throwable th) {
            return null;
        }
    }

    public void clearClickData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.clickDataCache.clear();
    }
}
