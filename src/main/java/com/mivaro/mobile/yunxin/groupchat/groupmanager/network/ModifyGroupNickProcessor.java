/*
 * Sends a new group nickname for the current user and reports the outcome through
 * OnModifyGroupNickListener. setListener must be called before post, because the result is dropped
 * when no listener is set. post stores the session id, group id and nickname in fields, attaches
 * the internal result listener and executes the task. The reply is parsed as BaseGroupEntity and
 * becomes either succeed(true) or failed with an optional server message.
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
 * 修改我在群里的昵称
 */
public class ModifyGroupNickProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    private Context context;
    private String sessionId;
    private String groupId;
    private String groupNickName;
    private OnModifyGroupNickListener mListener;

    /**
     * Shared by every post on this instance; it reads mListener when the reply arrives, not when
     * post is called.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }
            // Data is taken only from a successful net result and cast to BaseGroupEntity, the
            // type that getModuleClass names.
            BaseGroupEntity entity = result != null && result.isSuccess() ? (BaseGroupEntity) ((CommonNetResult) result).getData() : null;
            // A transport failure or missing data gives failed(null), so callers must supply their
            // own message.
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                // The argument is always true on this path.
                mListener.succeed(true);
            } else {
                // A reply that parsed but was flagged as failed passes the server's returnMsg,
                // which may itself be null.
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public ModifyGroupNickProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnModifyGroupNickListener listener) {
        mListener = listener;
    }

    /**
     * The values wait in fields until getRequestBody reads them; the listener is attached before
     * execute so the reply comes back here.
     */
    public void post(String sessionId, String groupId, String groupNickName) {
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.groupNickName = groupNickName;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("groupNickName", groupNickName));
        // The app code comes from the global YunXinConfig, not from the caller.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getModifyGroupNickUrl();
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        // The reply is parsed as the plain base entity, which only carries success and message.
        return BaseGroupEntity.class;
    }

    public interface OnModifyGroupNickListener {
        /**
         * Only ever called with true here.
         */
        void succeed(boolean isSuccess);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
