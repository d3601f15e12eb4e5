/*
 * Floor cell that shows one coupon card. createViewHolder inflates the coupon layout, and
 * bindViewHolder fills it from a FloorCouponBean: it sets the card size and margins, then picks
 * background, icon and text offsets by grade. Grade "1" counts as a new-user coupon with no icon;
 * any other grade shows the icon. A tap passes the grade to the listener set through
 * setOnCouponClickListener. If the data is not a FloorCouponBean, the cell is handed to the
 * adapter through dispatchData.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorCouponBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

/**
 * 优惠券楼层
 */
public class FloorCoupon extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read when the card is tapped, not when it is bound, so a listener set after binding still
     * receives clicks.
     */
    private onCouponClickListener clickListener;
    /**
     * Only input to getViewType; it is not assigned in this class, so it stays 0 unless set
     * elsewhere.
     */
    private int floorIndex;

    /**
     * Starts with null data, which bindViewHolder sends down the dispatchData path.
     */
    protected FloorCoupon() {
        super(null);
    }

    public interface onCouponClickListener {
        public void onClick(String couponGrade);
    }

    public void setOnCouponClickListener(onCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType() {
        // Example: floorIndex 3 gives view type 3000; with floorIndex 0 the type is 0.
        return this.floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 17996, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated with a null parent, so the root view gets no layout params from a parent;
        // bindViewHolder sets the card's params itself.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_coupon, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17997, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else if (this.data != null && (this.data instanceof FloorCouponBean)) {
            final FloorCouponBean couponBean = (FloorCouponBean) this.data;
            RelativeLayout layout = (RelativeLayout) holder.itemView.findViewById(R.id.layout_floor_coupon);
            ImageView bgIv = (ImageView) holder.itemView.findViewById(R.id.iv_floor_coupon_bg);
            TextView couponTip = (TextView) holder.itemView.findViewById(R.id.tv_coupon_limit);
            View couponLine = holder.itemView.findViewById(R.id.couon_line);
            TextView couponTv = (TextView) holder.itemView.findViewById(R.id.tv_floor_coupon_get);
            CircleImageView iconIv = (CircleImageView) holder.itemView.findViewById(R.id.iv_floor_coupon_img);
            // -1 is MATCH_PARENT: the card fills the width, is 70dp tall and has 10dp margins on
            // each side. activity must be non-null here.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_70dp));
            layoutParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
            layoutParams.rightMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
            if (layout != null) {
                layout.setLayoutParams(layoutParams);
            }
            // couponTip, couponLine, couponTv and iconIv are dereferenced without null checks, so
            // the layout must contain all of them.
            CommonUtil.setBold(couponTip);
            CommonUtil.setBold(couponTv);
            couponTip.setText(couponBean.getUseLimit());
            // TextUtils.equals treats a null grade as not equal, so a null grade gets the non-new
            // layout.
            boolean isNew = TextUtils.equals(couponBean.getGrade(), "1");
            // Set in both branches, so a recycled holder never keeps offsets from an earlier
            // grade.
            applyMargins(couponTip, couponLine, couponTv, isNew);
            // New coupon: new-coupon background and no icon.
            if (isNew) {
                Meteor.with(this.activity).loadImage(couponBean.getNewCouponBgUrl(), bgIv);
                iconIv.setVisibility(View.GONE);
            } else {
                Meteor.with(this.activity).loadImage(couponBean.getGradeCouponBgUrl(), bgIv);
                iconIv.setVisibility(View.VISIBLE);
                Meteor.with(this.activity).loadImage(couponBean.getImgUrl(), iconIv, R.mipmap.icon_default_img);
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
                iconParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_58dp);
                iconIv.setLayoutParams(iconParams);
            }
            // A new listener is set on each bind, so a recycled view reports the grade of the bean
            // bound last.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17999, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    } else if (FloorCoupon.this.clickListener != null) {
                        FloorCoupon.this.clickListener.onClick(couponBean.getGrade());
                    }
                }
            });
        } else {
            // Non-coupon or null data: the adapter gets this cell 500 ms later, if floorAdapter is
            // set.
            dispatchData(this);
        }
    }

    /**
     * Gives the limit text, divider and get-coupon text one shared left margin: 134dp for a new
     * coupon, 127dp otherwise.
     */
    private void applyMargins(TextView couponTip, View couponLine, TextView couponTv, boolean isNew) {
        if (PatchProxy.proxy(new Object[]{couponTip, couponLine, couponTv, new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17998, new Class[]{TextView.class, View.class, TextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) couponTip.getLayoutParams();
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) couponLine.getLayoutParams();
        RelativeLayout.LayoutParams couponParams = (RelativeLayout.LayoutParams) couponTv.getLayoutParams();
        if (isNew) {
            tipParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
            lineParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
            couponParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        } else {
            tipParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_127dp);
            lineParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_127dp);
            couponParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_127dp);
        }
        // Params are set again so each view lays out with its changed margin.
        couponTip.setLayoutParams(tipParams);
        couponLine.setLayoutParams(lineParams);
        couponTv.setLayoutParams(couponParams);
    }

    @Override
    public void getItemView() {
    }

    @Override
    public void onRefresh3() {
    }
}
