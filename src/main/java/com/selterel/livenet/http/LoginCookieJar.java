/*
 * Cookie store for OkHttp that keeps one cookie list per host and ties it to the account cache.
 * saveFromResponse replaces the host's list with the response cookies and copies the user id,
 * guest, guid and session cookie values into AccountCache. loadForRequest returns the host's list
 * after putting in the account's current user id and session id as cookies, or taking them out
 * when the account has no usable value.
 */
package com.selterel.livenet.http;

import android.text.TextUtils;

import com.selterel.tga.accountstatus.AccountStatusMonitor;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.utils.android.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class LoginCookieJar implements CookieJar {


    /**
     * Guarded by this object's lock; each list is replaced whole on save and edited in place on
     * load.
     */
    private HashMap<String, CopyOnWriteArrayList<Cookie>> cookiesByHost = new HashMap<>();
    private AccountCache accountCache = DataManager.instance().getAccountCache();
    private AccountStatusMonitor accountStatusMonitor;


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A response without cookies leaves the stored list and the account untouched.
        if (cookies == null || cookies.size() == 0) return;
        int indexUid = indexOfCookie("p1u_id", cookies);
        int indexPluguest = indexOfCookie("pluguest", cookies);
        int indexCnz = indexOfCookie("cnz_guid", cookies);
        int indexSessionId = indexOfCookie("PLULOGINSESSID", cookies);
        if (indexUid != -1) {
            String p1u = cookies.get(indexUid).value();
            Logger.error("saveFromResponse" + url.toString() + "---" + p1u);
            // A "-1" user id reports status 2 to the monitor when the account is logged in and a
            // monitor is set, then wipes every host's cookies and the account.
            if ("-1".equals(p1u)) {
                if (accountCache.isLogin() && accountStatusMonitor != null) {
                    accountStatusMonitor.onStatusUpdate(2);
                }
                clearCookies();
            } else {
                Logger.error("saveFromResponse" + url.toString() + "---" + p1u);
                accountCache.updatePluId(p1u);
            }
        } else
            Logger.error("saveFromResponse not p1uid");
        if (indexPluguest != -1) {
            String pluguest = cookies.get(indexPluguest).value();
            accountCache.updatePluGuest(pluguest);
        }
        if (indexCnz != -1) {
            String cnzGuid = cookies.get(indexCnz).value();
            accountCache.updateCNZguid(cnzGuid);
        }
        if (indexSessionId != -1) {
            String sessionId = cookies.get(indexSessionId).value();
            accountCache.updateSessionId(sessionId);
        }
        // Stored after any clear above, so the host keeps exactly this response's cookies,
        // including a "-1" user id; earlier cookies for the host are dropped, not merged.
        CopyOnWriteArrayList<Cookie> cookeies = new CopyOnWriteArrayList<Cookie>();
        cookeies.addAll(cookies);
        synchronized (this) {
            cookiesByHost.put(url.host(), cookeies);
        }

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String host = url.host();
        if (!TextUtils.isEmpty(host)) url = url.newBuilder().host(host).build();
        Logger.error("loadForRequest" + url.host());
        List<Cookie> validCookies;
        synchronized (this) {
            // This is the stored list itself, so the edits below stay in place for later requests
            // to the same host.
            validCookies = cookiesByHost.get(url.host());
        }


        // A host with nothing stored gets a fresh list that is not put into the map.
        if (validCookies == null) validCookies = new CopyOnWriteArrayList<Cookie>();
        String uid = accountCache.getUserAccount().getPluID();
        String sessionId = accountCache.getUserAccount().getSession_id();
        int indexUid = indexOfCookie("p1u_id", validCookies);
        Logger.error("loadForRequest" + url.toString() + "---" + uid);
        // Account values win over stored ones: with uid "abc" and a stored p1u_id, that entry is
        // overwritten. With an empty or invalid uid, a stored p1u_id is removed.
        if (!TextUtils.isEmpty(uid) && isValidCookieValue(uid)) {
            Cookie cookie = buildCookie(url, "p1u_id", uid);
            if (indexUid == -1)
                validCookies.add(cookie);
            else
                validCookies.set(indexUid, cookie);
        } else {
            if (indexUid != -1)
                removeCookie(validCookies, indexUid);
        }
        //add authId
        int indexSessionId = indexOfCookie("authId", validCookies);
        Logger.error("loadForRequest" + url.toString() + "---" + sessionId);
        // The account's session id, saved from the PLULOGINSESSID cookie, is sent under the name
        // authId with the same replace-or-remove rule.
        if (!TextUtils.isEmpty(sessionId) && isValidCookieValue(sessionId)) {
            Cookie cookie = buildCookie(url, "authId", sessionId);
            if (indexSessionId == -1)
                validCookies.add(cookie);
            else
                validCookies.set(indexSessionId, cookie);
        } else if (indexSessionId != -1)
            removeCookie(validCookies, indexSessionId);

        Logger.error("cookie...." + validCookies.toString());
        return validCookies;
    }

    private int indexOfCookie(String cookieName, List<Cookie> cookies) {
        // Returns the index of the first cookie with that name, or -1 for an empty name, an empty
        // list or no match.
        if (TextUtils.isEmpty(cookieName) || cookies.size() == 0) return -1;
        int size = cookies.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (cookieName.equals(cookies.get(i).name())) {
                index = i;
                break;
            }

        }
        return index;
    }

    /**
     * The injected cookie is scoped to the request's host and its full encoded path.
     */
    private Cookie buildCookie(HttpUrl url, String cookieName, String cookieValue) {
        Cookie.Builder builder = new Cookie.Builder();
        builder.name(cookieName);
        builder.value(cookieValue);
        builder.domain(url.host());
        builder.path(url.encodedPath());
        return builder.build();
    }


    private void removeCookie(List<Cookie> cookies, int index) {
        // The bounds check is repeated under the list's lock, so an out-of-range index is ignored
        // instead of throwing.
        if (cookies == null || cookies.size() == 0 || index >= cookies.size()) return;
        synchronized (cookies) {
            if (cookies == null || cookies.size() == 0 || index >= cookies.size())
                return;
            cookies.remove(index);
        }
    }

    /**
     * Returns true if {@code value} is non-empty and has no control or non-ASCII characters.
     */
    private boolean isValidCookieValue(String value) {
        if (value == null || value.isEmpty()) return false;
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // Rejects control characters up to 0x1F and everything from 0x7F up, so "user1" passes
            // and "usér" fails.
            if (c <= '\u001f' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the same lock as the map reads and writes, and also clears the stored account.
     */
    public synchronized void clearCookies() {
        cookiesByHost.clear();
        accountCache.clearAccount();
    }


}
