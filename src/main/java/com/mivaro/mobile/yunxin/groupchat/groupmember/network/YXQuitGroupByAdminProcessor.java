/*
 * Sends the request by which a group admin removes a member, and turns the server's reply into a
 * success or failure callback. A caller builds it with a Context, sets a listener, then calls post
 * with the session, group and user ids. post stores those ids, registers the result listener and
 * starts the task. The base task then uses getUrl, getRequestBody and getModuleClass to build the
 * request and parse the reply into a BaseGroupEntity, which the result listener reports to the
 * caller's listener.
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
 * 管理员将成员移出群聊
 */
public class YXQuitGroupByAdminProcessor extends BaseGroupJsonTask<BaseGroupEntity> {

    /**
     * Used only to look up the configured endpoint in getUrl.
     */
    private Context context;
    private String sessionId;
    private String groupId;
    private String userId;
    /**
     * May stay null; the result listener then ignores every reply.
     */
    private OnYXQuitGroupByAdminListener mListener;

    /**
     * Maps each reply to one callback. A missing result, a failed request or absent parsed data
     * gives failed(null); returnCode Y gives succeed(true); any other code gives failed with the
     * server's message.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }
            // The cast assumes the base task returns a CommonNetResult whose data is the
            // BaseGroupEntity named by getModuleClass.
            BaseGroupEntity entity = result != null && result.isSuccess() ? (BaseGroupEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                mListener.succeed(true);
            } else {
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public YXQuitGroupByAdminProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnYXQuitGroupByAdminListener listener) {
        mListener = listener;
    }

    /**
     * The ids must be stored before execute, because getRequestBody reads them from these fields
     * when the request is built.
     */
    public void post(String sessionId, String groupId, String userId) {
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.userId = userId;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("userId", userId));
        // Adds the app code from shared config to the three caller-supplied ids.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQuitGroupByAdminUrl();
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    public interface OnYXQuitGroupByAdminListener {
        /**
         * As called here the flag is always true; every failure goes to failed instead.
         */
        void succeed(boolean isSuccess);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
