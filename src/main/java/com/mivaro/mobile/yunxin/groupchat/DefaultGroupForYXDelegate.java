/*
 * Fallback delegate, used when none has been installed. It builds a new default database manager,
 * event notifier or message helper on every call, so callers never share an instance through it.
 * It offers no group list screen and returns a null Intent for it.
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

public class DefaultGroupForYXDelegate implements IGroupForYunxinDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IYXGroupChatDataBaseManager getGroupDataBaseManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28321, new Class[0], IYXGroupChatDataBaseManager.class);

        if (proxy.isSupported) {
            return (IYXGroupChatDataBaseManager) proxy.result;
        }
        // A new manager is created on each call; nothing is cached.
        return new DefaultGroupChatDataBaseManager();
    }

    @Override
    public IGroupEventNotifier getGroupEventNotifier() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28322, new Class[0], IGroupEventNotifier.class);
        if (proxy.isSupported) {
            return (IGroupEventNotifier) proxy.result;
        }
        // Like the manager above, a new notifier is built per call.
        return new DefalutGroupEventNotifier();
    }

    @Override
    public IGroupChatMsgHelper getGroupChatMsgHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28323, new Class[0], IGroupChatMsgHelper.class);
        if (proxy.isSupported) {
            return (IGroupChatMsgHelper) proxy.result;
        }
        return new DefaultGroupChatMsgHelper();
    }

    @Override
    public Intent getMyGroupActivity(Context context) {
        // This method has no patch check and returns null, so anything reaching it through
        // GroupForYunxinHelper.getMyGroupAcitivty must cope with a null Intent.
        return null;
    }
}
