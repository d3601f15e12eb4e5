/*
 * Shows a one-row coupon card inside a vlayout page from the CouponInfo supplied through
 * setCouponInfo. The bind step checks availability and either fills the card's title and usage
 * period or hides the card. Dates arrive as yyyy-MM-dd strings, and formatDate rewrites them as
 * year.month.day for the period text.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 轻松购---优惠券adapter
 */

public class EasyBuyCouponAdapter extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * Template for each item's layout params: full width, wrapping height. Each bind copies it
     * into a new instance.
     */
    private VirtualLayoutManager.LayoutParams itemLayoutParams;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CouponViewHolder instances.
        bindCouponHolder((CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    public EasyBuyCouponAdapter(Context context) {
        this.context = context;
        itemLayoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper(0);
    }

    public CouponViewHolder createCouponHolder(ViewGroup parent, int viewType) {
        View dataView = LayoutInflater.from(context).inflate(R.layout.easy_buy_good_coupon_item, parent, false);
        return new CouponViewHolder(dataView);
    }

    public void bindCouponHolder(CouponViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(itemLayoutParams));

        // With no info set, nothing is bound beyond the layout params.
        if (couponInfo != null) {
            // An available coupon shows its title in the price field and a period running from
            // getCouponDate to getCouponSource. Otherwise the whole card is hidden.
            if (couponInfo.isAvailableFor(false)) {
                holder.priceText.setText(couponInfo.getCouponTitle());
                holder.detailText.setVisibility(View.GONE);
                holder.timeText.setText("用券时间 " + formatDate(couponInfo.getCouponDate()) + "-" + formatDate(couponInfo.getCouponSource()));
            } else {
                holder.couponLayout.setVisibility(View.GONE);
            }
        } else {
            return;
        }
    }

    public void setCouponInfo(CouponInfo info) {
        couponInfo = info;
        // Rebinds the single row with the new info. Passing null makes later binds skip the
        // content.
        notifyDataSetChanged();
    }

    //时间格式化
    private String formatDate(String date) {
        // Parses the input as yyyy-MM-dd and rebuilds it without zero padding, so a month field of
        // 03 becomes 3. One is added to Calendar.MONTH because it counts from 0. Returns null when
        // parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = null;
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(date));
            dateString = cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    @Override
    public int getItemCount() {
        // Exactly one row, the coupon card.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the types used by the sibling banner and goods adapters.
        return 5;
    }

    private CouponInfo couponInfo;


    class CouponViewHolder extends PlainViewHolder {

        public TextView detailText;
        public TextView priceText;
        public TextView timeText;
        public LinearLayout newCouponLayout;
        public ConstraintLayout couponLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.tv_coupon_detail);
            priceText = itemView.findViewById(R.id.tv_coupon_price);
            timeText = itemView.findViewById(R.id.tv_coupon_time);
            newCouponLayout = itemView.findViewById(R.id.new_coupon_layout);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
        }

    }
}
