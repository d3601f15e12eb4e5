/*
 * Adapter that turns the router-style request from UploadLogFileAction back into a plain status
 * and file path for an UploadCallback.
 */
package com.mivaro.center.datareport.action;

import android.util.Log;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdSubscriber;
import com.selterel.tga.core.router.RouterRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UploadSubscriber implements MdSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UploadCallback callback;

    public interface UploadCallback {
        void result(int status, String filePath);
    }

    public UploadSubscriber(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public ActionResult invoke(RouterRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 88, new Class[]{RouterRequest.class}, ActionResult.class);
        if (result.isSupported) {
            return (ActionResult) result.result;
        }
        // A request without ULFilePath reports an empty path rather than null.
        String filePath = "";
        if (request.getData().containsKey("ULFilePath")) {
            filePath = request.getData().get("ULFilePath");
        }
        // -9999 marks a request without an upload result
        int status = -9999;
        if (request.getObjects().containsKey("ULFileResult")) {
            // The stored object is cast and unboxed, so it must be an Integer, as
            // UploadLogFileAction stores it.
            status = (int) request.getObjects().get("ULFileResult");
        }
        Log.e("UploadSubscriber", ">>>uploadLogFile---UploadSubscriber---status:" + status + " filePath:" + filePath);
        // A request without a status, or a subscriber built with a null callback, is only logged;
        // a genuine status of -9999 would also never reach the callback.
        if (callback != null && status != -9999) {
            callback.result(status, filePath);
        }
        // Code 8 is returned whether or not the callback ran; UploadLogFileAction does not read
        // this result.
        return new ActionResult.Builder().code(8).build();
    }
}
