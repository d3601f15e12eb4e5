/*
 * Binds a coupon message card in a group chat. findView looks up the card widgets and opens the
 * message menu on long press. showMessage parses the message content JSON into mActInfo, which
 * subclasses read when the card is tapped. Discount coupons (preferential type "2") show their
 * value in the symbol slot followed by 折, while others show ¥ followed by the value. setGroupType
 * must be called before binding because mGroupType gates the exposure point. Menu, cancel, delete
 * and avatar actions hand off to the base class's execute methods.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

public abstract class BaseGroupCouponMessageView extends BaseGroupStateMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parsed again on each bind. Subclasses change its state and serialize it back into the
     * message content.
     */
    protected CouponActInfoEntity mActInfo;
    /**
     * Protected so that a subclass can attach its own click handling after findView.
     */
    protected View mCouponLayout;
    private View mUnClickLayerView;
    private TextView mCouponText;
    private TextView mCouponGetText;
    private TextView mCouponValue;
    private TextView mSymbolTV;
    private TextView mCouponName;
    private TextView mCouponRule;
    private TextView mTvName;
    private TextView mTvRole;
    /**
     * The sender resolved in showMessage. Both avatar click handlers use it.
     */
    private GroupMemberEntity mMessageFrom;

    /**
     * 用于区分是普通群还是兴趣群
     */
    protected int mGroupType;

    public BaseGroupCouponMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read during showMessage and by subclasses, so it must be set before the message is bound.
     */
    public void setGroupType(int type) {
        mGroupType = type;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
        mSymbolTV = findViewById(R.id.symbol_TV);
        mCouponText = findViewById(R.id.couponText);
        mCouponGetText = findViewById(R.id.couponGetText);
        mCouponValue = findViewById(R.id.couponValue);
        mCouponName = findViewById(R.id.couponName);
        mCouponRule = findViewById(R.id.couponRule);
        mCouponLayout = findViewById(R.id.couponLayout);
        mUnClickLayerView = findViewById(R.id.unClickLayerView);
        // Returns true to consume the long press, so no click follows it.
        mCouponLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28930, new Class[]{View.class},
                        Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                showMenu();
                return true;
            }
        });
    }

    /**
     * 加载优惠券
     */
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity session, List<MsgEntity> messages, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msg, session, messages, position}, this, changeQuickRedirect, false, 28923,
                new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msg, session, messages, position);

        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }

        mMessageFrom = handleNameAndAvatar(msg, mTvName, mTvRole, mHeaderView);

        // Needs both msg and mCurConversation. If either is null, nothing below runs and the
        // widgets keep their earlier text.
        if (msg != null && mCurConversation != null) {
            String content = msg.getMsgContent();
            try {
                Gson gson = new Gson();
                mActInfo = gson.fromJson(content, CouponActInfoEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mActInfo != null) {
                // Discount example: value "8.5" shows "8.5" in large text in the symbol slot and
                // "折" after it. A voucher instead shows "¥" at 18 sp and the value at the large
                // pixel size.
                if ("2".equals(mActInfo.getPreferentialType())) {// 打折劵
                    int discountSize = getResources().getDimensionPixelSize(R.dimen.yx_android_public_text_size_50px);
                    mSymbolTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountSize);
                    mSymbolTV.setText(mActInfo.getCouponValue());
                    mCouponValue.setText("折");
                } else {// 抵用券
                    mSymbolTV.setText("¥");
                    mSymbolTV.setTextSize(18);
                    int discountSize = getResources().getDimensionPixelSize(R.dimen.yx_android_public_text_size_50px);
                    mCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountSize);
                    mCouponValue.setText(mActInfo.getCouponValue());
                }
                mCouponName.setText(mActInfo.getPromotionLabel());
                mCouponRule.setText(generateRuleText(mActInfo.getCouponType(), mActInfo.getCouponRuleName()));

                // 设置优惠券领取状态
                CouponUtils.setCouponText(mUnClickLayerView, mCouponText, mCouponGetText, mActInfo.getCouponState());
            }

            // 优惠券曝光打点，每条消息只打一次
            if (!msg.isExposeured() && 2 == mGroupType) {
                // Runs only when mGroupType is 2. The flag set on the message entity keeps later
                // rebinds of the same message from reporting again.
                InterestGroupHidePointUtils.exposureHidePoints(10, msg.getGroupId(), mCurConversation.getGroupCatalogId());
                msg.setExposeured(true);
            }
        }

    }

    /**
     * 生成规则说明
     *
     * @param couponType 如：【全品类】
     * @param rule       如：限购买使用
     */
    private CharSequence generateRuleText(String couponType, String rule) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponType, rule}, this, changeQuickRedirect, false, 28924,
                new Class[]{String.class, String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // Example: type "全品类" and rule "限购买使用" give "[全品类]限购买使用", with only the rule part
        // coloured. If both are empty, an empty builder is returned.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(couponType)) {
            builder.append("[");
            builder.append(couponType);
            builder.append("]");
        }

        if (!TextUtils.isEmpty(rule)) {
            int startPos = builder.length();
            builder.append(rule);
            int endPos = builder.length();
            // Colours exactly the rule text with a constant colour. INCLUSIVE_EXCLUSIVE also
            // extends the span to text inserted at its start.
            builder.setSpan(new ForegroundColorSpan(-15724528), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28925, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Returns null when no message is bound. Server messages get only item 1; other messages
        // get {2, 1} when MessageUtils allows the cancel option, else {1}.
        if (null != mMessage) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            } else {
                return new int[]{1};
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28926, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeCancelMsg();
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeDeleteMsg();
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeClickAvatar(mMessageFrom);
    }

    /**
     * 群聊头像长按点击事件
     */
    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Avatar long press acts only for messages that isServerMsg reports as server-sent.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }
}
