/*
 * Installs the app's group delegate into GroupInstaller. The delegate wires group chat to the
 * singletons YXGroupChatDataBaseManager, YXGroupEventNotifier and YXGroupChatMsgHelper, and to an
 * Intent for MyGroupsActivity. ChatService.onCreate calls init, and it has to run before
 * GroupForYunxinHelper is first touched, since that class caches the delegate at load. Calling
 * init again replaces the installed delegate with a new but equivalent anonymous instance.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.IGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.grouplist.MyGroupsActivity;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;

public class GroupInitHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An anonymous delegate with its own patch hook; each getter checks PatchProxy before
        // returning its real object.
        GroupInstaller.getInstance().setDelegate(new IGroupForYunxinDelegate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IYXGroupChatDataBaseManager getGroupDataBaseManager() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28329, new Class[0], IYXGroupChatDataBaseManager.class);
                if (proxy.isSupported) {
                    return (IYXGroupChatDataBaseManager) proxy.result;
                }
                // This returns a singleton, so every caller shares one manager, unlike the default
                // delegate, which builds a new one per call.
                return YXGroupChatDataBaseManager.getInstance();
            }

            @Override
            public IGroupEventNotifier getGroupEventNotifier() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28330, new Class[0], IGroupEventNotifier.class);
                if (proxy.isSupported) {
                    return (IGroupEventNotifier) proxy.result;
                }
                return YXGroupEventNotifier.getInstance();
            }

            @Override
            public IGroupChatMsgHelper getGroupChatMsgHelper() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28331, new Class[0], IGroupChatMsgHelper.class);
                if (proxy.isSupported) {
                    return (IGroupChatMsgHelper) proxy.result;
                }
                return YXGroupChatMsgHelper.getInstance();
            }

            @Override
            public Intent getMyGroupActivity(Context context) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28332, new Class[]{Context.class}, Intent.class);
                if (proxy.isSupported) {
                    return (Intent) proxy.result;
                }
                // The Intent explicitly targets MyGroupsActivity using the caller's context.
                // Starting it from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is
                // not set here.
                return new Intent(context, MyGroupsActivity.class);
            }
        });
    }
}
