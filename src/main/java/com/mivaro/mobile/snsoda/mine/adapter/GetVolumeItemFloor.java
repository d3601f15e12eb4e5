/*
 * Shows one coupon entry of a member-marketing list as a floor cell. Binding takes a
 * GetVolumeItemBean from the cell data and fills in the price, threshold, name, type and receive
 * window. It turns the remaining and total counts into a whole percentage for the progress ring
 * and state text, and styles the button by status "0", "1" or "2". Taps on status "0" go to the
 * listener set through setOnGetVolumeClickListener; taps on "1" ask the hosting
 * MemberMarketingActivity to show its send tab. Data of any other type is passed to dispatchData
 * instead.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleProgressView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.bean.GetVolumeItemBean;
import com.mivaro.mobile.snsoda.mine.ui.MemberMarketingActivity;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetVolumeItemFloor extends BaseFloorCell<BaseBean> {
    /**
     * Redirect target for the PatchProxy.proxy calls; a supported result replaces the method body.
     */
    public static ChangeQuickRedirect PATCH_REDIRECT;
    /**
     * Index given by the caller. The view type is the index times 1000, so index 3 gives 3000 and
     * each distinct index is its own view type.
     */
    private int volumeIndex;

    private OnGetVolumeClickListener clickListener;

    public GetVolumeItemFloor(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> floorAdapter, int volumeIndex) {
        super(data);
        this.activity = activity;
        this.volumeIndex = volumeIndex;
        this.floorAdapter = floorAdapter;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        return volumeIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, PATCH_REDIRECT, false, 19922, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView still adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_market_get_volume_item, parent, false);
        return new FloorViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, PATCH_REDIRECT, false, 19923, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null && data instanceof GetVolumeItemBean) {
            final GetVolumeItemBean item = (GetVolumeItemBean) data;
            // A new VolumeViewHolder is built over the same item view on every bind, so its view
            // lookups and ring colors run each time.
            VolumeViewHolder volumeViewHolder = new VolumeViewHolder(holder.itemView);
            volumeViewHolder.priceView.setText(PriceSpanUtils.createYuanPriceSized(activity, item.getBounsAmount(), R.dimen.android_public_textsize_16sp));
            volumeViewHolder.confidenceView.setText(MessageFormat.format(activity.getString(R.string.member_marketing_full_reduction), item.getBounslimit()));
            volumeViewHolder.nameView.setText(item.getCouponName());
            volumeViewHolder.flagView.setText(item.getCouponType());
            volumeViewHolder.timeView.setText(item.getCouponReceiveStart() + "-" + item.getCouponReceiveEnd());
            // progress is the share still available, and the ring shows 100 minus it, the share
            // already taken. Example: 30 left of 200 gives 15, the ring is set to 85, and the
            // state text is the "last" label plus "15%".
            int progress = calculateProgress(item.getWorkableCount(), item.getCouponSum());
            volumeViewHolder.progressView.setProgress(100 - progress,true);

            // Only statuses "0", "1" and "2" restyle the button; any other status leaves the
            // button as the view already had it.
            if ("0".equals(item.getStatus())) {
                //领
                volumeViewHolder.stateView.setText(activity.getString(R.string.member_marketing_last) + progress + "%");
                volumeViewHolder.getButton.setText(activity.getString(R.string.member_marketing_get_recent));
                volumeViewHolder.getButton.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                volumeViewHolder.getButton.setBackgroundResource(R.drawable.member_market_gradient_tv_bg_1);
                volumeViewHolder.getButton.setEnabled(true);

            } else if ("1".equals(item.getStatus())) {
                //去使用
                volumeViewHolder.stateView.setText(activity.getString(R.string.member_marketing_last) + progress + "%");
                volumeViewHolder.getButton.setText(activity.getString(R.string.member_marketing_to_use));
                volumeViewHolder.getButton.setTextColor(activity.getResources().getColor(R.color.color_ff7815));
                volumeViewHolder.getButton.setBackgroundResource(R.drawable.member_market_gradient_tv_bg_3);
                volumeViewHolder.getButton.setEnabled(true);
            } else if ("2".equals(item.getStatus())) {
                //已领完
                volumeViewHolder.stateView.setText(activity.getString(R.string.member_marketing_get_over));
                volumeViewHolder.getButton.setText(activity.getString(R.string.member_marketing_get_recent));
                volumeViewHolder.getButton.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                volumeViewHolder.getButton.setBackgroundResource(R.drawable.member_market_gradient_tv_bg_2);
                // Status "2" disables the button, and the shared listener below also takes no
                // action for "2".
                volumeViewHolder.getButton.setEnabled(false);
            }

            volumeViewHolder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, PATCH_REDIRECT, false, 19926, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The status is read again at tap time from the same bean, so the tap follows
                    // the bean's current status.
                    if ("0".equals(item.getStatus())) {
                        if (clickListener != null) {
                            clickListener.onGetVolumeClick(item);
                        }
                    } else if ("1".equals(item.getStatus())) {
                        ((MemberMarketingActivity) activity).showSendVolumeTab();
                    }
                }
            });
        } else {
            // Data that is not a GetVolumeItemBean is handed to dispatchData with this cell.
            dispatchData(this);
        }
    }

    /**
     * Returns the remaining percentage from 0 to 100. Non-numeric or empty input, or a total of 0,
     * gives 100. More remaining than the total gives 0. Any other share is floored.
     */
    private int calculateProgress(String workableCount, String total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workableCount, total}, this, PATCH_REDIRECT, false, 19924, new Class[]{String.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (isNumeric(workableCount) && isNumeric(total) && !workableCount.isEmpty() && !total.isEmpty()) {
            if (Integer.valueOf(total) <= 0) {
                return 100;
            }
            float percent = ((float) Integer.valueOf(workableCount) / Integer.valueOf(total)) * 100;
            // A nonzero share under one percent is raised to 1, so a few remaining coupons never
            // show as 0; for example, 1 of 1000 is 0.1 and returns 1.
            if(percent != 0 && percent < 1){
                return 1;
            }
            // FLOOR with no fraction digits drops the decimals, e.g. 199 of 200 is 99.5 and
            // becomes "99", which is then parsed back into an int.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setRoundingMode(RoundingMode.FLOOR);
            if(Integer.valueOf(workableCount) > Integer.valueOf(total)){
                return 0;
            }
            return Integer.valueOf(numberFormat.format(percent));
        } else {
            return 100;
        }
    }

    /**
     * Accepts digits only. The "*" in the pattern also matches the empty string, which is why
     * calculateProgress checks for emptiness separately.
     */
    public boolean isNumeric(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, PATCH_REDIRECT, false, 19925, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public void setOnGetVolumeClickListener(OnGetVolumeClickListener listener) {
        this.clickListener = listener;
    }

    public void release() {

    }

    public interface OnGetVolumeClickListener {
        void onGetVolumeClick(GetVolumeItemBean volume);
    }

    /**
     * Looks up the views of one inflated coupon layout and sets the ring's two gradient colors; as
     * an inner class it uses the outer cell's activity for resources.
     */
    public class VolumeViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView confidenceView;
        private CircleProgressView progressView;
        private TextView stateView;
        private TextView getButton;
        private TextView nameView;
        private TextView flagView;
        private TextView timeView;

        public VolumeViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.tv_volume_price);
            confidenceView = (TextView) itemView.findViewById(R.id.tv_volume_confidence);
            progressView = (CircleProgressView) itemView.findViewById(R.id.cp_volume_progress);
            progressView.setColors(new int[]{activity.getResources().getColor(R.color.color_ffaa33),
                            activity.getResources().getColor(R.color.color_ff3d33)});
            stateView = (TextView) itemView.findViewById(R.id.tv_volume_state);
            getButton = (TextView) itemView.findViewById(R.id.tv_get_volume);
            nameView = (TextView) itemView.findViewById(R.id.tv_volume_name);
            flagView = (TextView) itemView.findViewById(R.id.tv_volume_flag);
            timeView = (TextView) itemView.findViewById(R.id.tv_volume_time);
        }
    }

}
