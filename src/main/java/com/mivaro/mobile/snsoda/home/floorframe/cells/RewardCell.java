/*
 * Renders a reward floor cell in one of two layouts chosen by rewardStyle. Style 1 inflates the
 * progress layout and runs a per-second countdown to the reward's end time. Style 2 shows a
 * pending or settled label derived from the accounting time. Every bind wraps the item view in a
 * RewardViewHolder, fills image, title and date range from the RewardBean, and sets a click
 * handler that logs an event and routes the URL. Both onRefresh3 and updateCountDown cancel any
 * running timer first, so at most one countdown per cell writes to views.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.login.LoginStatistics;
import com.mivaro.mobile.login.statistics.LoginEventBuilder;
import com.mivaro.mobile.login.util.TimeFormatUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.bean.RewardBean;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 奖励楼层
 * 样式1显示倒计时，样式2显示结算状态
 */

public class RewardCell extends BaseFloorCell<BaseBean> {

    /**
     * Robust hook passed to each PatchProxy.proxy call. A patch that reports isSupported replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A value of 1 selects the countdown layout and timer, and 2 enables the accounting label. Any
     * other value gets the plain layout with neither.
     */
    protected int rewardStyle;
    /**
     * Tick period in milliseconds, so onTick runs about once per second.
     */
    private final long tickInterval = 1000;
    /**
     * This is one timer per cell. Each bind that has time left starts a fresh one for the bound
     * holder, and onRefresh3 cancels and clears it.
     */
    CountDownTimer countDownTimer;

