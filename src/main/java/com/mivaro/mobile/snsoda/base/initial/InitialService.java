/*
 * Runs start-up work each time the service is started, all from onStart. It refreshes the city
 * list, sends a SwitchConfigRequest and stores the switches that come back through SwitchManager,
 * and starts a separate thread for OdinInitializer.initSession. It then sends device info to the
 * detect URL and requests a plugin MD5 check when no "pluginCheckMaxTimes" switch is stored. Each
 * method first asks PatchProxy whether a patch handles it, and returns at once if so.
 */
package com.mivaro.mobile.snsoda.base.initial;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.detect.service.Detect;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchItem;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchResult;
import com.mivaro.mobile.snsoda.base.version.request.CheckPluginMd5Request;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

public class InitialService extends IntentService {
    private static final String TAG = "InitialService";
    /**
     * Read by every PatchProxy.proxy call on the service itself; the anonymous listener and
     * runnable below each declare and consult their own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InitialService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 13174, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // IntentService.onStart queues the intent for its worker thread, which calls
        // onHandleIntent and then stops the service for this startId, so this call has to stay.
        super.onStart(intent, startId);
        SuningLog.i(this, "start Service");
        SuningLog.e("InitialService onStart");
        SuningApplication.getInstance().getLocationService().updateAllCity("47");
        SwitchConfigRequest switchConfigRequest = new SwitchConfigRequest();
        // The listener acts only on a successful result with non-null data. That data is the
        // SwitchResult from SwitchConfigRequest.parseData, which returns null when the reply has
        // no "switchs" array, so such a reply stores nothing.
        switchConfigRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 13180, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Store the remote switches locally
                if (result.isSuccess() && result.getData() != null) {
                    // The cast holds because parseData builds only SwitchResult objects.
                    SwitchResult switchResult = (SwitchResult) result.getData();
                    // parseData always sets a list, so items is null only if the data came from
                    // elsewhere; an empty list stores nothing but is still saved below.
                    if (switchResult.getItems() != null) {
                        for (SwitchItem switchItem : switchResult.getItems()) {
                            // Every switch is kept under its own key; the three keys below are
                            // then written again as their readers take them. A key that appears
                            // twice is written twice, so the last occurrence wins.
                            SwitchManager.getInstance(SuningApplication.getInstance())
                                    .putString(switchItem.getKey(), switchItem.getValue());
                            // For this key, the value and desc are also copied under the two
                            // "appstore_shenhe_" keys, and the preferences are saved at once
                            // instead of waiting for the end of the loop.
                            if ("newReviewStatusAndroid".equals(switchItem.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance())
                                        .putString("newReviewStatusAndroid", switchItem.getKey());
                                SwitchManager.getInstance(SuningApplication.getInstance())
                                        .putString("appstore_shenhe_value", switchItem.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance())
                                        .putString("appstore_shenhe_desc", switchItem.getDesc());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            // These two keys are re-put with the same value and saved immediately,
                            // so they are persisted even if a later item in the loop throws.
                            if (TextUtils.equals("XSD_LogisticsDetail_Switch", switchItem.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance())
                                        .putString("XSD_LogisticsDetail_Switch", switchItem.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                            if (TextUtils.equals("sn_tk_homepagegraying", switchItem.getKey())) {
                                SwitchManager.getInstance(SuningApplication.getInstance())
                                        .putString("sn_tk_homepagegraying", switchItem.getValue());
                                SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                            }
                        }
                        // The final save persists every put from the loop, including switches with
                        // no special handling.
                        SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();
                    }
                }
            }
        });
        switchConfigRequest.execute();
        // Session setup runs on its own thread so that onStart does not wait for it.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13181, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                OdinInitializer.initSession();
            }
        }).start();
        Detect.sendDeviceInfo(this, SuningUrl.mDetectUrl);
        // The MD5 check request is sent only while no "pluginCheckMaxTimes" value is stored; an
        // empty stored string counts as absent.
        if (TextUtils.isEmpty(SwitchManager.getInstance(SuningApplication.getInstance().getApplicationContext()).getSwitchValue("pluginCheckMaxTimes", null))) {
            new CheckPluginMd5Request("checkPluginMD5Times").execute();
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // IntentService stops the service after its queued intents are handled, which leads here.
        SuningLog.i(this, "destroy Service");
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 13176, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            getApplicationContext();
            System.currentTimeMillis();
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }
}
