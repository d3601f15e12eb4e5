/*
 * Carries an integer extra type on a SuningEvent, with 110 named as the push-dialog type.
 */
package com.mivaro.mobile.snsoda.mine.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.service.ebuy.service.base.SuningEvent;

public class PushDialogEvent extends SuningEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 推送弹窗类型
     */
    public static final int TYPE_PUSH_DIALOG = 110;

    /**
     * The only constructor overwrites this default with its argument.
     */
    private int extraType = TYPE_PUSH_DIALOG;

    public PushDialogEvent(int extraType) {
        this.extraType = extraType;
    }

    public int getExtraType() {
        return extraType;
    }
}