    public RewardCell(Activity mActivity, BaseBean mData, int type) {
        super(mData);
        this.activity = mActivity;
        this.data = mData;
        this.rewardStyle = type;
        Log.d("YunXinConfig", "状态值构造器"+type);
    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18266, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Only style 1 inflates the progress layout, and every other style uses item_reward.
        if (1 == rewardStyle) {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_progress, parent, false));
        } else {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18267, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Data that is not a RewardBean goes to dispatchData instead of being bound.
        if (this.data == null || !(this.data instanceof RewardBean)) {
            dispatchData(this);
        } else {
            // A new wrapper looks up the child views by id on every bind.
            RewardViewHolder itemHolder = new RewardViewHolder(holder.itemView);
            final RewardBean des = (RewardBean) this.data;
            Log.d("YunXinConfig", "状态值楼层加载标识"+rewardStyle);
            if (1 == rewardStyle) {
                itemHolder.countDownLayout.setVisibility(View.VISIBLE);
                // Only style 1 shows the countdown block and starts the timer.
                updateCountDown(itemHolder, des);
            }
            // Image, title and date text are each set only when their source field is present.
            if (!TextUtils.isEmpty(des.getImageUrl())) {
                Meteor.with(activity).loadImage(des.getImageUrl(), itemHolder.venueImage, R.mipmap.icon_default_img);
            }

            if (!TextUtils.isEmpty(des.getMemo())) {
                itemHolder.titleText.setText(des.getMemo());
            }

            // A positive remaining time means the accounting time is still ahead, shown as "待结算",
            // while zero or past shows "已结算". Styles other than 2, or an empty accounting time,
            // hide the label.
            if (!TextUtils.isEmpty(des.getAccountingTime())&&2 == rewardStyle) {
                itemHolder.accountingTimeText.setVisibility(View.VISIBLE);
                if (DateUtils.getRemainingMillis(des.getAccountingTime()) > 0) {
                    itemHolder.accountingTimeText.setText("待结算");
                } else {
                    itemHolder.accountingTimeText.setText("已结算");
                }
            } else {
                itemHolder.accountingTimeText.setVisibility(View.GONE);
            }
            // Both dates must be present. They are parsed as yyyy-MM-dd, shown as yyyy.MM.dd and
            // joined by "~" after the activity-time prefix. A parse failure only prints the stack
            // trace and leaves timeText as it was.
            if (!TextUtils.isEmpty(des.getStartTime()) && !TextUtils.isEmpty(des.getEndTime())) {
                try {
                    Date dateStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(des.getStartTime());
                    Date dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(des.getEndTime());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                    String startTime = formatter.format(dateStart);
                    String endTime = formatter.format(dateEnd);
                    itemHolder.timeText.setText(activity.getResources().getString(R.string.reward_activity_time) + startTime + "~" + endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // Captured as final for the click handler, along with position.
            final String url = des.getUrl();
            /**
             * 点击事件
             */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18270, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoginEventBuilder builder = new LoginEventBuilder();
                    // The element id joins "event", the bound position and "1", so position 3
                    // gives "event31".
                    LoginStatistics.onClickEvent(builder.setPageId("APrhOOaAAA").setModuleId("list").setElementId("event" + position + "1").build());
                    // Without a URL the click is only logged.
                    if(!TextUtils.isEmpty(url)){
                        PageRouterUtils.homeBtnForward(url);
                    }
                }
            });


        }


    }

    @Override
    public void onRefresh3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling and clearing the timer stops ticks from writing into views of a holder that
        // is no longer bound.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    @Override
    public int getViewType() {
        // Both styles report the same view type.
        return 1;
    }

    private void updateCountDown(final RewardViewHolder holder, final RewardBean item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 18269, new Class[]{RewardViewHolder.class, RewardBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(String.valueOf(item.getEndTime()))) {
            return;
        }
        // Remaining milliseconds until the end time. Zero or a negative value shows the completed
        // text straight away instead of starting a timer.
        long diff = DateUtils.getRemainingMillis(item.getEndTime());
        // Stops a timer that is still writing into an earlier holder before a new one is made for
        // this holder.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (diff > 0) {
            // Any earlier timer was cancelled above, so a new one writes into the holder of this
            // bind.
            if (null == countDownTimer) {
                countDownTimer = new CountDownTimer(diff, tickInterval) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 18271, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Splits the remaining time into units. For example, 90061000 ms is 90061
                        // s, giving 90061 / 86400 = 1 day, (90061 / 3600 = 25) % 24 = 1 hour, 1501
                        // % 60 = 1 minute and 1 second.
                        long secondLong = millisUntilFinished / 1000;
                        long day = secondLong / (24 * 60 * 60);
                        long hour = (secondLong / (60 * 60)) % 24;
                        long minute = (secondLong / 60) % 60;
                        long second = secondLong % 60;
                        holder.dayText.setText(TimeFormatUtils.formatTimeUnit(String.valueOf(day)));
                        holder.hourText.setText(TimeFormatUtils.formatTimeUnit(String.valueOf(hour)));
                        holder.minuteText.setText(TimeFormatUtils.formatTimeUnit(String.valueOf(minute)));
                        holder.secondText.setText(TimeFormatUtils.formatTimeUnit(String.valueOf(second)));
                    }

                    @Override
                    public void onFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18272, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // When the countdown reaches zero, all four fields switch to the completed
                        // text.
                        if (null != holder.hourText && null != holder.minuteText && null != holder.secondText) {
                            holder.dayText.setText(activity.getResources().getString(R.string.countdown_complete));
                            holder.hourText.setText(activity.getResources().getString(R.string.countdown_complete));
                            holder.minuteText.setText(activity.getResources().getString(R.string.countdown_complete));
                            holder.secondText.setText(activity.getResources().getString(R.string.countdown_complete));
                        }
                    }
                };
                countDownTimer.start();
            }
        } else {
            // The end time has already passed, so the fields show the completed text without
            // running a timer.
            holder.dayText.setText(activity.getResources().getString(R.string.countdown_complete));
            holder.hourText.setText(activity.getResources().getString(R.string.countdown_complete));
            holder.minuteText.setText(activity.getResources().getString(R.string.countdown_complete));
            holder.secondText.setText(activity.getResources().getString(R.string.countdown_complete));
        }
    }

    /**
     * Wraps the bound item view and resolves its children once per bind. The countdown and
     * accounting fields serve the two styles respectively.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {

        public ImageView venueImage;    //活动图标
        public TextView titleText;      //活动标题
        public TextView timeText;

        public LinearLayout countDownLayout;
        //倒计时
        public TextView dayText;
        public TextView hourText;
        public TextView minuteText;
        public TextView secondText;
        public TextView accountingTimeText;


        public RewardViewHolder(View itemView) {
            super(itemView);
            venueImage = (ImageView) itemView.findViewById(R.id.iv_reward_venue);
            titleText = (TextView) itemView.findViewById(R.id.tv_reward_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_reward_time);
            countDownLayout = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
            dayText = (TextView) itemView.findViewById(R.id.tv_days);
            hourText = (TextView) itemView.findViewById(R.id.tv_hours);
            minuteText = (TextView) itemView.findViewById(R.id.tv_minutes);
            secondText = (TextView) itemView.findViewById(R.id.tv_seconds);
            accountingTimeText = (TextView) itemView.findViewById(R.id.tv_reward_AccountingTime);


        }
    }

}
