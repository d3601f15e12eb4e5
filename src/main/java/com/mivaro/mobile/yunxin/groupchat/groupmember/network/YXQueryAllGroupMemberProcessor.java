/*
 * Fetches a group's full member list, sending the locally held member version; a version of "0"
 * asks for everything. post stores the group id and version, registers the internal result
 * listener and calls execute. getRequestBody adds the session id from ConnectionManager and the
 * configured app code at build time. The reply is unpacked exactly as in
 * YXQueryGroupInfoProcessor: group info, members, version and count go into a
 * GroupManagerInfoEntity for succeed, and anything else goes to failed with the server message or
 * null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询群的全部成员：带上本地的群成员版本，版本为 0 时取全量
 */
public class YXQueryAllGroupMemberProcessor extends BaseGroupJsonTask<YXQueryAllGroupMemberProcessor.GroupResultEntity> {

    private Context context;
    private String groupId;
    private String groupVersion;
    private OnXYQueryAllGroupMemberListener mListener;

    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // mListener is read when the reply arrives; with none set, the reply is ignored.
            if (mListener == null) {
                return;
            }
            // A null or failed network result yields null and failed(null). A successful one must
            // be a CommonNetResult holding this class's GroupResultEntity, not the same-named
            // class in YXQueryGroupInfoProcessor.
            GroupResultEntity entity = result != null && result.isSuccess() ? (GroupResultEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                GroupManagerInfoEntity groupManagerInfoEntity = new GroupManagerInfoEntity();
                groupManagerInfoEntity.setGroupInfoEntity(entity.groupInfo);
                groupManagerInfoEntity.setGroupMemberEntities(entity.groupMembers);
                // The returned version is passed on so the caller can send it in the next post.
                groupManagerInfoEntity.setGroupVersion(entity.groupVersion);
                groupManagerInfoEntity.setGroupMemberNum(entity.groupMemberNum);
                mListener.succeed(groupManagerInfoEntity);
            } else {
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public YXQueryAllGroupMemberProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnXYQueryAllGroupMemberListener listener) {
        mListener = listener;
    }

    public void post(String groupId, String groupVersion) {
        this.groupId = groupId;
        // The fields are written before execute because getRequestBody reads them when the request
        // is built; a later post overwrites them.
        this.groupVersion = groupVersion;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("groupVersion", groupVersion));
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryAllGroupMemberUrl();
    }

    @Override
    public Class<GroupResultEntity> getModuleClass() {
        return GroupResultEntity.class;
    }

    /**
     * 返回的群信息、群成员及版本
     */
    public static class GroupResultEntity extends BaseGroupEntity {
        private GroupInfoEntity groupInfo;
        private List<GroupMemberEntity> groupMembers;
        private String groupVersion;
        private String groupMemberNum;
    }

    public interface OnXYQueryAllGroupMemberListener {
        void succeed(GroupManagerInfoEntity entity);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
