/*
 * Process-wide holder for the group delegate, created lazily through a nested holder class.
 * getDelegate returns the installed delegate, or a new default one when none is set.
 */
package com.mivaro.mobile.yunxin.groupchat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A public field written by setDelegate without synchronization.
     */
    public IGroupForYunxinDelegate mDelegate;

    public static GroupInstaller getInstance() {
        return GroupInstallerBuilder.mInstance;
    }

    public static class GroupInstallerBuilder {
        /**
         * Initialized when the holder class is first used, which is the first getInstance call.
         */
        public static GroupInstaller mInstance = new GroupInstaller();
    }

    public IGroupForYunxinDelegate getDelegate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28333, new Class[0], IGroupForYunxinDelegate.class);
        if (proxy.isSupported) {
            return (IGroupForYunxinDelegate) proxy.result;
        }
        // When nothing is set, a new default delegate is returned on each call and is not stored.
        if (mDelegate == null) {
            return new DefaultGroupForYXDelegate();
        }
        return mDelegate;
    }

    public void setDelegate(IGroupForYunxinDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }
}
