/*
 * Shows a single grade-coupon picture floor whose whole row is tappable. bindViewHolder loads the
 * picture from the bean's URL. It then sets a click listener. The listener sends logged-out users
 * to login. For logged-in users it records two click statistics and opens the grade coupon page,
 * passing couponGrade in a Bundle.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.GradeCouponCMSBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Description 等级优惠卷模块
 */
public class GradeCouponPicCell extends BaseFloorCell<BaseBean> {
    /**
     * Static hook consulted by every PatchProxy.proxy call here, including the one inside the
     * click listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int floorType;
    /**
     * Passed through unchanged under the Bundle key "couponGrade" when the page is opened.
     */
    private String couponGrade;

    public GradeCouponPicCell(BaseBean data, SuningActivity activity, int floorType, String couponGrade) {
        super(data);
        this.floorType = floorType;
        this.activity = activity;
        this.couponGrade = couponGrade;
    }

    @Override
    public void getItemView() {}

    @Override
    public int getViewType() {
        // View type is the floor type times 1000, for example 7000 for floorType 7.
        return 1000 * floorType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 18007, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies the root's layout params and leaves
        // attaching to the RecyclerView.
        return new FloorViewHolder(inflater.inflate(R.layout.floor_grade_coupon_pic, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect,
                false, 18008, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The data must be a GradeCouponCMSBean, since the cast throws for any other BaseBean
        // subtype; null data simply ends binding.
        GradeCouponCMSBean dataBean = (GradeCouponCMSBean)data;
        if (dataBean == null) {
            return;
        }
        ImageView image = (ImageView) viewHolder.itemView.findViewById(R.id.iv_grade_coupon_pic);
        // With an empty URL no load is started and the ImageView is left as it is.
        if (!TextUtils.isEmpty(dataBean.getImgUrl())) {
            Meteor.with(activity).loadImage(dataBean.getImgUrl(), image);
        }
        // A new listener replaces the previous one on every bind, so it always reads this cell's
        // activity and couponGrade.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, this refers to the listener object, while
                // changeQuickRedirect resolves to the outer class's static field.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                        18009, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The login check runs at click time, not at bind time, so a user who logs in
                // afterwards gets the coupon path on the next tap.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new ActivityNavigator(activity).goToLogin();
                } else {
                    StatisticsTools.setClickEvent("100018002");
                    StatisticsUtil.trackClickWithShop("A7Cml", "jx", "lq", "", "");
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("couponGrade", couponGrade);
                    new ActivityNavigator(activity).goToHomeGradeCoupon(dataBundle);
                }
            }
        });
    }
}
