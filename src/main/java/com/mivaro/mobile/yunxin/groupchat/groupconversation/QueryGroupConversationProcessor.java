/*
 * Fetches one group conversation from the server and delivers it through a CallBackListener. get
 * stores the session id and conversation id, attaches the internal result listener and executes
 * the task. The overridden methods supply the address, the form parameters and the reply type,
 * ConversationEntity. On success the listener passes the single conversation; on any failure it
 * passes null.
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
 * 查询一个群会话，失败时回调 null
 */
public class QueryGroupConversationProcessor extends BaseGroupJsonTask<QueryGroupConversationProcessor.ConversationEntity> {

    private Context context;
    private CallBackListener listener;
    private String sessionId;
    private String conversationId;

    /**
     * Shared by every get call on this instance; without a CallBackListener the result is ignored.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            // Only a successful net result is unwrapped; its data is cast to ConversationEntity,
            // the class that getModuleClass returns.
            ConversationEntity entity = result != null && result.isSuccess() ? (ConversationEntity) ((CommonNetResult) result).getData() : null;
            // A network failure, empty data and a server failure flag all produce the same null
            // callback.
            if (entity == null || !entity.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                listener.onResult(null);
                return;
            }
            // The conversation object is handed over as parsed, with no extra checks on its
            // content.
            listener.onResult(entity.conversation);
        }
    };

    public QueryGroupConversationProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param conversationId 会话id："G" + 群id
     */
    public void get(String sessionId, String conversationId) {
        // The ids are held in fields until getRequestBody reads them, so a second get before
        // execution finishes replaces them.
        this.sessionId = sessionId;
        this.conversationId = conversationId;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("conversationId", conversationId));
        // The app code is taken from the global YunXinConfig, not from the caller.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        // The URL comes from the chat config for this context each time a request is built.
        return YunxinChatConfig.getInstance(context).getQueryGroupConversationUrl();
    }

    @Override
    public Class<ConversationEntity> getModuleClass() {
        return ConversationEntity.class;
    }

    public static class ConversationEntity extends BaseGroupEntity {
        /**
         * There is no getter; the listener above reads this field directly through nested-class
         * access.
         */
        private GroupConversationInfoEntity conversation;
    }

    public interface CallBackListener {
        void onResult(GroupConversationInfoEntity groupConversationInfoEntity);
    }
}
