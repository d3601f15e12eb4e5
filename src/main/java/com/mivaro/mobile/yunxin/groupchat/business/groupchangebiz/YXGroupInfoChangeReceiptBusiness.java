/*
 * Handles the server's receipt for a group message recall or force-delete packet. response reads
 * retCode and msgType from the response map and asks createHelper for a helper chosen by msgType.
 * It then hands the receipt's header id to that helper's success or failure path, and the helpers
 * look that id up in the maps the send methods filled. A failed receipt is also reported to the
 * log statistics service with the returned code.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupPlusBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.IResponse;
import com.mivaro.mobile.yunxin.groupchat.business.bizhelper.IYXGroupExecuteBizHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper.YXGroupCancelBizHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper.YXGroupFroceDeleteBizHelper;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.Map;

public class YXGroupInfoChangeReceiptBusiness extends BaseYXGroupPlusBusiness implements IResponse {
    private static final String TAG = "YXGroupInfoChangeReceip";
    public static ChangeQuickRedirect changeQuickRedirect;

    public YXGroupInfoChangeReceiptBusiness(Context context) {
        super(context, null);
    }


    @Override
    public void response(Header header, Map<String, ?> responseMap) {
        // When a patch is installed for this method, PatchProxy runs it and returns isSupported
        // true, so the body is skipped; every method in these classes opens with the same guard.
        if (PatchProxy.proxy(new Object[]{header, responseMap}, this, changeQuickRedirect, false, 28544, new Class[]{Header.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        String msgId = header.getId();
        // The values are cast straight to String, so a non-String value throws ClassCastException;
        // a missing retCode is null and takes the failure branch.
        String retCode = (String) responseMap.get("retCode");
        String chatType = (String) responseMap.get("chatType");
        SuningLog.i(TAG, "_fun#response:retCode = " + retCode);
        SuningLog.i(TAG, "_fun#response:chatType = " + chatType);
        IYXGroupExecuteBizHelper bizHelper = createHelper((String) responseMap.get("msgType"));
        // Only the exact string "1000" counts as success; for example "1001", "" or null all take
        // the failure path.
        if ("1000".equals(retCode)) {
            SuningLog.i(TAG, "_fun#response:send message success");
            bizHelper.executeMsgSuccess(context, msgId);
        } else {
            SuningLog.i(TAG, "_fun#response:send message failed");
            String error = "消息发送失败";
            bizHelper.executeMsgFailure(msgId, error);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "",
                    LogStatisticsUtils.getLogCode("appsocket", "2100011"),
                    "响应状态码错误 code = " + retCode);
        }
    }

    private IYXGroupExecuteBizHelper createHelper(String msgType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgType}, this, changeQuickRedirect, false, 28545, new Class[]{String.class}, IYXGroupExecuteBizHelper.class);
        if (result.isSupported) {
            return (IYXGroupExecuteBizHelper) result.result;
        }
        // Only msgType "10009" selects the recall helper; any other value, null included, selects
        // the force-delete helper, so a new receipt type needs its own branch here.
        if ("10009".equals(msgType)) {
            //系统取消消息回执
            return new YXGroupCancelBizHelper();
        } else {
            //强制删除消息回执
            return new YXGroupFroceDeleteBizHelper();
        }
    }
}
