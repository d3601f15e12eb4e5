/*
 * Abstract RecyclerView item holder that inflates a given layout and offers shared helpers that
 * write a CouponInfo's title, sales count, prices and computed earnings into views. Subclasses
 * supply bindItem and bindData. Every helper takes its Context from itemView. bindEarned and
 * bindShareInfo compute the fee the same way: if the info is usable, the discount amount times the
 * cached alt remark, otherwise the cached alt remark times the store id, both through
 * DecimalUtils.multiplySafely. bindShareInfo also wires a click that routes a logged-out
 * SuningActivity user to login before it tracks and shares.
 */
package com.mivaro.mobile.snsoda.home.viewholder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.math.BigDecimal;

public abstract class GoodsViewHolder extends RecyclerView.ViewHolder {

    public GoodsViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
        // still lets the layout root's XML layout params be applied.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindItem(CouponInfo data, int position);

    public abstract void bindData(CouponInfo data);

    public <T extends View> T findView(@IdRes int id) {
        // The cast is unchecked, so T is whatever the caller assigns to. A mismatched view type
        // fails with ClassCastException at that assignment, not here.
        return (T) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void bindPrice(TextView view, CouponInfo info) {
        view.setText(PriceSpanUtils.createTypeTitle(getContext(), info.getDisplayName(), info.getTitle()));
    }

    public void loadImage2(CustomRoundAngleImageView view, String url) {
        Meteor.with(getContext()).loadImage(url, view);
    }

    public void bindSales(TextView view, CouponInfo info) {
        // Source "99" with a non-empty status uses the has_ping string; every other case uses
        // has_saled. Both turn the remark into a string by concatenation before formatting the
        // count.
        if ("99".equals(info.getSource()) && !TextUtils.isEmpty(info.getStatus())) {
            view.setText(String.format(getContext().getString(R.string.has_ping),
                    CommonUtil.formatSalesCount(info.getRemark() + "", getContext())));
        } else {
            view.setText(String.format(getContext().getString(R.string.has_saled),
                    CommonUtil.formatSalesCount(info.getRemark() + "", getContext())));
        }
    }

    public void setPrice(TextView tv, BigDecimal price) {
        // A null price clears the text, so a recycled view does not keep the previous item's
        // price.
        if (price != null) {
            // This sizes the price text with the 10sp dimen, while setPriceText uses 14sp.
            tv.setText(PriceSpanUtils.createAmountPrice(getContext(), price.toString(), R.dimen.android_public_textsize_10sp));
            CommonUtil.setPriceTypeface(getContext(), tv);
        } else {
            tv.setText("");
        }
    }

    public void setPriceText(TextView tv, String price) {
        tv.setText(PriceSpanUtils.createAmountPrice(getContext(), price, R.dimen.android_public_textsize_14sp));
        CommonUtil.setPriceTypeface(getContext(), tv);
    }

    public void bindEarned(TextView view, CouponInfo info) {
        String fee;
        if (info.isUsable()) {
            // In the usable branch the discount amount must be non-null, because toString is
            // called on it directly.
            fee = DecimalUtils.multiplySafely(info.getDiscountAmount().toString(), info.getCachedAltRemark());
        } else {
            fee = DecimalUtils.multiplySafely(info.getCachedAltRemark(), info.getStoreId());
        }
        view.setText(PriceSpanUtils.createAmountPrice(getContext(), fee, R.dimen.android_public_text_size_16sp));
        CommonUtil.setPriceTypeface(getContext(), view);
    }

    public void bindShareInfo(TextView view, LinearLayout layout, Context context,
                              String commodityCode, int leimu, int position, CouponInfo info) {
        String fee;
        if (info.isUsable()) {
            fee = DecimalUtils.multiplySafely(info.getDiscountAmount().toString(), info.getCachedAltRemark());
        } else {
            fee = DecimalUtils.multiplySafely(info.getCachedAltRemark(), info.getStoreId());
        }
        view.setText(PriceSpanUtils.createEarnPriceSized(getContext(), fee, R.dimen.android_public_textsize_11sp));
        // Only an empty fee or the exact text "0.00" hides the share area. INVISIBLE keeps its
        // space in the row, so the layout does not shift.
        if (TextUtils.isEmpty(fee) || TextUtils.equals(fee, "0.00")) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        CommonUtil.setPriceTypeface(getContext(), view);
        // Each bind installs a new listener that captures this call's context, commodityCode,
        // position and info, replacing the one from the previous item.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login gate only applies when context is a SuningActivity. Any other context
                // goes straight to tracking and sharing.
                if (context instanceof SuningActivity) {
                    if (!((SuningActivity) context).getUserService().isLogin()) {
                        new ActivityNavigator(context).goToLogin();
                        return;
                    }
                }
                // The tracked names are built from the arguments: leimu 3 gives supplier "leimu3",
                // and position 0 gives name "yjfx1", because the position is shifted to be
                // 1-based.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode(commodityCode)
                        .setSupplierCode("leimu" + leimu)
                        .setCommodityName("yjfx" + (position + 1))
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(info.getSubtitle())
                        .setCouponPrice(info.getDescription())
                        .setCommodityPrice(info.getDescription()).build());

                ProductShareManager.getInstance().share(context, info);
            }
        });
    }

    public void bindPingVisibility(TextView view, CouponInfo info) {
        // Short-circuiting checks the discount for null before toString, so a null discount hides
        // the view instead of throwing. The view is also hidden when the discount equals the store
        // id under CommonUtil.isEqualPrice.
        if (!info.isAvailableFor(true) || info.getDiscountAmount() == null ||
                CommonUtil.isEqualPrice(info.getDiscountAmount().toString(), info.getStoreId())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否处于推广期
     */
    public boolean isPopularizable(CouponInfo couponInfo) {
        //未开售不显示赚
        if (!"0".equals(couponInfo.getCode())) {
            return false;
        }
        //没有原价不显示赚
        if (TextUtils.isEmpty(couponInfo.getStoreId())) {
            return false;
        }
        //预估返利为null不显示赚
        if (couponInfo.getDiscountAmount() == null) {
            return false;
        }
        //预估返利为0不显示赚
        if ("0.00".equals(couponInfo.getDiscountAmount().toString())) {
            // This compares the BigDecimal's toString output, so only a zero whose text is exactly
            // "0.00" is rejected here. For example, "0" or "0.0" passes.
            return false;
        }
        //如果最晚生赚时间为false,则不显示赚
        if (couponInfo.getValidDate().equals("false")) {
            return false;
        }
        return true;
    }

}
