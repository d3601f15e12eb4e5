/*
 * Static access point for the group chat services. It reads the delegate once from GroupInstaller
 * when the class initializes. Each getter forwards to that delegate and substitutes a default
 * object when the delegate returns null. The intent getter has no such fallback.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.datebase.DefaultGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.DefalutGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.IGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.helper.DefaultGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;

public class GroupForYunxinHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is fixed when the class is first loaded, so a later setDelegate is not seen here.
     * GroupInitHelper.init must therefore run before any use of this class; ChatService.onCreate
     * does that. If nothing was installed by then, this holds a DefaultGroupForYXDelegate.
     */
    private static IGroupForYunxinDelegate mDelegate = GroupInstaller.getInstance().getDelegate();

    public static IYXGroupChatDataBaseManager getGroupDataBaseManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28324, new Class[0], IYXGroupChatDataBaseManager.class);
        if (proxy.isSupported) {
            return (IYXGroupChatDataBaseManager) proxy.result;
        }
        // The delegate getter is called twice, once for the null test and once for the return.
        // With the default delegate that builds two managers and returns the second. With
        // GroupInitHelper's delegate both calls yield the same singleton.
        if (mDelegate.getGroupDataBaseManager() == null) {
            return new DefaultGroupChatDataBaseManager();
        }
        return mDelegate.getGroupDataBaseManager();
    }

    public static IGroupEventNotifier getGroupEventNotifier() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28325, new Class[0], IGroupEventNotifier.class);
        if (proxy.isSupported) {
            return (IGroupEventNotifier) proxy.result;
        }
        // The same two-call pattern applies for the notifier.
        if (mDelegate.getGroupEventNotifier() == null) {
            return new DefalutGroupEventNotifier();
        }
        return mDelegate.getGroupEventNotifier();
    }

    public static IGroupChatMsgHelper getGroupChatMsgHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28326, new Class[0], IGroupChatMsgHelper.class);
        if (proxy.isSupported) {
            return (IGroupChatMsgHelper) proxy.result;
        }
        if (mDelegate.getGroupChatMsgHelper() == null) {
            return new DefaultGroupChatMsgHelper();
        }
        return mDelegate.getGroupChatMsgHelper();
    }

    public static Intent getMyGroupAcitivty(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 28327, new Class[]{Context.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        // There is no fallback here, so this returns null when the default delegate is in place.
        return mDelegate.getMyGroupActivity(context);
    }
}
