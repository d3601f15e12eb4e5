/*
 * Queries a group's live room over HTTP for the live tab. A caller sets an
 * OnYXQueryLiveTabListener, then calls post, which stores the session, live and group ids that
 * getRequestBody sends, registers the result callback and executes the task at the live query URL
 * from YunxinChatConfig. The callback turns the parsed LiveTabEntity into succeed, or into failed
 * with the server message or null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 tab：查询直播间信息
 */
public class YXQueryLiveProcessor extends BaseGroupJsonTask<LiveTabEntity> {

    private Context context;
    private String sessionId;
    private String liveId;
    private String groupId;
    private OnYXQueryLiveTabListener mListener;

    /**
     * A single callback object is reused for every post. It reads mListener when the result
     * arrives, so a listener set after post but before the answer still gets it.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }
            // A null result, an unsuccessful network result or missing data all collapse to a null
            // entity and failed(null); only a parsed entity whose own isSuccess is true reaches
            // succeed.
            LiveTabEntity entity = result != null && result.isSuccess() ? (LiveTabEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                mListener.succeed(entity);
            } else {
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public YXQueryLiveProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnYXQueryLiveTabListener listener) {
        mListener = listener;
    }

    /**
     * The fields are stored before execute because getRequestBody reads them.
     */
    public void post(String sessionId, String liveId, String groupId) {
        this.sessionId = sessionId;
        this.liveId = liveId;
        this.groupId = groupId;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("liveId", liveId));
        params.add(new BasicNameValuePair("groupId", groupId));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryGroupLiveUrl();
    }

    @Override
    public Class<LiveTabEntity> getModuleClass() {
        return LiveTabEntity.class;
    }

    public interface OnYXQueryLiveTabListener {
        void succeed(LiveTabEntity entity);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
