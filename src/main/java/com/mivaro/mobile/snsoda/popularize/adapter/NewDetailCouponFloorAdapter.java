/*
 * Shows a coupon floor for the newer product-detail data. It takes a CouponInfo detail coupon, a
 * list-style coupon item, or both, and renders an amount, a validity range and a rule description
 * into commodity_floor_detail_coupon. createViewHolder inflates the layout and stores its three
 * TextViews on this cell. bindViewHolder fills those stored views rather than its holder argument,
 * so creation must come first. bindViewHolder prefers the detail coupon over the item, and
 * formatDate shortens the start and end dates for the validity text.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailNewBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 商品详情：优惠券楼层
 */
public class NewDetailCouponFloorAdapter extends BaseFloorCell<BaseBean> {


    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView detailView; // 优惠券描述
    private TextView priceView; // 优惠券金额
    private TextView timeView; // 使用时间

    /**
     * The detail coupon; when it is non-null it wins over couponItemBean in bindViewHolder.
     */
    private CouponInfo couponBean;
    private HomeCouponItemInfoBean couponItemBean;

    //入口顺序
    private int order;
    private SuningActivity suningActivity;

    /**
     * Either coupon may be null. If both are null, bindViewHolder leaves the inflated views
     * unchanged.
     */
    public NewDetailCouponFloorAdapter(FloorAdapter<BaseFloorCell> adapter, ProductDetailNewBean data,
                                       CouponInfo couponBean, HomeCouponItemInfoBean couponItemBean,
                                       SuningActivity context, int order) {
        super(data);
        this.couponBean = couponBean;
        this.couponItemBean = couponItemBean;
        this.floorAdapter = adapter;
        this.activity = context;
        this.suningActivity = context;
        this.order = order;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // Offset by 200 from order * 1000: order 2 gives 1800, distinct from the 2000 of a floor
        // using order * 1000 with the same order.
        return order * 1000 - 200;

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int layoutResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(layoutResId)}, this, changeQuickRedirect, false, 21844, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // PatchProxy is checked first, then the detail-coupon layout is inflated into a plain
        // FloorViewHolder.
        FloorViewHolder itemHolder = new FloorViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.commodity_floor_detail_coupon,
                        parent, false));
        // The view references live on the cell instance. A second holder created by the same cell
        // retargets them, and later binds then update that newer holder.
        bindCouponViews(itemHolder);
        return itemHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21845, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (couponBean != null) { // 显示详情优惠券
            // Cleared first; only the fully valid path below turns the amount back on.
            priceView.setVisibility(View.GONE);
            // 显示优惠券金额
            if (couponBean.getCouponDetail() != null
                    && (TextUtils.equals("1", couponBean.getCouponDetail().getCouponShowType()) ||
                    TextUtils.equals("2", couponBean.getCouponDetail().getCouponShowType()))) {
                // Needs show type "1" or "2", a coupon value that is non-empty and parses above
                // zero, and a non-empty display text. For example, value "5" with a display text
                // passes, while value "0" or "-1" does not.
                if (TextUtils.isEmpty(couponBean.getCouponDetail().getCouponValue())
                        || CommonUtil.parseDoubleSafe(couponBean.getCouponDetail().getCouponValue()) <= 0
                        || TextUtils.isEmpty(couponBean.getCouponDetail().getDisplayText())) {
                    priceView.setVisibility(View.GONE);
                } else {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(couponBean.getCouponDetail().getDisplayText());
                    // Both dates go through formatDate. The validity line is rewritten only here,
                    // so when the amount is hidden timeView keeps its previous text.
                    timeView.setText("用券时间 " + formatDate(couponBean.getCouponDetail().getCouponStartTime()) + "-" + formatDate(couponBean.getCouponDetail().getCouponEndTime()));
                }
            }
            // 显示优惠券描述
            if (couponBean.getBonusRules() != null
                    && ! TextUtils.isEmpty(couponBean.getBonusRules().getBonusRulesDesc())) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(couponBean.getBonusRules().getBonusRulesDesc());
            } else {
                detailView.setVisibility(View.GONE);
            }
        } else if (couponItemBean != null) { // 显示非详情优惠券
            // Item coupons have no description; the amount is the only thing set here.
            detailView.setVisibility(View.GONE);
            // 显示优惠券金额
            if (TextUtils.equals("1", couponItemBean.getCouponShowType())
                    && ! TextUtils.isEmpty(couponItemBean.getCouponText())) {
                priceView.setVisibility(View.VISIBLE);
                // Coupon text "20" is shown as 20元.
                priceView.setText(couponItemBean.getCouponText() + "元");
            } else {
                priceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定优惠券view
     */
    private void bindCouponViews(FloorViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 21846, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The ids are looked up in commodity_floor_detail_coupon and cast to TextView.
        detailView = (TextView) holder.findView(R.id.tv_coupon_detail);
        priceView = (TextView) holder.findView(R.id.tv_coupon_price);
        timeView = (TextView) holder.findView(R.id.tv_coupon_time);
    }

    /**
     * 时间格式化：yyyy-MM-dd 转为 yyyy.M.d，解析失败返回 null
     */
    private String formatDate(String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 21847, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Stays null unless parsing succeeds.
        String date = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // parse consumes only the leading yyyy-MM-dd part, so any time that follows it is
            // dropped. The formatter uses the default locale and is created per call.
            calendar.setTime(sdf1.parse(time));
            // MONTH is zero-based, hence the +1. Nothing is zero-padded: month 11 and day 09
            // become <year>.11.9.
            date = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
