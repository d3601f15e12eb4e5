/*
 * Mutable holder for two boolean flags that start false; each setter returns this, so calls can be
 * chained on a fresh instance.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

public class BeforeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isDeleteRolloutLdc = false;
    private boolean isOpen = false;
    public boolean isDeleteRolloutLdc() {
        return isDeleteRolloutLdc;
    }

    public BeforeInfo setDeleteRolloutLdc(boolean deleteRolloutLdc) {
        isDeleteRolloutLdc = deleteRolloutLdc;
        return this;
    }

    public BeforeInfo setOpen(boolean open) {
        isOpen = open;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public BeforeInfo() {
    }
}
