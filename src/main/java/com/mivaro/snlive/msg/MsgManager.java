/*
 * Wraps a MessagePoller for the config poll. The constructor installs one poller callback that
 * parses each HTTP body into an ApiResponse, supplies default retry intervals, and forwards the
 * result or the error to whichever ResultListener is currently set. WsConnectManager sets the
 * listener and submits the request, then later stops the poller through onFailure and detaches
 * forwarding through stop.
 */
package com.mivaro.snlive.msg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.snlive.a.LogSubject;
import com.mivaro.snlive.msg.net.ApiResponse;
import com.mivaro.snlive.msg.net.HttpResponse2;
import com.mivaro.snlive.msg.net.MessagePoller;
import com.mivaro.snlive.msg.net.PollRequest;

import java.util.Arrays;
import java.util.List;

public class MsgManager {

    private com.mivaro.snlive.msg.net.MessagePoller netClient;
    private LogSubject dataStore;
    private ResultListener callback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ResultListener {
        /**
         * waitTime receives the response URL, not a time.
         */
        void onMessage(String waitTime, ApiResponse response);

        void onFailure();
    }

    public void setDataStore(LogSubject subject) {
        if (PatchProxy.proxy(new Object[]{subject}, this, changeQuickRedirect, false, 40507, new Class[]{LogSubject.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dataStore = subject;
        if (netClient != null) {
            netClient.setLogger(this.dataStore);
        }
    }

    public void sendRequest(final PollRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 40508, new Class[]{PollRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        netClient.submit(request);
    }

    /**
     * This stops the poller and reports nothing to the listener.
     */
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        netClient.stop();

    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only unhooks result delivery and does not stop polling; onFailure does that.
        if (netClient != null) {
            netClient.setCallback(null);
        }
        callback = null;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    public MsgManager() {
        netClient = new MessagePoller();
        // The anonymous callback reads the callback field on each call, so a listener set after
        // construction is still reached.
        netClient.setCallback(new MessagePoller.ResultCallback() {

            @Override
            public void onResult(HttpResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 40511, new Class[]{HttpResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                ApiResponse apiResponse = ApiResponse.parse(response.getBody());
                // A body that cannot be parsed is dropped and no failure is reported.
                if (apiResponse == null) {
                    return;
                }
                if (apiResponse.getData() != null) {
                    ApiResponse.ResponseData data = apiResponse.getData();
                    List<Integer> items = data.getFailedAttempts();
                    // Fewer than two entries counts as missing: [5] or null becomes [0, 1, 4, 10]
                    // before the socket uses it as retry intervals.
                    if (items == null || items.size() < 2) {
                        // fall back to default retry intervals
                        data.setFailedAttempts(Arrays.asList(0, 1, 4, 10));

                        apiResponse.setData(data);
                    }
                }
                // stop can clear the listener at any time, so it is checked on each delivery.
                if (callback != null) {
                    callback.onMessage(response.getUrl(), apiResponse);
                }
            }

            @Override
            public void onError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 40512, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

}
