/*
 * Publishes a group announcement and reports success or failure as a single boolean through
 * CallBackListener. get stores the session id, group id and note text, attaches the internal
 * result listener and executes the task. The reply is parsed as BaseGroupEntity, and only a
 * successful net result whose entity also reports success gives true. Unlike the nickname
 * processor, no server message reaches the caller.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布群公告
 */
public class ModifyGroupNoteProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    private Context context;
    private CallBackListener listener;
    private String sessionId;
    private String groupId;
    private String groupNote;

    /**
     * Without a CallBackListener from the constructor, every result is ignored.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            // Only a successful net result is unwrapped; its data is cast to BaseGroupEntity.
            BaseGroupEntity entity = result != null && result.isSuccess() ? (BaseGroupEntity) ((CommonNetResult) result).getData() : null;
            // The log line is the only extra step; the callback below still runs and reports
            // false.
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
            }
            // True needs both a non-null entity and its success flag; a network failure, missing
            // data or a server failure all give false.
            listener.onResult(entity != null && entity.isSuccess());
        }
    };

    public ModifyGroupNoteProcessor(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param sessionId 会话id
     * @param groupId   群id
     * @param groupNote 公告内容
     */
    public void get(String sessionId, String groupId, String groupNote) {
        // Despite the name get, this stores the note to be sent; repeated calls overwrite the
        // fields before execute.
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.groupNote = groupNote;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("groupNote", groupNote));
        // The app code comes from the global YunXinConfig.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getModifyGroupNoteUrl();
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    public interface CallBackListener {
        /**
         * Receives only the flag, so the cause of a failure is not available here.
         */
        void onResult(boolean isSuccess);
    }
}
