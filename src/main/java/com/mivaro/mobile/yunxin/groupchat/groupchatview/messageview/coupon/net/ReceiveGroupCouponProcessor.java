/*
 * Sends a request to claim a group coupon and turns the server's error code into listener
 * callbacks and a saved coupon state. post stores the message, the activity info, the detect value
 * and the token in fields, then attaches onResultListener and calls execute. getUrl and
 * getRequestBody read those fields when the task builds the request, so post must run first. The
 * result callback takes a CouponGetEntity out of the CommonNetResult and passes its error code and
 * ticket to analysisGetCouponResult. On success or sold-out, that method writes the new coupon
 * state back into the chat message as Gson JSON and into the group chat database.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  领取群优惠券
 */
public class ReceiveGroupCouponProcessor extends BaseGroupJsonTask<CouponGetEntity> {
    protected static String TAG = "CouponGetProcessor";
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns early (with the proxied result where it has one) instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Set only by post; both this and mActInfo must be non-null for a request to be sent and for
     * saveGetCouponMsgEntity to write anything.
     */
    private MsgEntity mMsgEntity;
    private CouponActInfoEntity mActInfo;
    private GroupResultListener mListener;
    /**
     * Both stored by post: detect is always put in the form, while token is added only when
     * non-empty.
     */
    private String detect;
    private String token;

    /**
     * onComplete follows only onSuccess and the sold-out onFail; the generic failure, the null
     * failures from the network callback and onRisk are not followed by onComplete.
     */
    public interface GroupResultListener {
        void onComplete();

        void onSuccess(String s);

        void onFail(String s);

        void onRisk(String s);
    }

    /**
     * The context is later used to read the request URL from YunxinChatConfig and to update the
     * stored group message.
     */
    public ReceiveGroupCouponProcessor(Context context, GroupResultListener listener) {
        mListener = listener;
        this.context = context;
    }

    // 解析优惠券的结果
    public void analysisGetCouponResult(String errorCode, String ticket) {
        if (PatchProxy.proxy(new Object[]{errorCode, ticket}, this, changeQuickRedirect, false, 28931, new Class[]{String.class, String.class}, Void.TYPE).isSupported) return;
        // Maps the code as follows: "0" saves state "1" and reports success, "5" or "7" save state
        // "2" and report sold out, "10" or "12" hand the ticket to onRisk without saving, and
        // anything else, including null, reports a retryable failure without saving.
        if ("0".equals(errorCode)) {  //领券成功
            saveGetCouponMsgEntity("1");
            mListener.onSuccess("领取成功,请前往\"我的优惠券\"查看");
            mListener.onComplete();
        } else if ("5".equals(errorCode) || "7".equals(errorCode)) {// 优惠券不足
            saveGetCouponMsgEntity("2");
            mListener.onFail("好遗憾，券被抢光了！");
            mListener.onComplete();
        } else if ("10".equals(errorCode) || "12".equals(errorCode)) {//风控
            mListener.onRisk(ticket);
        } else {
            mListener.onFail("领取失败，请重试~");
        }
    }

    // 保存优惠券领取的信息的的本地，并根据优惠券的结果来更新优惠券所展示的信息
    private void saveGetCouponMsgEntity(String state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 28932, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Returns silently when post has not supplied both entities, but the caller still notifies
        // the listener afterwards.
        if (mMsgEntity == null || mActInfo == null) {
            return;
        }
        // The whole activity info is re-serialised with the new state, so the in-memory message
        // and the database row get the same JSON string.
        mActInfo.setCouponState(state);
        String content = new Gson().toJson(mActInfo);
        mMsgEntity.setMsgContent(content);
        YXGroupChatDataBaseManager.updateGroupMessageContent(context, mMsgEntity, content);
    }

    // 领取优惠券的网络请求
    public void post(MsgEntity msgEntity, CouponActInfoEntity actInfo, String detect, String token) {
        if (PatchProxy.proxy(new Object[]{msgEntity, actInfo, detect, token}, this, changeQuickRedirect, false, 28933, new Class[]{MsgEntity.class, CouponActInfoEntity.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        // The fields are assigned before the null check, so a call with a null argument still
        // replaces the values from an earlier call even though no request is sent.
        this.mMsgEntity = msgEntity;
        this.mActInfo = actInfo;
        this.detect = detect;
        this.token = token;

        if (mMsgEntity == null || mActInfo == null) {
            return;
        }
        // The result listener is attached on every call, just before execute, so the callback
        // below handles this request's response.
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public String getUrl() {// 重写领取优惠券的链接
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28934, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return YunxinChatConfig.getInstance(context).getReceiveGroupCouponUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {// 获取优惠券的网络请求体
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28935, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Builds the form from the fields set in post: groupId and couponPuber come from the
        // message (its group and its sender), and the activity id, secret key and coupon type come
        // from the activity info.
        List<NameValuePair> formData = new ArrayList<>();
        formData.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));

        formData.add(new BasicNameValuePair("groupId", mMsgEntity.getGroupId()));
        formData.add(new BasicNameValuePair("couponPuber", mMsgEntity.getFrom()));
        formData.add(new BasicNameValuePair("activityId", mActInfo.getActivityId()));
        formData.add(new BasicNameValuePair("activitySecretKey", mActInfo.getActivitySecretKey()));
        formData.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        formData.add(new BasicNameValuePair("detect", detect));
        formData.add(new BasicNameValuePair("channel", "MOBILE"));//渠道信息MOBILE：手机
        formData.add(new BasicNameValuePair("ticketChannel", mActInfo.getCouponType()));
        formData.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        formData.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        formData.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        // The token is optional; when it is empty, the form simply has no token entry.
        if (!TextUtils.isEmpty(token)) {
            formData.add(new BasicNameValuePair("token", token));
        }
        return formData;
    }

    @Override
    public Class<CouponGetEntity> getModuleClass() {// 返回优惠券的实体类
        return CouponGetEntity.class;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {// 群优惠券领取的网络请求回调
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 28936, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // Without a listener, the response is dropped and no coupon state is saved.
            if (mListener == null) {
                return;
            }

            // A missing or unsuccessful result yields onFail(null) without onComplete and leaves
            // the stored coupon state unchanged.
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.onFail(null);
                return;
            }
            // Assumes the result is a CommonNetResult whose data was parsed as the CouponGetEntity
            // class that getModuleClass returns.
            CouponGetEntity itemEntity = (CouponGetEntity) ((CommonNetResult) result).getData();
            if (itemEntity == null) {
                mListener.onFail(null);
                return;
            }
            analysisGetCouponResult(itemEntity.getErrorCode(), itemEntity.getTicket());
        }
    };

    @Override
    public int getMethod() {
        return 0;
    }
}
