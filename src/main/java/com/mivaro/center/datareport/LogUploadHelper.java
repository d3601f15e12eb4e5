/*
 * Static entry points for log uploads from outside the module. uploadLogFile sends a router
 * request with the file path to the "UploadLogFile" action of the "sn_report" provider. The
 * upload's final status arrives later, through the callback passed to register2, which is wrapped
 * in an UploadSubscriber on the shared UploadLogFileAction. The callback must be registered by the
 * time the upload finishes, because the listener reads the subscriber only at that moment.
 */
package com.mivaro.center.datareport;

import android.content.Context;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.center.datareport.action.UploadLogFileAction;
import com.mivaro.center.datareport.action.UploadSubscriber;

public class LogUploadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean uploadLogFile(Context context, String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, filePath}, null, changeQuickRedirect, true, 80, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null context returns false without routing.
        if (context == null) return false;
        RouterRequest request = new RouterRequest.Builder()
                .provider("sn_report")
                .action("UploadLogFile")
                .data("path", filePath)
                .build();
        RouterResponse result2 = MdRouter.instance().route(context, request);
        // UploadLogFileAction answers code 8 as soon as it hands the file to the processor, so
        // true here does not mean the upload has finished.
        return result2.getCode() == 8;
    }

    public static void register2(UploadSubscriber.UploadCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 81, new Class[]{UploadSubscriber.UploadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // This replaces any earlier callback, because the action holds only one subscriber.
        UploadLogFileAction.getInstance().register(new UploadSubscriber(callback));
    }

    public static void unregister() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 82, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // unRegister ignores its argument and clears whichever subscriber is set, so null is
        // enough here.
        UploadLogFileAction.getInstance().unRegister(null);
    }

}
