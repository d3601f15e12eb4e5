/*
 * Shows a coupon message. showMessage parses the message content as JSON into a coupon object and
 * passes it to the CouponView found by findView. A long press on that view opens the message menu,
 * whose single item depends on the message, the fragment and the chat type. The crown icon from
 * the base state view is always hidden here. Subclasses supply the layout through getLayoutId, and
 * that layout must contain coupon_view.
 */
package com.mivaro.mobile.yunxin.ui.view.message.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import java.util.List;

/**
 * @Description : 优惠券状态消息显示
 */
public class BaseCouponMessageView extends BaseStateMessageView {

    /**
     * Set by showMessage. If parsing throws, it keeps the coupon from the previous bind; if Gson
     * returns null, as it does for empty content, nothing is drawn.
     */
    protected Template2MsgEntity.CouponObj mActInfo;
    private CouponView mCouponView;

    public BaseCouponMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();
        mCouponView = findViewById(R.id.coupon_view);
        // Returning true consumes the long press, so the menu opens from the coupon area without
        // passing the event on.
        mCouponView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });
    }

    @Override
    public int[] getMenuItems() {
        // Always a single item: 2 only inside the chat fragment when MessageUtils allows the
        // cancel option and the chat type is "1", otherwise 1. It returns null while no message is
        // bound.
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{
                            2
                    };
                }
                return new int[]{
                        1
                };
            }
            return new int[]{
                    1
            };
        }
        return null;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntityList, int pos) {
        super.showMessage(activity, msgEntity, conversationEntity, msgEntityList, pos);
        // The crown is hidden on every bind, because this view is reused across messages.
        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }
        if (msgEntity != null) {
            String msgContent = msgEntity.getMsgContent();
            try {
                mActInfo = new Gson().fromJson(msgContent, Template2MsgEntity.CouponObj.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null coupon leaves the CouponView showing whatever it last displayed.
            if (mActInfo != null) {
                mCouponView.init(mActInfo, false);
            }
        }
    }

    private void onCouponClick() {
        mCouponView.getCoupon(mActivity, new CouponView.OnGetCouponCallback() {
            @Override
            public void onResult(GetEbuyCouponResult getEbuyCouponResult) {
                String resultCode = getEbuyCouponResult.getResultCode();
                if ("0".equals(resultCode)) {
                    mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                } else if ("4".equals(resultCode) || "4003".equals(resultCode)) {
                    mActivity.displayToast("好遗憾，券被抢光了！");
                } else {
                    mActivity.displayToast(getEbuyCouponResult.getResultMsg());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Zero here means no layout; concrete subclasses override this with a real layout id.
        return 0;
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }
}
