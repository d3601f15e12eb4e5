/*
 * Sends a join request for a group and reports the outcome to a GroupResultListener. post stores
 * the group id and channel, attaches the inner result listener and runs the task. getRequestBody
 * and getUrl then build the request from those stored fields. The response is checked at two
 * levels: the network result first, then the entity's own errorCode. On success the conversation
 * is enriched with the extra response fields before onSuccess.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.JoinGroupEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据群二维码加入群
 */
public class GroupJoinProcessor extends BaseGroupJsonTask<JoinGroupEntity> {
    private Context context;
    private String groupId;
    private String channel;
    private GroupResultListener mListener;

    /**
     * Shared by every post call on this instance; post attaches it again each time before execute.
     */
    private OnResultListener onResultListener = new OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // With no listener the result is dropped, and the conversation is not enriched.
            if (mListener == null) {
                return;
            }
            // A null result here comes from BaseGroupJsonTask: no reply, an empty body, a parse
            // error or a network error.
            if (result != null && result.isSuccess()) {
                // The cast holds because onNetResponse parses with getModuleClass, which is
                // JoinGroupEntity.
                JoinGroupEntity data = (JoinGroupEntity) ((CommonNetResult) result)
                        .getData();
                if (data == null) {
                    mListener.onFail(null, null);
                    return;
                }
                if (data.isSuccess()) {
                    // Assumes the server sends a conversation object whenever errorCode is "0".
                    GroupConversationInfoEntity conversation = data.getConversation();
                    // 补充群公告、欢迎语、红包及活动信息
                    conversation.setGroupNote(data.getGroupNote());
                    SuningLog.i(TAG, "data.getGroupWelcome()=" + data.getGroupWelcome());
                    conversation.setGroupWelcome(data.getGroupWelcome());
                    conversation.setHasGift(data.getHasGift());
                    conversation.setActivityCode(data.getActivityCode());

                    mListener.onSuccess(conversation);
                } else {
                    // Passes the raw code so the caller can tell cases apart, for example "104"
                    // for a full group or "105" when already a member.
                    mListener.onFail(data.getErrorCode(), data.getReturnMsg());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                // Both arguments are null here, which tells the caller that no server error code
                // exists, unlike the branch above.
                mListener.onFail(null, null);
            }
        }
    };

    public GroupJoinProcessor(Context context, GroupResultListener listener) {
        mListener = listener;
        this.context = context;
    }

    /**
     * @param groupId 群ID
     * @param channel 进群方式，为空时取 1
     */
    public void post(String groupId, String channel) {
        this.groupId = groupId;
        // For example, post("g1", null) or post("g1", "") sends channel "1", while post("g1", "2")
        // sends "2".
        this.channel = TextUtils.isEmpty(channel) ? "1" : channel;
        // Must come before execute, or the response would reach no listener.
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The session id is read when the body is built, not when post is called.
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("channel", channel));
        // Always sent as "1"; nothing here lets a caller change it.
        params.add(new BasicNameValuePair("autoMatch", "1"));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getJoinGroupUrl();
    }

    @Override
    public Class<JoinGroupEntity> getModuleClass() {
        return JoinGroupEntity.class;
    }

    public interface GroupResultListener {

        /**
         * 成功
         *
         * @param conversation
         */
        void onSuccess(GroupConversationInfoEntity conversation);

        /**
         * 失败
         *
         * @param errorCode 错误码
         * @param errorMsg  失败提示内容
         */
        void onFail(String errorCode, String errorMsg);


    }
}
