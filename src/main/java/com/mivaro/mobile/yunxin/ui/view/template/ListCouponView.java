/*
 * Shows one coupon as a list row with price, rules text, type tag, end date and up to three
 * buttons. setData fills the texts and keeps the entity, setBtnStatus picks which buttons are
 * visible, and setBtnCallBack sets the listener. A click forwards the kept entity to the matching
 * callback method. The buttons do nothing until setData has received a non-null entity and
 * setBtnCallBack a non-null callback, in either order.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

//列表样式优惠券，展示金额、使用范围、有效期及底部button
public class ListCouponView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ListCouponView";

    private TextView mPriceTagLeft;
    private TextView mPriceTagRight;
    private TextView mPriceTv;
    private TextView mPriceDesTv;

    private TextView mTypeTv;
    private TextView mContentTv;
    private TextView mEndTimeTv;

    private TextView mUseTv;
    private TextView mSendTv;
    private TextView mReceiveTv;

    private CouponSelectCallBack mCouponSelectCallBack;
    /**
     * Set by setData, null included, and handed unchanged to the callback on each click.
     */
    private Template2MsgEntity.CouponObj mCouponEntity;

    public ListCouponView(Context context) {
        this(context, null);
    }

    public ListCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33831, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with this view as the root, so the layout's children attach here directly and
        // the returned view is this one. No addView is needed, and findViewById searches these
        // children.
        View couponView = LayoutInflater.from(context).inflate(R.layout.item_list_coupon_view, this);
        mPriceTagLeft = (TextView) couponView.findViewById(R.id.price_tag_left);
        mPriceTagRight = (TextView) couponView.findViewById(R.id.price_tag_right);
        mPriceTv = (TextView) couponView.findViewById(R.id.price_tv);
        mPriceDesTv = (TextView) couponView.findViewById(R.id.price_des_tv);
        mTypeTv = (TextView) couponView.findViewById(R.id.type_tv);
        mContentTv = (TextView) couponView.findViewById(R.id.content_tv);
        mEndTimeTv = (TextView) couponView.findViewById(R.id.end_time_tv);
        mUseTv = (TextView) couponView.findViewById(R.id.use_tv);
        mSendTv = (TextView) couponView.findViewById(R.id.send_tv);
        mReceiveTv = (TextView) couponView.findViewById(R.id.receive_tv);
        // All three buttons share onClick, which tells them apart by view id.
        mUseTv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mReceiveTv.setOnClickListener(this);
    }

    public void setData(Template2MsgEntity.CouponObj couponEntity) {
        if (PatchProxy.proxy(new Object[]{couponEntity}, this, changeQuickRedirect, false, 33832, new Class[]{Template2MsgEntity.CouponObj.class}, Void.TYPE).isSupported) {
            return;
        }
        mCouponEntity = couponEntity;
        // A null entity is still stored, but the texts are left as they were.
        if (couponEntity != null) {
            // The price is always written at size 27. Show type "2" then puts 折 on the right
            // instead of ￥ on the left, so a value 8 reads 8折.
            StringUtils.setPriceTextView(getContext(), mPriceTv, 27, couponEntity.getCouponValue());
            if ("2".equals(couponEntity.getCouponShowType())) {//折扣
                ViewUtils.setViewText(mPriceTagLeft, "");
                ViewUtils.setViewText(mPriceTagRight, "折");
            } else {
                ViewUtils.setViewText(mPriceTagLeft, "￥");
                ViewUtils.setViewText(mPriceTagRight, "");
            }
            ViewUtils.setViewText(mPriceDesTv, couponEntity.getCouponRulesName());
            // The type name is wrapped in brackets, so a name X shows as [X]; the content line is
            // always cleared.
            ViewUtils.setViewText(mTypeTv, "[" + CouponUtils.getCouponName(couponEntity.getCouponTypeNumber()) + "]");
            ViewUtils.setViewText(mContentTv, "");
            ViewUtils.setViewText(mEndTimeTv, getContext().getString(R.string.coupon_dead_time, couponEntity.getCouponEndTime()));
        }
    }

    public void setBtnStatus(final String style) {
        if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 33833, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // BTN_STYLE_1 shows the use and send buttons, BTN_STYLE_2 shows only the receive button,
        // and any other value hides all three. A null style also hides them, because equals is
        // called on the constant.
        if (IBUTTONSTYLE.BTN_STYLE_1.equals(style)) {
            ViewUtils.setViewVisibility(mUseTv, VISIBLE);
            ViewUtils.setViewVisibility(mSendTv, VISIBLE);
            ViewUtils.setViewVisibility(mReceiveTv, GONE);
        } else if (IBUTTONSTYLE.BTN_STYLE_2.equals(style)) {
            ViewUtils.setViewVisibility(mUseTv, GONE);
            ViewUtils.setViewVisibility(mSendTv, GONE);
            ViewUtils.setViewVisibility(mReceiveTv, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mUseTv, GONE);
            ViewUtils.setViewVisibility(mSendTv, GONE);
            ViewUtils.setViewVisibility(mReceiveTv, GONE);
        }
    }

    /**
     * Not routed through PatchProxy; passing null makes every button click do nothing.
     */
    public void setBtnCallBack(CouponSelectCallBack callBack) {
        mCouponSelectCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33834, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are dropped until both the listener and an entity are set.
        if (mCouponSelectCallBack == null || mCouponEntity == null) return;
        int id = v.getId();
        if (id == R.id.use_tv) {
            mCouponSelectCallBack.onUseCoupon(mCouponEntity);
        } else if (id == R.id.send_tv) {
            mCouponSelectCallBack.onSendCoupon(mCouponEntity);
        } else if (id == R.id.receive_tv) {
            mCouponSelectCallBack.onReceiveCoupon(mCouponEntity);
        }
    }

    /**
     * Each method receives the entity last passed to setData.
     */
    public interface CouponSelectCallBack {
        void onUseCoupon(Template2MsgEntity.CouponObj couponEntity);

        void onSendCoupon(Template2MsgEntity.CouponObj couponEntity);

        void onReceiveCoupon(Template2MsgEntity.CouponObj couponEntity);
    }

    /**
     * String values recognised by setBtnStatus; any other string hides all buttons.
     */
    public interface IBUTTONSTYLE {
        String BTN_STYLE_1 = "show_use_send";
        String BTN_STYLE_2 = "show_only_receive";
    }
}
