/*
 * Parses a JSON array of notice objects into a read-only list of Notice values, each keeping the
 * id, name, icon and isShow strings as read. Instances come only from fromJsonArray, which sets
 * the list on both of its paths.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationList {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Notice> notices;

    /**
     * Returns a read-only view, so callers cannot add or remove notices through it.
     */
    public List<Notice> getNotices() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24138, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List<Notice>) proxy.result;
        }
        return Collections.unmodifiableList(notices);
    }

    private NotificationList() {
    }

    public static NotificationList fromJsonArray(@NonNull JSONArray jsonArray) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonArray}, null, changeQuickRedirect, true, 24139, new Class[]{JSONArray.class}, NotificationList.class);
        if (proxy.isSupported) {
            return (NotificationList) proxy.result;
        }
        NotificationList notificationList = new NotificationList();
        // An empty array gets the shared immutable empty list instead of a new ArrayList.
        if (jsonArray.length() == 0) {
            notificationList.notices = Collections.emptyList();
            return notificationList;
        }
        notificationList.notices = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            // Entries that are not JSON objects give null here and are skipped, so the list can be
            // shorter than the array.
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                // optString gives an empty string for a missing key, so none of the four fields is
                // null.
                String id = object.optString("id");
                String name = object.optString("name");
                String icon = object.optString("icon");
                String isShow = object.optString("isShow");
                Notice notice = new Notice(id, name, icon, isShow);
                notificationList.notices.add(notice);
            }
        }
        return notificationList;
    }

    /**
     * Immutable holder; isShow stays a raw string and is not parsed here.
     */
    public static class Notice {
        public final String id;
        public final String name;
        public final String icon;
        public final String isShow;

        public Notice(String id, String name, String icon, String isShow) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.isShow = isShow;
        }
    }
}
