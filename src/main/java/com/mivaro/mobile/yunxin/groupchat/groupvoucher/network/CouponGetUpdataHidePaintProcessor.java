/*
 * Sends a record of a claimed coupon for a group coupon message to the server; no caller is told
 * of the outcome. post ignores calls that lack the message or activity info, and otherwise stores
 * them with the coupon number and starts the request. getRequestBody combines message fields
 * (group, sender, message id and version) with activity fields and the coupon number, and
 * reformats the verification end time first. The reply is parsed as BaseGroupEntity and only
 * written to the log.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class CouponGetUpdataHidePaintProcessor extends BaseGroupJsonTask<BaseGroupEntity> {
    protected static String TAG = "CouponGetUpdataHidePaintProcessor";
    private Context context;
    private MsgEntity mMsgEntity;
    private CouponActInfoEntity mActInfo;
    /**
     * Passed through unchanged, so a null value reaches the request body as is.
     */
    private String couponNo;

    public CouponGetUpdataHidePaintProcessor(Context context) {
        this.context = context;
    }

    public void post(MsgEntity msgEntity, CouponActInfoEntity actInfo, String couponNo) {
        // Rejects before assigning, so a rejected call leaves the fields from any earlier post in
        // place.
        if (null == msgEntity || null == actInfo) {
            return;
        }
        mMsgEntity = msgEntity;
        mActInfo = actInfo;
        this.couponNo = couponNo;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupSendCouponRecordUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        list.add(new BasicNameValuePair("groupId", mMsgEntity.getGroupId()));
        list.add(new BasicNameValuePair("activityId", mActInfo.getActivityId()));
        list.add(new BasicNameValuePair("activityName", mActInfo.getActivityName()));
        list.add(new BasicNameValuePair("sendUserId", mMsgEntity.getFrom()));
        list.add(new BasicNameValuePair("couponNo", couponNo));
        list.add(new BasicNameValuePair("promotionLabel", mActInfo.getPromotionLabel()));
        // The end time is normalised first; see formatVerifyEndTime.
        list.add(new BasicNameValuePair("verifyEndTime", formatVerifyEndTime(mActInfo.getVerifyEndTime())));
        list.add(new BasicNameValuePair("msgId", mMsgEntity.getMsgId()));
        // The message version is sent as its decimal string under the name msgSeq.
        list.add(new BasicNameValuePair("msgSeq", String.valueOf(mMsgEntity.getMsgVersion())));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return list;
    }

    /**
     * Replaces every hyphen with a slash, so a value shaped like "yyyy-MM-dd" becomes
     * "yyyy/MM/dd"; a value without hyphens is returned unchanged, and null or empty input becomes
     * "".
     */
    private String formatVerifyEndTime(String verifyEndTime) {
        if (!TextUtils.isEmpty(verifyEndTime)) {
            if (verifyEndTime.contains("-")) {
                verifyEndTime = verifyEndTime.replace("-", "/");
            }
        } else {
            verifyEndTime = "";
        }
        return verifyEndTime;
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }

    /**
     * Only logs: on success the server's return message, if an entity is present, and otherwise a
     * warning. Since there is no caller listener, no null check is needed.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                // Casts the data directly to the type named by getModuleClass.
                BaseGroupEntity entity = (BaseGroupEntity) result.getData();
                if (null != entity) {
                    SuningLog.w(TAG, "店铺领券埋点：" + entity.getReturnMsg());
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
            }
        }
    };
}
