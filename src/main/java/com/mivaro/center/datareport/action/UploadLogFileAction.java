/*
 * Router action that starts a log-file upload through the Cloudytrace processor and relays the
 * later result to a single subscriber. invoke passes the request's "path" to uploadLogFile and
 * returns at once. When the processor reports a status, the anonymous listener packs the path and
 * status into a RouterRequest for whichever subscriber is registered at that moment. The class is
 * a lazily created singleton, so the router and LogUploadHelper share the one subscriber field.
 */
package com.mivaro.center.datareport.action;

import android.content.Context;
import android.util.Log;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdObservable;
import com.selterel.tga.core.action.MdSubscriber;
import com.selterel.tga.core.router.RouterRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

public class UploadLogFileAction extends MdObservable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static UploadLogFileAction instance;
    /**
     * A single slot: register overwrites it, unRegister clears it, and the listener reads it when
     * a result arrives.
     */
    private MdSubscriber subscriber;

    public static UploadLogFileAction getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 85, new Class[0], UploadLogFileAction.class);
        if (result.isSupported) {
            return (UploadLogFileAction) result.result;
        }
        // The unsynchronized test skips the lock once the instance exists; the inner test stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (UploadLogFileAction.class) {
                if (instance == null) {
                    instance = new UploadLogFileAction();
                }
            }
        }
        return instance;
    }
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, request}, this, changeQuickRedirect, false, 86, new Class[]{Context.class, RouterRequest.class}, ActionResult.class);
        if (result.isSupported) {
            return (ActionResult) result.result;
        }
        // Final so the listener can capture it; a request without "path" passes null on to the
        // processor.
        final String path = (String) request.getData().get("path");
        CloudytraceStatisticsProcessor.uploadLogFile(
                path,
                null,
                false,
                true,
                false,
                new CloudytraceLogFileUploadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void getUploadLogFileResult(int status) {
                        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 87, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        Log.e("UploadLogFileAction", ">>>uploadLogFile---status:" + status + " --Thread:" + Thread.currentThread());
                        // Reading the field once into a local means an unRegister between the
                        // check and the call cannot make it null; a result that arrives with no
                        // subscriber is logged and dropped.
                        MdSubscriber current = subscriber;
                        if (current != null) {
                            // UploadSubscriber looks for exactly these keys, ULFilePath and
                            // ULFileResult; the int status is stored boxed as an Integer.
                            current.invoke(new RouterRequest.Builder().data("ULFilePath", path).obj("ULFileResult", status).build());
                        }
                    }
                }
        );
        Log.e("UploadLogFileAction", ">>>uploadLogFile---boolean:" + true);
        // This returns before the upload ends; the outcome reaches callers only through the
        // subscriber.
        return new ActionResult.Builder().code(8).msg("uploadLogFile success").build();
    }

    @Override
    public void register(MdSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void unRegister(MdSubscriber subscriber) {
        // The slot is cleared whatever the argument, even if the argument differs from the
        // registered subscriber.
        this.subscriber = null;
    }
}
