/*
 * Fills the {nickName} and {admin} placeholders of a group notice template. When loginId matches
 * the login id stored by DataBaseManager, both become 您 ("you"); otherwise they become the given
 * nickname and 管理员 ("administrator").
 */
package com.mivaro.mobile.yunxin.groupchat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

public class GroupStringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String replaceContentHasSpecialStr(final Context context, final String content, final String loginId, final String nickName) {
        // If a Robust patch held in changeQuickRedirect claims this method, its result is returned
        // and the body below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, content, loginId, nickName}, null, changeQuickRedirect, true, 29757, new Class[]{Context.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Null or empty content yields an empty string, never null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result = content;
        // Without a context, login id or nickname, the template comes back untouched, placeholders
        // included.
        if (context == null || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(nickName)) {
            return content;
        }
        boolean sameUser = false;
        if (!TextUtils.isEmpty(loginId) && loginId.equals(DataBaseManager.getLoginId(context))) {
            sameUser = true;
        }
        // replace swaps every occurrence. For example, "{nickName} joined" with nickName "X"
        // becomes "X joined" for another user and "您 joined" for the current one.
        if (result.contains("{nickName}"))
            result = sameUser ? result.replace("{nickName}", "您") : result.replace("{nickName}", nickName);
        if (result.contains("{admin}"))
            result = result.replace("{admin}", sameUser ? "您" : "管理员");
        return result;
    }
}
