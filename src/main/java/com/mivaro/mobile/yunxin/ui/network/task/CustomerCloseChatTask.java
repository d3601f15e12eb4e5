/*
 * Sends a single chatId parameter to the close-chat query URL that the chat configuration
 * singleton returns. The caller sets the chat id through setParams before the request is built,
 * and getRequestBody then sends it as the only pair. Both response callbacks return null, so no
 * result object reports the outcome. Only the error path writes a log line.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerCloseChatTask extends SuningJsonTask {
    private static final String TAG = "CustomerCloseChatTask";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String chatId;
    private Context context;

    public CustomerCloseChatTask(Context context) {
        this.context = context;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31548, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The singleton receives the application context, not the stored context itself. The URL
        // is read on every call rather than cached.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyYunXinCustomerCloseChatQueryUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31549, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        List<NameValuePair> paramList = new ArrayList<>();
        // If setParams was never called, this pair carries a null chatId.
        paramList.add(new BasicNameValuePair("chatId", chatId));

        SuningLog.i(TAG, "_fun#onNetResponse" + paramList);
        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Does no parsing and does not consult PatchProxy: any response, including null, yields
        // null.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31550, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    public void setParams(String chatId) {
        if (PatchProxy.proxy(new Object[]{chatId}, this, changeQuickRedirect, false, 31551, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Null and empty ids both become "", so once this has run the body sends an empty chatId
        // rather than null.
        this.chatId = TextUtils.isEmpty(chatId) ? "" : chatId;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31552, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CustomerCloseChatTask{" +
                "chatId='" + chatId + '\'' +
                ", context=" + context +
                '}';
    }
}
