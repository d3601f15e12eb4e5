/*
 * Queries one group's info and member list and reports the outcome to a caller-set listener. A
 * caller sets the listener and then calls post, which stores the session and group ids, registers
 * the internal result listener and calls execute. getUrl, getRequestBody and getModuleClass give
 * the request its address, form fields and reply class. On a successful reply, the group info,
 * members, version and member count are copied into a GroupManagerInfoEntity passed to succeed;
 * otherwise failed receives the reply message or null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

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
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询群信息及群成员
 */
public class YXQueryGroupInfoProcessor extends BaseGroupJsonTask<YXQueryGroupInfoProcessor.GroupResultEntity> {

    private Context context;
    private String sessionId;
    private String groupId;
    private OnXYQueryGroupInfoListener mListener;

    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // mListener is read when the reply arrives, so a listener set after post but before
            // the reply still receives it. With none set, the reply is dropped.
            if (mListener == null) {
                return;
            }
            // A null or unsuccessful network result is treated like an empty reply. A successful
            // one must be a CommonNetResult holding a GroupResultEntity, or the casts throw.
            GroupResultEntity entity = result != null && result.isSuccess() ? (GroupResultEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                GroupManagerInfoEntity groupManagerInfoEntity = new GroupManagerInfoEntity();
                groupManagerInfoEntity.setGroupInfoEntity(entity.groupInfo);
                groupManagerInfoEntity.setGroupMemberEntities(entity.groupMembers);
                groupManagerInfoEntity.setGroupVersion(entity.groupVersion);
                groupManagerInfoEntity.setGroupMemberNum(entity.groupMemberNum);
                mListener.succeed(groupManagerInfoEntity);
            } else {
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public YXQueryGroupInfoProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnXYQueryGroupInfoListener listener) {
        mListener = listener;
    }

    public void post(String sessionId, String groupId) {
        // The ids are kept in fields because getRequestBody builds the form from them later; a
        // second post overwrites them.
        this.sessionId = sessionId;
        this.groupId = groupId;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        // The app code is read from the global config each time the body is built, not passed in.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryGroupInfoUrl();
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

    public interface OnXYQueryGroupInfoListener {
        void succeed(GroupManagerInfoEntity entity);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
