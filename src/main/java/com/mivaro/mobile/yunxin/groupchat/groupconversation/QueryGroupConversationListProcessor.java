/*
 * Fetches the user's group conversation list from the server and delivers it through a
 * CallBackListener. get stores the session id and maxUpdateTime in fields, attaches the internal
 * result listener and executes the task. The overridden getUrl, getRequestBody and getModuleClass
 * supply the address, the form parameters and the reply type, ConversationListEntity. The result
 * listener hands over the parsed list on success and null on any failure.
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户的群会话列表：只取更新时间晚于 maxUpdateTime 的会话，失败时回调 null
 */
public class QueryGroupConversationListProcessor extends BaseGroupJsonTask<QueryGroupConversationListProcessor.ConversationListEntity> {

    private Context context;
    private CallBackListener listener;
    private String sessionId;
    private String maxUpdateTime;

    /**
     * Shared by every get call on this instance; if no CallBackListener was given, results are
     * silently dropped.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            // Data is read only from a net result that reports success, and it is cast to
            // ConversationListEntity, the type named by getModuleClass; a null or failed result
            // yields a null entity.
            ConversationListEntity entity = result != null && result.isSuccess() ? (ConversationListEntity) ((CommonNetResult) result).getData() : null;
            // A transport failure, missing data and a server failure flag all end in the same null
            // callback, so the caller cannot tell them apart.
            if (entity == null || !entity.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                listener.onResult(null);
                return;
            }
            // The parsed list reference is passed on as is, with no copying or filtering.
            listener.onResult(entity.conversationList);
        }
    };

    public QueryGroupConversationListProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The fields are overwritten on each call, so the request uses the latest arguments; the
     * listener is attached before execute so the reply is routed back here.
     */
    public void get(String sessionId, String maxUpdateTime) {
        this.sessionId = sessionId;
        this.maxUpdateTime = maxUpdateTime;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("maxUpdateTime", maxUpdateTime));
        // The app code comes from the global YunXinConfig rather than from the caller.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        // The address is looked up at request time from the config for this context.
        return YunxinChatConfig.getInstance(context).getQueryGroupConversationListUrl();
    }

    @Override
    public Class<ConversationListEntity> getModuleClass() {
        return ConversationListEntity.class;
    }

    public static class ConversationListEntity extends BaseGroupEntity {
        /**
         * This field has no getter; the result listener above can still read it because nested
         * classes share private access within the outer class.
         */
        private List<GroupConversationInfoEntity> conversationList;
    }

    public interface CallBackListener {
        void onResult(List<GroupConversationInfoEntity> conversationList);
    }
}
