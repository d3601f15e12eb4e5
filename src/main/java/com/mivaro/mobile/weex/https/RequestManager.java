/*
 * Passes RequestTask objects to a RequestSender and reports each outcome through a Handler, so
 * listener callbacks run on that Handler's looper thread. One lazily created instance owns one
 * sender, wired to the handler. The handler takes the task from msg.obj and calls onSuccess,
 * onError or onCancel based on the response attached to it.
 */
package com.mivaro.mobile.weex.https;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RequestManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static RequestManager instance;
    private RequestSender sender;


    /**
     * It is built during construction with no Looper argument, so it binds to the looper of the
     * thread that first calls getInstance.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 26975, new Class[]{Message.class}, Boolean.TYPE);
            if(result.isSupported) {
                return (Boolean) result.result;
            } else {
                RequestTask task = (RequestTask) msg.obj;
                if (task != null && task.listener != null) {
                    HttpResponse2 response = task.response;
                    // A task with no response counts as an error.
                    if (response == null) {
                        task.listener.onError(task);
                    } else if (response.statusCode == 1000) {
                        task.listener.onCancel(task);
                    } else if (response.statusCode >= 300) {
                        task.listener.onError(task);
                    } else {
                        task.listener.onSuccess(task);
                    }

                    // The message is reported as handled either way, including when the task or
                    // its listener is missing.
                    return true;
                } else {
                    return true;
                }
            }
        }
    });


    public static RequestManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26973, new Class[0], RequestManager.class);
        if (result.isSupported) {
            return (RequestManager) result.result;
        }
        // The instance is created on the first call, and later calls reuse it along with its
        // sender and handler.
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
        sender = new RequestSender(handler);
    }

    public void send(RequestTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 26974, new Class[]{RequestTask.class}, Void.TYPE).isSupported) {
            return;
        }
        sender.send(task);
    }
}
