/*
 * Fetches one group member's latest user name, avatar and group nickname and hands them back as a
 * three-string array. post stores the group, user and app code and calls execute. getRequestBody
 * adds the session id, taken from ConnectionManager at build time. The callback receives null for
 * any failure, so there is no separate error path.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询群成员的最新资料：用户名、头像、群昵称
 */
public class CheckGroupMemberUpdateProcessor extends BaseGroupJsonTask<CheckGroupMemberUpdateProcessor.MemberEntity> {

    private Context context;
    /**
     * Only one callback is kept; addRequestCallback replaces any earlier one.
     */
    private CheckGroupMemberUpdateCallback callback;
    private String groupId;
    private String userId;
    private String appCode;

    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // The callback is read when the reply arrives, so one set after post is still used.
            // With none set, the reply is ignored.
            if (callback == null) {
                return;
            }
            MemberEntity entity = result != null && result.isSuccess() ? (MemberEntity) ((CommonNetResult) result).getData() : null;
            // A missing reply and a server-side failure are treated alike: both log and pass null.
            if (entity == null || !entity.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                callback.onResult(null);
                return;
            }
            // The order is fixed: index 0 is the user name, 1 the avatar URL and 2 the group
            // nickname. Entries are passed as stored, null included.
            callback.onResult(new String[]{entity.userName, entity.groupMemberPortraitUrl, entity.name});
        }
    };

    public CheckGroupMemberUpdateProcessor(Context context) {
        this.context = context;
    }

    public void addRequestCallback(CheckGroupMemberUpdateCallback callback) {
        this.callback = callback;
    }

    public void post(String groupId, String userId, String appCode) {
        this.groupId = groupId;
        this.userId = userId;
        this.appCode = appCode;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The session id is not a post argument; it is read from the connection manager when the
        // body is built.
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("userId", userId));
        // The appCode given to post goes under userAppCode, beside the userId it qualifies.
        params.add(new BasicNameValuePair("userAppCode", appCode));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCheckGroupMemberUpdateUrl();
    }

    @Override
    public Class<MemberEntity> getModuleClass() {
        return MemberEntity.class;
    }

    public static class MemberEntity extends BaseGroupEntity {
        private String userName;
        private String groupMemberPortraitUrl;
        private String name;  //群昵称
    }

    public interface CheckGroupMemberUpdateCallback {
        /**
         * @param groupMemberInfoArrs 用户名、头像、群昵称；失败时为 null
         */
        void onResult(String[] groupMemberInfoArrs);
    }
}
