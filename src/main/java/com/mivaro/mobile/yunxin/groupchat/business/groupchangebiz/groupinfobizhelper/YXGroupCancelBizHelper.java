/*
 * Routes recall receipts, which YXGroupInfoChangeReceiptBusiness selects for msgType "10009", to
 * GroupMsgCancelHelper: success passes the receipt id to cancelMsgSuccess, failure passes the
 * receipt id and the error text to cancelMsgFailed, and the class keeps no state of its own.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.business.bizhelper.IYXGroupExecuteBizHelper;

public class YXGroupCancelBizHelper implements IYXGroupExecuteBizHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void executeMsgSuccess(Context context, String msgId) {
        if (PatchProxy.proxy(new Object[]{context, msgId}, this, changeQuickRedirect, false, 28559, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        GroupMsgCancelHelper.cancelMsgSuccess(context, msgId);
    }

    @Override
    public void executeMsgFailure(String msgId, String error) {
        if (PatchProxy.proxy(new Object[]{msgId, error}, this, changeQuickRedirect, false, 28560, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        GroupMsgCancelHelper.cancelMsgFailed(msgId, error);

    }
}
