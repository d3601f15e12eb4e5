/*
 * Requests a group's QR code and reports the parsed QRCodeEntity to a generic GroupResultListener.
 * post stores the group and catalog ids, attaches the inner result listener and runs the task.
 * getRequestBody then sends them along with the current session id. Success needs both a parsed
 * network result and the entity's own isSuccess; every other case ends in onFail with the server
 * message or null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取群二维码
 */
public class GroupQRCodeProcessor extends BaseGroupJsonTask<QRCodeEntity> {
    private Context context;
    private String groupId;
    private String catalogId;
    /**
     * Can be null, in which case every result is ignored.
     */
    private GroupResultListener<QRCodeEntity> mListener;

    private OnResultListener onResultListener = new OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }
            // Null covers no reply, an empty body, a parse failure and transport errors from
            // BaseGroupJsonTask.
            if (result != null && result.isSuccess()) {
                // The cast relies on getModuleClass returning QRCodeEntity.
                QRCodeEntity data = (QRCodeEntity) ((CommonNetResult) result)
                        .getData();
                if (data == null) {
                    mListener.onFail(null);
                    return;
                }
                if (data.isSuccess()) {
                    mListener.onSuccess(data);
                } else {
                    // Only the message is passed on; the server's error code is not handed to the
                    // caller.
                    mListener.onFail(data.getReturnMsg());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                // A null message means the failure has no server text to show.
                mListener.onFail(null);
            }
        }
    };

    public GroupQRCodeProcessor(Context context, GroupResultListener<QRCodeEntity> listener) {
        mListener = listener;
        this.context = context;
    }

    /**
     * @param groupId   群ID
     * @param catalogId 目录ID
     */
    public void post(String groupId, String catalogId) {
        this.groupId = groupId;
        // Sent as given, with no default, unlike the channel in GroupJoinProcessor.
        this.catalogId = catalogId;
        // Attached before execute so the response has a listener to reach.
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The session id comes from ConnectionManager at request-build time.
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("catalogId", catalogId));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupQRCodeUrl();
    }

    @Override
    public Class<QRCodeEntity> getModuleClass() {
        return QRCodeEntity.class;
    }


}
