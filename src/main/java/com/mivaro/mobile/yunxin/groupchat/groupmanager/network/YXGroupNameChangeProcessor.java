/*
 * Sends a group-name change for a group and turns the result into three listener callbacks. The
 * constructor registers the internal mOnResultListener. That listener calls onComplete first for
 * every result, then calls onChangeSucess only when both the network result and the parsed
 * BaseGroupEntity report success, and otherwise calls onChangeFail. post stores the group id and
 * new name and then executes the task, so getRequestBody reads the values from the latest post.
 * The session id is read from ConnectionManager at send time.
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
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class YXGroupNameChangeProcessor extends BaseGroupJsonTask<BaseGroupEntity> {
    private final Context context;
    private String groupId;
    private String groupName;


    /**
     * 群名片修改回调监听
     */
    public interface GroupNameChangeListener {
        /**
         * 完成
         */
        void onComplete();

        /**
         * 修改成功
         */
        void onChangeSucess();

        /**
         * 修改失败
         */
        void onChangeFail();
    }


    /**
     * This listener is called without a null check, so the constructor must receive a non-null
     * one.
     */
    private final GroupNameChangeListener mGroupNameChangeListener;

    public YXGroupNameChangeProcessor(Context context, GroupNameChangeListener groupNameChangeListener) {
        this.context = context;
        mGroupNameChangeListener = groupNameChangeListener;
        // Field initializers run before the constructor body, so mOnResultListener is already
        // built here even though it is declared further down.
        setOnResultListener(mOnResultListener);
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupNickNameChangeUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("groupName", groupName));
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    /**
     * The fields must be set before execute, because the request body is built from them.
     */
    public void post(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
        execute();
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    private final SuningNetTask.OnResultListener mOnResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // onComplete fires before the outcome callback on every path, so a caller can close
            // progress UI there.
            mGroupNameChangeListener.onComplete();
            // Success needs three checks to pass: a non-null result, transport success, and data
            // that is a BaseGroupEntity whose own isSuccess is true.
            if (result != null && result.isSuccess()) {
                Object data = result.getData();
                if (data != null && data instanceof BaseGroupEntity) {
                    BaseGroupEntity baseGroupEntity = (BaseGroupEntity) data;
                    SuningLog.d("changeGoupName:" + baseGroupEntity.getReturnMsg());
                    if (baseGroupEntity.isSuccess()) {
                        mGroupNameChangeListener.onChangeSucess();
                        return;
                    }
                }
            }
            // This is reached by a null result, a failed result, data of another type, or an
            // entity reporting failure.
            mGroupNameChangeListener.onChangeFail();
        }
    };
}
