/*
 * Shows one coupon inside a chat message and starts claiming or using it. The constructors inflate
 * a fixed layout and cache its child views. One of the init overloads then fills those views from
 * either a Template2MsgEntity.CouponObj or a CouponActInfoEntity, choosing between a discount look
 * and a price look. Only the CouponActInfoEntity overload stores its data in mActInfo, which
 * getCoupon(act, callback) reads later, so that init must run first; the other getCoupon overload
 * takes the message entity directly. Claiming, opening the use page and setting the status texts
 * are all handed to CouponUtils.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

public class CouponView extends LinearLayout {
    /**
     * Static hook read by every PatchProxy.proxy call below. When the returned result reports
     * isSupported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CouponView";

    protected View mCouponLayout;
    private TextView mSymbolTV;
    private TextView mCouponValue;
    private TextView mCouponName;
    private TextView mCouponRule;
    private TextView mCouponDate;
    private TextView mCouponText;
    private TextView mCouponGetText;
    private TextView mCouponDeadTime;
    private RelativeLayout mCouponIconLayout;
    private View mUnClickLayerView;
    /**
     * Holds the last value given to init(CouponActInfoEntity), null included; getCoupon(act,
     * callback) reads it and only logs when it is null.
     */
    private CouponActInfoEntity mActInfo;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33822, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so the layout root's layout_ attributes are not turned into
        // LayoutParams; addView below attaches it with this LinearLayout's default params.
        View couponView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_coupon_view, null);
        mCouponLayout = couponView.findViewById(R.id.couponLayout);
        mSymbolTV = (TextView) couponView.findViewById(R.id.symbol_TV);
        mCouponValue = (TextView) couponView.findViewById(R.id.couponValue);
        mCouponName = (TextView) couponView.findViewById(R.id.couponName);
        mCouponRule = (TextView) couponView.findViewById(R.id.couponRule);
        mCouponText = (TextView) couponView.findViewById(R.id.couponText);
        mCouponGetText = (TextView) couponView.findViewById(R.id.couponGetText);
        mCouponDeadTime = (TextView) couponView.findViewById(R.id.couponDeadTime);
        mUnClickLayerView = couponView.findViewById(R.id.unClickLayerView);
        mCouponIconLayout = (RelativeLayout) couponView.findViewById(R.id.couponIconLayout);
        this.addView(couponView);
    }

    public void init(Template2MsgEntity.CouponObj couponEntity) {
        if (PatchProxy.proxy(new Object[]{couponEntity}, this, changeQuickRedirect, false, 33823, new Class[]{Template2MsgEntity.CouponObj.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shorthand that always shows the status area mCouponIconLayout and updates its texts.
        init(couponEntity, true);
    }

    public void init(Template2MsgEntity.CouponObj couponEntity, boolean isShowCouponButton) {
        if (PatchProxy.proxy(new Object[]{couponEntity, new Byte(isShowCouponButton ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33824, new Class[]{Template2MsgEntity.CouponObj.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity leaves every view showing whatever it showed before; nothing is cleared.
        if (couponEntity != null) {
            // Show type "2" is a discount: the number goes large into mSymbolTV and 折 follows it,
            // so a value "8" reads 8折. Any other type, null included, shows ¥ followed by the
            // value, which StringUtils.setPriceTextView formats at size 24.
            if ("2".equals(couponEntity.getCouponShowType())) {//折扣
                mSymbolTV.setTextSize(24);
                mSymbolTV.setText(couponEntity.getCouponValue());
                mCouponValue.setTextSize(15);
                mCouponValue.setText("折");
            } else {
                mSymbolTV.setTextSize(15);
                mSymbolTV.setText("¥");
                mCouponValue.setTextSize(15);
                StringUtils.setPriceTextView(getContext(), mCouponValue, 24, couponEntity.getCouponValue());
            }
            // With no coupon name, the name line is blanked and the rule line is built from the
            // type name and the rules name. With a name, the rules name moves to the name line and
            // the coupon name goes into the rule line, with a different int argument passed to
            // generateRuleText.
            if (TextUtils.isEmpty(couponEntity.getCouponName())) {
                mCouponName.setText("");
                mCouponRule.setText(CouponUtils.generateRuleText(CouponUtils.getCouponName(couponEntity.getCouponTypeNumber()),
                        couponEntity.getCouponRulesName(), 0xFFFF5500));
            } else {
                mCouponName.setText(couponEntity.getCouponRulesName());
                mCouponRule.setText(CouponUtils.generateRuleText(CouponUtils.getCouponName(couponEntity.getCouponTypeNumber()),
                        couponEntity.getCouponName(), 0xFF101010));
            }
            mCouponRule.setSingleLine();
            // Fills the coupon_dead_time format string with the end time exactly as the entity
            // gives it, then makes sure the line is shown.
            mCouponDeadTime.setText(getContext().getString(R.string.coupon_dead_time, couponEntity.getCouponEndTime()));
            mCouponDeadTime.setVisibility(VISIBLE);
            // When false, the whole status area is hidden and setCouponText is not called, so the
            // status texts keep their earlier values.
            if (isShowCouponButton) {
                ViewUtils.setViewVisibility(mCouponIconLayout, VISIBLE);
                //标记优惠券已被领取
                CouponUtils.setCouponText(mUnClickLayerView, mCouponText, mCouponGetText, couponEntity.getCouponStatus());
            } else {
                ViewUtils.setViewVisibility(mCouponIconLayout, GONE);
            }
        }
    }

    public void init(CouponActInfoEntity actInfo) {
        if (PatchProxy.proxy(new Object[]{actInfo}, this, changeQuickRedirect, false, 33825, new Class[]{CouponActInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the null check, so passing null also clears the data that getCoupon(act,
        // callback) depends on.
        mActInfo = actInfo;
        // Unlike the message overload, this one never changes mCouponIconLayout's visibility and
        // always updates the status texts. A status area hidden by an earlier init(entity, false)
        // therefore stays hidden.
        if (actInfo != null) {
            // Same layout choice as the message overload, keyed on the preferential type instead
            // of the show type.
            if ("2".equals(actInfo.getPreferentialType())) {//折扣
                mSymbolTV.setTextSize(24);
                mSymbolTV.setText(actInfo.getCouponValue());
                mCouponValue.setTextSize(15);
                mCouponValue.setText("折");
            } else {
                mSymbolTV.setTextSize(15);
                mSymbolTV.setText("¥");
                mCouponValue.setTextSize(15);
                StringUtils.setPriceTextView(getContext(), mCouponValue, 24, actInfo.getCouponValue());
            }
            String couponTypeName = actInfo.getCouponType();
            String rule = actInfo.getCouponRuleName();
            // Here the promotion label decides the layout. Without it, the rule line combines the
            // type name and the rule name. With it, the rule name moves to the name line and the
            // label goes into the rule line.
            if (TextUtils.isEmpty(actInfo.getPromotionLabel())) {
                mCouponName.setText("");
                mCouponRule.setText(CouponUtils.generateRuleText(couponTypeName, rule, 0xFFFF5500));
            } else {
                mCouponName.setText(rule);
                mCouponRule.setText(CouponUtils.generateRuleText(couponTypeName, actInfo.getPromotionLabel(), 0xFF101010));
            }
            mCouponRule.setSingleLine();
            mCouponDeadTime.setText(getContext().getString(R.string.coupon_dead_time, actInfo.getCouponEndTime()));
            mCouponDeadTime.setVisibility(VISIBLE);
            //标记优惠券已被领取
            CouponUtils.setCouponText(mUnClickLayerView, mCouponText, mCouponGetText, actInfo.getCouponState());
        }
    }

    /**
     * 领取优惠券
     */
    public void getCoupon(SuningBaseActivity act, OnGetCouponCallback callback) {
        if (PatchProxy.proxy(new Object[]{act, callback}, this, changeQuickRedirect, false, 33826, new Class[]{SuningBaseActivity.class, OnGetCouponCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Works only on data stored by init(CouponActInfoEntity); if that was never called, or was
        // called with null, the call just logs.
        if (mActInfo == null) {
            SuningLog.d(TAG, "mActInfo is null");
            return;
        }
        // The coupon state picks the action. A claimable state starts a request with the activity
        // id and secret key, passing the activity and callback on to CouponUtils. An
        // already-claimed state opens the use page for that activity. Any other state only logs.
        if (CouponUtils.isCanCoupon(mActInfo.getCouponState())) {
            CouponUtils.getCommonCoupon(mActInfo.getActivityId(), mActInfo.getActivitySecretKey(), act, callback);
        } else if (CouponUtils.hasGetCoupon(mActInfo.getCouponState())) {
            CouponUtils.goCouponUsePage(getContext(), mActInfo.getActivityId());
        } else {
            SuningLog.d(TAG, " no coupon");
        }
    }

    /**
     * Same three-way choice as the overload above, but driven by the given message entity's status
     * and activity key; it neither reads nor changes mActInfo.
     */
    public void getCoupon(Template2MsgEntity.CouponObj msgEntity, SuningBaseActivity act, OnGetCouponCallback callback) {
        if (PatchProxy.proxy(new Object[]{msgEntity, act, callback}, this, changeQuickRedirect, false, 33827, new Class[]{Template2MsgEntity.CouponObj.class, SuningBaseActivity.class, OnGetCouponCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (msgEntity == null) {
            SuningLog.d(TAG, "mActInfo is null");
            return;
        }
        if (CouponUtils.isCanCoupon(msgEntity.getCouponStatus())) {
            CouponUtils.getCommonCoupon(msgEntity.getActivityId(), msgEntity.getActivityKey(), act, callback);
        } else if (CouponUtils.hasGetCoupon(msgEntity.getCouponStatus())) {
            CouponUtils.goCouponUsePage(getContext(), msgEntity.getActivityId());
        } else {
            SuningLog.d(TAG, " no coupon");
        }
    }


    /**
     * Only passed on to CouponUtils.getCommonCoupon here; this view never calls onResult itself.
     */
    public interface OnGetCouponCallback {
        void onResult(GetEbuyCouponResult result);
    }
}
