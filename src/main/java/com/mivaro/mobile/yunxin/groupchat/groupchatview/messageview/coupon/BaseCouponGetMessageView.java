/*
 * Handles taps on a claimable coupon card in a group chat. A tap on the coupon layout is dropped
 * during fast repeat clicks; otherwise it reaches getCoupon, which branches on the coupon state
 * parsed into mActInfo and on mGroupType. Interest groups (type 3) claim through
 * ReceiveGroupCouponProcessor with a device fingerprint, and a risk response opens a captcha whose
 * result re-sends the same request. Other groups claim through CouponUtils.getCouponForEbuy; that
 * result writes the new state into mActInfo, serializes it back into the message content, stores
 * it and refreshes the chat list. A coupon that is already claimed opens the coupon use page
 * instead.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.net.ReceiveGroupCouponProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.network.CouponGetUpdataHidePaintProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.ClickUtils;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import org.json.JSONObject;

/**
 * @Description: 可领取的优惠卷
 */

public abstract class BaseCouponGetMessageView extends BaseGroupCouponMessageView {

    public static final String TAG = "BaseCouponGetMessageView: ";
    /**
     * Passed to every PatchProxy.proxy call in this class. Each method returns early when the
     * proxy reports the call as supported, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseCouponGetMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        // Registered after super.findView(), because that call looks up mCouponLayout. The
        // long-press menu listener set there stays in place next to this click listener.
        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28915, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Drops taps that come too soon after the last one, so a double tap does not send
                // two claim requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                getCoupon();
            }
        });
    }

    private void getCoupon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both mActInfo and mCurConversation must be set; showMessage fills them when the message
        // is bound. The else branch logs "mActInfo is null" even when only mCurConversation is
        // missing.
        if (mActInfo != null && mCurConversation != null) {
            if (CouponUtils.isCanCoupon(mActInfo.getCouponState())) {// 未领取
                if (3 == mGroupType) {// 兴趣群
                    // Stays empty when there is no activity, so the request is still sent, just
                    // without a fingerprint.
                    String mDetect = "";
                    if (mActivity != null) {
                        mDetect = Collector.getInstance().getMMDS(mActivity.getApplication(), Collector.SCENE.VOUCHER);
                    }
                    // validateResult is empty on the first attempt. Only the captcha retry in
                    // showPuzzleDialog passes a real value.
                    getInterestCoupon(context, mMessage, mActInfo, mDetect, "");

                    // 打优惠券bigindex点
                    if (currentMember != null) {
                        // Point 18 records a claim tap. The use-page branch below records 19 for
                        // the same group, catalog and activity.
                        InterestGroupHidePointUtils.couponClickHidePoints(18, currentMember.getGroupId(), mCurConversation.getGroupCatalogId(), mActInfo.getActivityId());
                    }
                } else {// 易购
                    // "5181" is passed through unchanged to CouponUtils as the group source.
                    getCouponForEbuy("5181");
                    // 领取点击上报
                    if (currentMember != null) {
                        // Keys and values are parallel lists split by "$@$". For example, the
                        // sixth key, activitycode, pairs with the sixth value,
                        // mActInfo.getActivityId().
                        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$shopid$@$groupid$@$activitycode",
                                "14311$@$1431102$@$10$@$" + mActInfo.getCompanyCode() + "$@$" + currentMember.getGroupId() + "$@$" + mActInfo.getActivityId());
                    }
                }
            } else if (CouponUtils.hasGetCoupon(mActInfo.getCouponState())) {// 已领取
                if (3 == mGroupType) {// 兴趣群
                    // Interest groups open the use page by coupon rule id, while other groups use
                    // the activity id.
                    CouponUtils.goCouponUsePage(mActivity.that, mActInfo.getCouponRuleId());
                    // 打优惠券已用bigindex点
                    if (currentMember != null) {
                        InterestGroupHidePointUtils.couponClickHidePoints(19, currentMember.getGroupId(), mCurConversation.getGroupCatalogId(), mActInfo.getActivityId());
                    }
                } else {// 易购
                    CouponUtils.goCouponUsePage(mActivity.that, mActInfo.getActivityId());
                }
            } else {
                // Reached for a state that is neither claimable nor claimed, such as sold out. The
                // tap then only logs.
                SuningLog.d(TAG, " no coupon");
            }
        } else {
            SuningLog.d(TAG, "mActInfo is null");
        }
    }

    /**
     * 易购环境优惠券领取操作
     */
    private void getCouponForEbuy(String groupSource) {
        if (PatchProxy.proxy(new Object[]{groupSource}, this, changeQuickRedirect, false, 28908, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // A null result does nothing at all: no toast, no state change and no refresh.
        CouponUtils.getCouponForEbuy(mActInfo.getActivityId(), mActInfo.getActivitySecretKey(), mActivity, groupSource, new CouponView.OnGetCouponCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(GetEbuyCouponResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 28916,
                        new Class[]{GetEbuyCouponResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result != null) {
                    String resultCode = result.getResultCode();
                    // Success order: report the coupon number, save state "1", refresh so the card
                    // rebinds from the rewritten content, then toast.
                    if ("0".equals(resultCode)) {// 领取成功
                        // 更新打点
                        updataHidePaint(result);
                        // 优惠券领取成功，更改数据库消息状态
                        saveGetCouponMsgEntity("1");
                        // 刷新聊天界面，更新列表
                        mPresenter.refreshChatFragment();
                        mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                        SuningLog.d(TAG, "易购领券成功-> ");
                    } else if ("4".equals(resultCode) || "4003".equals(resultCode)) {// 券已抢光
                        // 更改数据库消息状态
                        saveGetCouponMsgEntity("2");
                        mPresenter.refreshChatFragment();
                        mActivity.displayToast("好遗憾，券被抢光了！");
                        SuningLog.d(TAG, "易购领券失败-> " + result.getResultMsg());
                        SuningLog.d(TAG, "易购领券失败手机号-> " + result.getMobileNum());
                        doCouponGetFailStatistics(mActivity, result);
                    } else {// 其它异常
                        // Any other code leaves the stored state unchanged and does not refresh,
                        // so the user can tap and try again.
                        mActivity.displayToast("领取失败，请重试~");
                        doCouponGetFailStatistics(mActivity, result);
                    }
                }
            }
        });
    }

    /**
     * 优惠券领取失败异常统计
     *
     * @param mActivity 上下文环境
     * @param result    接口业务返回数据
     */
    private void doCouponGetFailStatistics(SuningBaseActivity mActivity,
                                           GetEbuyCouponResult result) {
        if (PatchProxy.proxy(new Object[]{mActivity, result}, this, changeQuickRedirect, false, 28909,
                new Class[]{SuningBaseActivity.class, GetEbuyCouponResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the failure log code from "coupon" and the result code and reports it under the
        // group chat page name. Callers only pass a non-null result.
        LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity,
                "云信群聊页面", "", LogStatisticsUtils.getLogCode("coupon", result.getResultCode()), result.getResultMsg(), getClass());
    }

    /**
     * 更新打点
     */
    private void updataHidePaint(GetEbuyCouponResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 28910,
                new Class[]{GetEbuyCouponResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The coupon number comes from the raw response JSON. The follow-up report is posted only
        // when that number is non-empty, but it is logged in either case.
        JSONObject object = result.getResponseObject();
        if (object != null) {
            String couponNo = object.optString("couponNo");
            if (!TextUtils.isEmpty(couponNo)) {
                new CouponGetUpdataHidePaintProcessor(mActivity).post(mMessage, mActInfo, couponNo);
            }
            SuningLog.i(TAG, "couponNo is value: " + couponNo);
        }
    }

    /**
     * 领券网络操作结果，成功情况下，更改数据库消息状态
     *
     * @param status 修改后的状态
     */
    private void saveGetCouponMsgEntity(String status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 28911, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Changes the mActInfo shared with the base class, then serializes the whole entity. The
        // message content is the same JSON that showMessage parses, so the next bind reads the new
        // state.
        if (mMessage != null && mActInfo != null) {
            // 修改优惠券已领取
            mActInfo.setCouponState(status);
            String content = "";
            try {
                // 把对象转换为字符串
                Gson gson = new Gson();
                content = gson.toJson(mActInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 修改消息缓存，达到修改状态的目的
            mMessage.setMsgContent(content);
            // setMsgContent changes only the in-memory message. This database write keeps the
            // state when the conversation is loaded again.
            YXGroupChatDataBaseManager.updateGroupMessageContent(context, mMessage, content);
        }
    }

    /**
     * 领取优惠券网络请求(兴趣群)
     */
    private void getInterestCoupon(Context context, MsgEntity model, CouponActInfoEntity mActInfo,
                                   String mDetect, String validateResult) {
        if (PatchProxy.proxy(new Object[]{context, model, mActInfo, mDetect, validateResult}, this, changeQuickRedirect, false, 28912,
                new Class[]{Context.class, MsgEntity.class, CouponActInfoEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loading view shown here is hidden again in each of the four callbacks: onSuccess,
        // onFail, onComplete and onRisk.
        displayInnerLoading();
        new ReceiveGroupCouponProcessor(context, new ReceiveGroupCouponProcessor.GroupResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String groupId) {
                if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 28917,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideInnerLoading();
                if (mPresenter != null) {
                    // The string passed to onSuccess is shown directly as the toast text.
                    mPresenter.displayToast(groupId);
                }
            }

            @Override
            public void onFail(String groupId) {
                if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 28918,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideInnerLoading();
                if (mPresenter != null) {
                    // An empty failure string falls back to the generic retry message.
                    if (TextUtils.isEmpty(groupId)) {
                        mPresenter.displayToast("领取失败，请重试~");
                    } else {
                        mPresenter.displayToast(groupId);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28919, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideInnerLoading();
                if (mPresenter != null) {
                    // On this path the view writes no coupon state itself. It only refreshes the
                    // chat list so the card rebinds.
                    mPresenter.refreshChatFragment();
                }
            }

            @Override
            public void onRisk(String appId) {
                if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 28920,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideInnerLoading();
                // Carries the original arguments along so the captcha retry repeats exactly this
                // request.
                showPuzzleDialog(appId, context, model, mActInfo, mDetect);
            }
        }).post(model, mActInfo, mDetect, validateResult);
    }

    /**
     * 领取优惠券被风控拦截时，弹出拼图验证码，校验通过后重新领取
     */
    private void showPuzzleDialog(String appId, final Context context, final MsgEntity model,
                                  final CouponActInfoEntity mActInfo, final String mDetect) {
        if (PatchProxy.proxy(new Object[]{appId, context, model, mActInfo, mDetect}, this, changeQuickRedirect, false, 28913,
                new Class[]{String.class, Context.class, MsgEntity.class, CouponActInfoEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With an empty appId no captcha appears and the claim is not retried; the loading view
        // was already hidden.
        if (!TextUtils.isEmpty(appId)) {
            String env = YunxinChatConfig.getInstance(context).getEnv().getString();
            SnCaptchaApp.getInstance().init(context, appId, 0, 0, env);
            SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void snDialogReady() {

                }

                @Override
                public void snDialogOnError() {

                }

                @Override
                public void snDialogSuccess() {

                }

                @Override
                public void snDialogClose() {

                }

                @Override
                public void snGetDialogResult(String validateResult) {
                    if (PatchProxy.proxy(new Object[]{validateResult}, this, changeQuickRedirect, false, 28921,
                            new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only this callback acts; the other listener methods are empty. The retry
                    // goes back through getInterestCoupon, so another risk response shows the
                    // captcha again.
                    getInterestCoupon(context, model, mActInfo, mDetect, validateResult);
                }

                @Override
                public void snCancelDialog() {

                }
            });
        }
    }

    /**
     * 默认头像资源
     */
    @Override
    public int getDefaultHeaderRes() {
        // Returns the proxy's value when supported. Otherwise it uses the head resource of
        // mBaseView, or the built-in default contact drawable when mBaseView is null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28914, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        }
        return R.drawable.icon_default_contact_head;
    }
}
