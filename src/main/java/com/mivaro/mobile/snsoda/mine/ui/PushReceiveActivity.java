/*
 * Takes an intent opened from a push, flags it with isToHome and hands it, together with the
 * static EventTypes.pendingIntent, to WeexLauncher.dispatch. The activity sets no layout and
 * finishes straight away.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.EventTypes;
import com.mivaro.mobile.snsoda.weex.WeexLauncher;

public class PushReceiveActivity extends SuningActivity {

    public static ChangeQuickRedirect quickRedirect;
    private final static String commissionRecordsUrl = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 20280, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Log.e("PushReceiveActivity", "from push");
        // With no intent nothing is dispatched, but the activity still finishes below.
        if (intent != null) {
            intent.putExtra("isToHome", true);
            WeexLauncher.dispatch(this, intent, EventTypes.pendingIntent);
            // Clearing the shared static after dispatch keeps a later launch from reusing the same
            // pending intent.
            EventTypes.pendingIntent = null;
        }
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20281, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Also finishes when stopped, so the activity does not stay in the back stack once hidden.
        finish();
    }
}
