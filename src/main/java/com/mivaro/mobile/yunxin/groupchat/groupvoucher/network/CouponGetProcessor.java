/*
 * Claims a coupon from a group coupon message, reports the outcome through its own
 * GroupResultListener, and rewrites the stored message to show the coupon's new state. post
 * records the message, activity info and optional token, and starts the request only when the
 * message and activity info are both non-null. The form fields come from those values plus session
 * and device data. The reply is parsed as CouponGetEntity, and its error code goes to
 * analysisGetCouponResult, which chooses between success, sold out, risk check and generic
 * failure.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponGetEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券领取
 *
 */
public class CouponGetProcessor extends BaseGroupJsonTask<CouponGetEntity> {

    /**
     * Resolves to the nested GroupResultListener declared below, which adds onComplete and onRisk
     * to the success and failure callbacks.
     */
    private GroupResultListener mListener;
    private Context context;
    private MsgEntity mMsgEntity;
    private CouponActInfoEntity mActInfo;
    private String mToken;
    protected static String TAG = "CouponGetProcessor";

    public CouponGetProcessor(Context context, GroupResultListener listener) {
        mListener = listener;
        this.context = context;
    }

    /**
     * The fields are assigned even when the guard then skips the request; in that case no request
     * is sent and the listener is never called.
     */
    public void post(MsgEntity msgEntity, CouponActInfoEntity actInfo, String token) {
        mMsgEntity = msgEntity;
        mActInfo = actInfo;
        mToken = token;
        if (null != mMsgEntity && null !=mActInfo) {
            setOnResultListener(onResultListener);
            execute();
        }
    }
    /**
     * Case by case: "0" saves state "1", then calls onSuccess and onComplete; "5" or "7" saves
     * state "2", then calls onFail and onComplete; "10" or "12" only calls onRisk with the ticket,
     * so no state is saved and onComplete is not called; any other code, null included, gives
     * onFail alone. Comparing with the literal first keeps a null code from throwing.
     */
    public void analysisGetCouponResult(String errorCode, String ticket) {
        if ("0".equals(errorCode)) {
            saveGetCouponMsgEntity("1");

            // 领取成功
            mListener.onSuccess("领取成功,请前往\"我的优惠券\"查看");
            mListener.onComplete();
        }
        else if ("5".equals(errorCode) || "7".equals(errorCode)) {
            saveGetCouponMsgEntity("2");

            // 领取失败，优惠券领取完
            mListener.onFail("好遗憾，券被抢光了！");
            mListener.onComplete();
        } else if ("10".equals(errorCode) || "12".equals(errorCode)) {
            // 风控校验
            mListener.onRisk(ticket);
        } else {
            // 领取失败
            mListener.onFail("领取失败，请重试~");
        }
    }

    /**
     * Sets the coupon state on the activity info, serializes the whole info with Gson, and writes
     * that JSON both into the in-memory message and to the group message store, so both hold the
     * same content. The null guard is repeated because this path is reachable through the public
     * analysisGetCouponResult without post.
     */
    private void saveGetCouponMsgEntity(String state) {
        if (null != mMsgEntity && null != mActInfo) {
            mActInfo.setCouponState(state);
            String couponResult = new Gson().toJson(mActInfo);
            mMsgEntity.setMsgContent(couponResult);
            YXGroupChatDataBaseManager.updateGroupMessageContent(context, mMsgEntity, couponResult);
        }
    }
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCouponGetUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        // Dereferences mMsgEntity and mActInfo directly and relies on the null guard in post.
        list.add(new BasicNameValuePair("groupId", mMsgEntity.getGroupId()));
        list.add(new BasicNameValuePair("couponPuber", mMsgEntity.getFrom()));
        list.add(new BasicNameValuePair("activityId", mActInfo.getActivityId()));
        list.add(new BasicNameValuePair("activitySecretKey", mActInfo.getActivitySecretKey()));
        list.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        list.add(new BasicNameValuePair("detect", ""));
        list.add(new BasicNameValuePair("channel", "MOBILE"));
        list.add(new BasicNameValuePair("ticketChannel", mActInfo.getCouponType()));
        list.add(new BasicNameValuePair("appCode", mActInfo.getAppCode()));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        // The token field is omitted entirely when the token is null or empty, rather than sent
        // blank.
        if(!TextUtils.isEmpty(mToken)) {
            list.add(new BasicNameValuePair("token", mToken));
        }
        return list;
    }

    @Override
    public Class<CouponGetEntity> getModuleClass() {
        return CouponGetEntity.class;
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // A null listener drops the reply; unlike analysisGetCouponResult, this path checks
            // for one.
            if (mListener == null) {
                return;
            }

            // Transport failure and missing data both call onFail(null) without onComplete, the
            // same way the generic failure code does.
            if (result != null && result.isSuccess()) {
                CouponGetEntity entity = ((CommonNetResult<CouponGetEntity>) result).getData();
                if (entity == null) {
                    mListener.onFail(null);
                    return;
                }
                analysisGetCouponResult(entity.getErrorCode(), entity.getTicket());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.onFail(null);
            }
        }
    };

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }

    /**
     * onComplete follows only the success and sold-out outcomes; callers waiting for it will not
     * get it after onRisk or a generic failure.
     */
    public interface GroupResultListener {

        void onSuccess(String result);

        void onComplete();

        /**
         * 风控校验
         *
         */
        void onRisk(String ticket);

        void onFail(String msg);
    }

}
