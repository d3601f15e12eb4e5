/*
 * Routes every receipt whose msgType is not "10009" to GroupMsgForceDeleteHelper, passing the
 * receipt id to deleteMsgSuccess on success and the receipt id with the error text to
 * deleteMsgFailed on failure; it keeps no state, and YXGroupInfoChangeReceiptBusiness creates a
 * fresh instance for each receipt.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.business.bizhelper.IYXGroupExecuteBizHelper;

public class YXGroupFroceDeleteBizHelper implements IYXGroupExecuteBizHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void executeMsgSuccess(Context context, String msgId) {
        if (PatchProxy.proxy(new Object[]{context, msgId}, this, changeQuickRedirect, false, 28561, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        GroupMsgForceDeleteHelper.deleteMsgSuccess(context, msgId);
    }

    @Override
    public void executeMsgFailure(String msgId, String error) {
        if (PatchProxy.proxy(new Object[]{msgId, error}, this, changeQuickRedirect, false, 28562, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        GroupMsgForceDeleteHelper.deleteMsgFailed(msgId, error);
    }
}
