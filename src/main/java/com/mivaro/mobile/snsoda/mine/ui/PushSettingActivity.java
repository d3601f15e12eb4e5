/*
 * Shows a single switch for push notifications, first set from AppUtils2.isPushEnabled. A user
 * change reaches onSwitchChanged, which asks YxPushManager to apply the new state. The state is
 * saved through savePushSwitch only on success; on failure the switch moves back to its previous
 * position. The activity itself is the switch's listener, so the revert detaches it first to avoid
 * re-entering the same path.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.AppUtils2;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.inter.YxPushSwitchResult;

public class PushSettingActivity extends SuningActivity implements SwitchButtonView.OnSwitchChangeListener{

    private SwitchButtonView pushSwitch;
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 20285, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting, true);
        setHeaderTitle(R.string.push_setting);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);

        pushSwitch = (SwitchButtonView) findViewById(R.id.push_switch);
        // The stored value is set before the listener is attached, so this initial state sends no
        // push request.
        pushSwitch.setChecked(AppUtils2.isPushEnabled(this));
        pushSwitch.setOnSwitchChangeListener(this);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20286, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20287, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 20288, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        applyPushSwitch(checked);
    }

    private void applyPushSwitch(final boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 20289, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The push library takes the state as the string 1 or 0 and answers later through the
        // callback, so the switch already shows the new state while the request is pending.
        YxPushManager.setPushSwitch(getApplication(), enabled ? "1" : "0", new YxPushSwitchResult() {
            @Override
            public void onSwitchSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 20291, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.i("PushSettingActivity", "appPushSwitch onSwitchSuccess:" + s);
                // The local flag changes only after the library confirms, so it keeps the last
                // state that was actually applied.
                savePushSwitch(enabled);
            }

            @Override
            public void onSwitchFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 20292, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.e("PushSettingActivity", "appPushSwitch onSwitchFailure:" + s);
                // runOnUiThread moves the view changes to the main thread if the callback arrives
                // on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20293, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Detaching the listener while flipping back stops setChecked from
                        // reporting this revert as a user change and sending another request. The
                        // listener is then restored for later taps.
                        pushSwitch.removeOnSwitchChangeListener(PushSettingActivity.this);
                        pushSwitch.setChecked(!enabled);
                        pushSwitch.setOnSwitchChangeListener(PushSettingActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Persists the confirmed state through AppUtils2, the same helper whose isPushEnabled sets the
     * switch in onCreate.
     */
    private void savePushSwitch(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 20290, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppUtils2.setPushEnabled(this, enabled);
    }
}
