/*
 * Router provider registered as "sn_report"; it binds two action names to their handlers so that
 * router requests reach them.
 */
package com.mivaro.center.datareport;

import com.selterel.tga.core.MdProvide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.center.datareport.action.CloudErrorReportAction;
import com.mivaro.center.datareport.action.UploadLogFileAction;

public class DataReportProvider extends MdProvide {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerActions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each provider gets its own error-report action, while "UploadLogFile" uses the shared
        // singleton so that LogUploadHelper's register2 and unregister act on the same instance
        // the router invokes.
        addAction("cloud_error", new CloudErrorReportAction());
        addAction("UploadLogFile", UploadLogFileAction.getInstance());
    }
}
