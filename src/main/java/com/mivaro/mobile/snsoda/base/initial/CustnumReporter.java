/*
 * Copies the customer number stored under the "logonCustnum" preference into CustnumUtils, passing
 * an empty string when no such entry exists.
 */
package com.mivaro.mobile.snsoda.base.initial;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.utils.CustnumUtils;

public class CustnumReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportCustnum() {
        // When PatchProxy reports the call as handled, the method returns without saving anything.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CustnumUtils.saveCustnum(SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
    }
}
