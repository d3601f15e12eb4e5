/*
 * Fetches the details of one coupon activity and passes them to the caller's listener. post stores
 * the activity id, registers the private result listener and starts the task, while getUrl,
 * getRequestBody and getModuleClass supply the endpoint, the form fields and the reply type
 * (CouponDetailEntity). The result callback checks both the transport result and the entity's own
 * success flag, then reports either the entity's ActDetail or a failure message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupResultListener;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponDetailEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券详情
 *
 */
public class CouponDetailProcessor extends BaseGroupJsonTask<CouponDetailEntity> {

    /**
     * May be null, in which case replies are dropped without logging.
     */
    private GroupResultListener<CouponDetailEntity.ActDetail> mListener;
    private Context context;
    private String activityId;

    public CouponDetailProcessor(Context context, GroupResultListener<CouponDetailEntity.ActDetail> listener) {
        mListener = listener;
        this.context = context;
    }

    public void post(String activityId) {

        // Must be stored before execute, because getRequestBody reads this field when the request
        // is built; each call also re-registers the same result listener.
        this.activityId = activityId;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public Class<CouponDetailEntity> getModuleClass() {
        return CouponDetailEntity.class;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCouponDetailUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The session id is read at request-building time, so it reflects the connection state
        // then, not when the processor was created.
        list.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        list.add(new BasicNameValuePair("activityId", activityId));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return list;
    }

    /**
     * Reaches onFail in three ways: transport failure (logged, null message), missing data (null
     * message) and an entity that reports failure (its returnMsg). So a null message means the
     * reply never carried a usable entity.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }

            if (result != null && result.isSuccess()) {
                // The cast assumes the result wraps the type named by getModuleClass.
                CouponDetailEntity couponDetail = ((CommonNetResult<CouponDetailEntity>) result).getData();
                if (couponDetail == null) {
                    mListener.onFail(null);
                    return;
                }
                if (couponDetail.isSuccess()) {
                    mListener.onSuccess(couponDetail.getActDetail());
                } else {
                    mListener.onFail(couponDetail.getReturnMsg());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.onFail(null);
            }
        }
    };

}
