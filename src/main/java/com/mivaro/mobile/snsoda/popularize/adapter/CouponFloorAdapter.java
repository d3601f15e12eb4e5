/*
 * Shows a coupon floor on the commodity detail page, with an amount, a validity range and a rule
 * description. The constructor stores a detail coupon (CouponDetail), a list-style coupon item, or
 * both. bindViewHolder prefers the detail coupon and falls back to the item. createViewHolder
 * inflates commodity_floor_coupon and caches its three TextViews in fields through
 * bindCouponViews, and bindViewHolder writes only to those fields. formatDate shortens the start
 * and end dates for the validity text.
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
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 商品详情：优惠券楼层
 */
public class CouponFloorAdapter extends BaseFloorCell<BaseBean> {


    /**
     * Consulted first by each method; when the redirect handles a call, its result replaces the
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView detailView; // 优惠券描述
    private TextView priceView; // 优惠券金额
    private TextView timeView; // 使用时间

    private CouponDetail couponBean;
    private HomeCouponItemInfoBean couponItemBean;

    //入口顺序
    private int order;
    private SuningActivity suningActivity;

    public CouponFloorAdapter(FloorAdapter<BaseFloorCell> adapter, ProductDetailBean data,
                              CouponDetail couponBean, HomeCouponItemInfoBean couponItemBean,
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
        // Sits 200 below order * 1000, so for order 3 this floor gets 2800 while an
        // EmptyFloorAdapter built with order 3 gets 3000, and the two view types differ.
        return order * 1000 - 200;

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int layoutResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(layoutResId)}, this, changeQuickRedirect, false, 21837, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        FloorViewHolder itemHolder = new FloorViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.commodity_floor_coupon,
                        parent, false));
        // bindViewHolder writes to these fields, not to its holder argument. So createViewHolder must
        // run before any bind, and the fields always follow the most recently created holder.
        bindCouponViews(itemHolder);
        return itemHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21838, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The detail coupon takes priority. The list-style item is consulted only when couponBean
        // is null, and when both are null the views are left as they are.
        if (couponBean != null) { // 显示详情优惠券
            // Hidden up front, so any path below that does not reach the VISIBLE branch leaves the
            // amount hidden.
            priceView.setVisibility(View.GONE);
            // 显示优惠券金额
            if (couponBean.getCouponDetail() != null
                    && (TextUtils.equals("1", couponBean.getCouponDetail().getCouponShowType()) ||
                    TextUtils.equals("2", couponBean.getCouponDetail().getCouponShowType()))) {
                // The amount shows only when all of these hold: show type "1" or "2", a non-empty
                // coupon value that parses above 0, and a non-empty display text. For example, a
                // value of "0" or an empty display text keeps it hidden. Other show types skip
                // this block entirely.
                if (TextUtils.isEmpty(couponBean.getCouponDetail().getCouponValue())
                        || CommonUtil.parseDoubleSafe(couponBean.getCouponDetail().getCouponValue()) <= 0
                        || TextUtils.isEmpty(couponBean.getCouponDetail().getDisplayText())) {
                    priceView.setVisibility(View.GONE);
                } else {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(couponBean.getCouponDetail().getDisplayText());
                    // The time range is written only together with a visible amount; in every
                    // other case timeView keeps whatever text it already had.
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
            // Item coupons carry no rule description, so that view is hidden. timeView is not
            // touched in this branch.
            detailView.setVisibility(View.GONE);
            // 显示优惠券金额
            if (TextUtils.equals("1", couponItemBean.getCouponShowType())
                    && ! TextUtils.isEmpty(couponItemBean.getCouponText())) {
                priceView.setVisibility(View.VISIBLE);
                // The unit is appended to the raw text, so coupon text "10" shows as 10元.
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
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 21839, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // findView results are cast to TextView, so these ids must be TextViews in
        // commodity_floor_coupon.
        detailView = (TextView) holder.findView(R.id.tv_coupon_detail);
        priceView = (TextView) holder.findView(R.id.tv_coupon_price);
        timeView = (TextView) holder.findView(R.id.tv_coupon_time);
    }

    /**
     * 时间格式化：yyyy-MM-dd 转为 yyyy.M.d，解析失败返回 null
     */
    private String formatDate(String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 21840, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String date = null;
        // A new formatter is created on each call. parse reads from the start of the string and
        // ignores any text after the date, so an input that carries a time after the day also
        // parses.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf1.parse(time));
            // Calendar months count from 0, hence the +1. Fields are not zero-padded, so an input
            // with month 03 and day 07 gives <year>.3.7.
            date = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and date stays null, which is what
            // gets returned.
            e.printStackTrace();
        }
        return date;
    }

}
