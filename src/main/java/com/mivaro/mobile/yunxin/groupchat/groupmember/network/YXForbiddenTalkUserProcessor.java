/*
 * Mutes or unmutes one group member and reports the outcome through a caller-set listener. post
 * stores the session, group, target user, mute flag and the target's app code, registers the
 * internal result listener and calls execute. getRequestBody sends these together with the
 * configured app code. Success carries no data, so succeed receives true, and failed gets the
 * server message or null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember.network;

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
 * 群成员禁言或解除禁言：isForbiddenTalk 1 禁言，0 解除
 */
public class YXForbiddenTalkUserProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    private Context context;
    private String sessionId;
    private String groupId;
    private String userId;
    private String isForbiddenTalk;
    private String userAppCode;
    private OnYXForbiddenTalkUserListener mListener;

    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // The listener is looked up when the reply arrives; without one, the reply is dropped.
            if (mListener == null) {
                return;
            }
            // A null or failed network result becomes failed(null). A non-null result must be a
            // CommonNetResult holding a BaseGroupEntity.
            BaseGroupEntity entity = result != null && result.isSuccess() ? (BaseGroupEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                // Only true is passed here; only the request's outcome is reported, not the new
                // mute state.
                mListener.succeed(true);
            } else {
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public YXForbiddenTalkUserProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnYXForbiddenTalkUserListener listener) {
        mListener = listener;
    }

    /**
     * isForbiddenTalk is sent unchecked, so callers pass "1" to mute or "0" to lift the mute. Any
     * other string reaches the server as-is.
     */
    public void post(String sessionId, String groupId, String userId, String isForbiddenTalk, String userAppCode) {
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.userId = userId;
        this.isForbiddenTalk = isForbiddenTalk;
        this.userAppCode = userAppCode;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("isForbiddenTalk", isForbiddenTalk));
        // Two app codes go out: userAppCode for the target user, from post, and sessionAppCode
        // from the global config at build time.
        params.add(new BasicNameValuePair("userAppCode", userAppCode));
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getForbiddenTalkUserUrl();
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    public interface OnYXForbiddenTalkUserListener {
        void succeed(boolean isSuccess);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
