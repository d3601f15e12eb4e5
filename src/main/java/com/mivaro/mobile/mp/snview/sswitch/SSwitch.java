/*
 * Android switch that accepts at most one checked-state change through setChecked until setOn is
 * called. After its first real change, setChecked closes a gate, so later toggles are dropped.
 * setOn writes the state directly and reopens the gate, letting the owner confirm each new state.
 */
package com.mivaro.mobile.mp.snview.sswitch;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * switch
 */

public class SSwitch extends SwitchCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gate for setChecked. It starts open, the first effective change closes it, and only setOn
     * reopens it.
     */
    private boolean mAllowChange = true;
    public SSwitch(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10037, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mAllowChange && isChecked() != checked) {
            mAllowChange = false;
            super.setChecked(checked);
        }
    }

    public void setOn(boolean on) {
        if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10038, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isChecked() != on) {
            super.setChecked(on);
        }
        mAllowChange = true;
    }
}
