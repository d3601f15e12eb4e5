/*
 * Checks a scanned group QR string with the server and sorts the reply into three callbacks: a
 * valid code, a code the server reports as nonexistent, or any other failure. post stores the
 * string, attaches the inner result listener and runs the task. getRequestBody sends it with the
 * session id and the app code. A valid reply passes the whole QRCodeVerifyEntity on, so the caller
 * can read membership, group info and join conditions.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeVerifyEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群二维码校验加入条件
 */
public class GroupQRCodeVerifyProcessor extends BaseGroupJsonTask<QRCodeVerifyEntity> {
    private Context context;
    private String groupQR;
    private OnQRCodeVerifyListener mListener;

    /**
     * Decides among the three callbacks: isSuccess first, then errorCode "100", and anything else,
     * null results included, goes to onFail.
     */
    private OnResultListener onResultListener = new OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // With no listener the reply is dropped.
            if (mListener == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                // The cast relies on getModuleClass returning QRCodeVerifyEntity.
                QRCodeVerifyEntity data = (QRCodeVerifyEntity) ((CommonNetResult) result)
                        .getData();
                if (data == null) {
                    mListener.onFail(null);
                    return;
                }
                // Checked before the invalid-code test, so a reply with errorCode "0" never
                // reaches onQRCodeInvalid.
                if (data.isSuccess()) {
                    mListener.onQRCodeInEffect(data);
                } else if (QRCodeVerifyEntity.QR_CODE_INVALID.equals(data.getErrorCode())) {
                    mListener.onQRCodeInvalid(data.getReturnMsg());
                } else {
                    mListener.onFail(data.getReturnMsg());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                // Network errors, empty bodies and parse failures all end here with a null
                // message.
                mListener.onFail(null);
            }
        }
    };

    public GroupQRCodeVerifyProcessor(Context context, OnQRCodeVerifyListener listener) {
        mListener = listener;
        this.context = context;
    }

    /**
     * 校验群二维码
     *
     * @param groupQR 云信群码
     */
    public void post(String groupQR) {
        // Sent exactly as given; post does no check on empty or null values.
        this.groupQR = groupQR;
        // The listener must be attached before execute for the reply to be delivered.
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupQR", groupQR));
        // The app code is read from YunXinConfig when the request body is built.
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getVerifyGroupQRCodeUrl();
    }

    @Override
    public Class<QRCodeVerifyEntity> getModuleClass() {
        return QRCodeVerifyEntity.class;
    }

    /**
     * Exactly one of these methods is called for each reply, and only when a listener was given to
     * the constructor.
     */
    public interface OnQRCodeVerifyListener {

        /**
         * 不存在的群二维码
         *
         * @param errorMsg
         */
        void onQRCodeInvalid(String errorMsg);

        /**
         * 群二维码生效
         *
         * @param data
         */
        void onQRCodeInEffect(QRCodeVerifyEntity data);

        /**
         * 请求失败
         *
         * @param errorMsg
         */
        void onFail(String errorMsg);
    }
}
