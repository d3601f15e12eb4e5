/*
 * Renders one reward activity card from a RewardBean with image, title, activity date range and
 * settlement status; for viewType 1 it also runs a countdown to the end time. A tap logs a click
 * event and routes to the bean's URL. The constructor's viewType picks the layout in
 * createViewHolder and decides which extras bindViewHolder shows, while getViewType always reports
 * 1. RewardViewHolder writes the four countdown TextViews into this cell's fields, and
 * startCountDown's timer updates them, so the timer drives the holder bound last. Only one
 * CountDownTimer is kept, and each start cancels the previous one.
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

public class RewardFloor extends BaseFloorCell<BaseBean> {
    /**
     * Robust patch redirect checked at the start of each proxied method and callback here.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Value 1 picks the progress layout and shows the countdown; value 2 shows the settlement
     * label; any other value shows neither extra.
     */
    protected int viewType;
    /**
     * Assigned by the RewardViewHolder constructor on each bind and null before the first bind;
     * the timer writes through these fields.
     */
    public TextView dayView, hourView, minuteView, secondView;
    /**
     * Kept so a new countdown can cancel the one already running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Tick period in milliseconds, so the display updates once per second.
     */
    private final long interval = 1 * 1000;


    public RewardFloor(Activity activity, BaseBean data, int viewType) {
        super(data);
        this.activity = activity;
        this.data = data;
        this.viewType = viewType;
        Log.d("YunXinConfig","状态值构造器"+viewType);
    }

    @Override
    public int getViewType() {
        // Reports 1 no matter what the viewType field holds; the field only affects layout and
        // content.
        return 1;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18260, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // viewType 1 uses the countdown layout and anything else uses the plain one; both are
        // inflated against the parent without attaching, so their LayoutParams are kept.
        if (1==this.viewType) {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_progress, parent, false));
        } else {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
        }
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        // 元数据分发
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 18261, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Anything other than a RewardBean, including null, is handed to the base class's
        // dispatchData and not drawn.
        if (data == null || !(data instanceof RewardBean)) {
            dispatchData(this);
            return;
        }

        // Built on every bind; its constructor also repoints the outer countdown fields at this
        // item's TextViews.
        RewardViewHolder rewardViewHolder = new RewardViewHolder(holder.itemView);
        final RewardBean bean = (RewardBean) data;
        Log.d("YunXinConfig","状态值楼层加载标识"+viewType);
        if (1==viewType) {
            rewardViewHolder.countDownLayout.setVisibility(View.VISIBLE);
            // Started on each bind with viewType 1, which restarts the countdown from the current
            // remaining time.
            startCountDown();
        }
        //活动图片
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            Meteor.with(activity).loadImage(bean.getImageUrl(), rewardViewHolder.image, R.mipmap.icon_default_img);
        }

        //活动标题
        if (!TextUtils.isEmpty(bean.getMemo())) {
            rewardViewHolder.title.setText(bean.getMemo());
        }
        //结算时间
        if (!TextUtils.isEmpty(bean.getAccountingTime()) && 2 == viewType) {
            rewardViewHolder.accountingTime.setVisibility(View.VISIBLE);
            if (DateUtils.getRemainingMillis(bean.getAccountingTime()) > 0) {
                rewardViewHolder.accountingTime.setText("待结算");
            } else {
                rewardViewHolder.accountingTime.setText("已结算");
            }
        } else {
            rewardViewHolder.accountingTime.setVisibility(View.GONE);
        }
        //活动时间
        if (!TextUtils.isEmpty(bean.getStartTime()) && !TextUtils.isEmpty(bean.getEndTime())) {
            // Both dates are parsed as year-month-day with dashes and shown with dots after the
            // activity-time prefix; if either fails to parse, the time text is left as it was.
            try {
                Date startTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(bean.getStartTime());
                Date endTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(bean.getEndTime());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String start = sdf.format(startTime);
                String end = sdf.format(endTime);

                rewardViewHolder.time.setText(activity.getResources().getString(R.string.reward_activity_time) + start + "~" + end);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
        // 3、View监听，按需
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18263, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The element id joins "event", the adapter position and "1", e.g. position 4
                // gives "event41".
                LoginStatistics.onClickEvent(new LoginEventBuilder().setPageId("APrhOOaAAA").setModuleId("list")
                        .setElementId("event" + position + "1").build());
                // Routing happens only when the bean has a URL; the click event is logged either
                // way.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    PageRouterUtils.homeBtnForward(bean.getUrl());
                }
            }
        });
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;// 活动场所
        public TextView title;// 赛事名称
        public TextView time;// 赛事时间
        public LinearLayout countDownLayout;// 倒计时布局
        public TextView accountingTime;//结算时间标识


        public RewardViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_reward_venue);
            title = (TextView) itemView.findViewById(R.id.tv_reward_title);
            time = (TextView) itemView.findViewById(R.id.tv_reward_time);
            countDownLayout = (LinearLayout) itemView.findViewById(R.id.ll_count_down);

            dayView = (TextView) itemView.findViewById(R.id.tv_days);
            hourView = (TextView) itemView.findViewById(R.id.tv_hours);
            minuteView = (TextView) itemView.findViewById(R.id.tv_minutes);
            secondView = (TextView) itemView.findViewById(R.id.tv_seconds);

            accountingTime= (TextView) itemView.findViewById(R.id.tv_reward_AccountingTime);

        }
    }

    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RewardBean bean = (RewardBean) data;
        if (TextUtils.isEmpty(String.valueOf(bean.getEndTime()))) {
            return;
        }
        // Milliseconds left until the end time; this sets the timer's total length.
        long times = DateUtils.getRemainingMillis(bean.getEndTime());
        // Cancelling first stops an earlier timer from also writing to the shared TextViews after
        // a rebind.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // A time that has already run out skips the timer and shows the completion string in all
        // four fields straight away.
        if (times > 0) {
            countDownTimer = new CountDownTimer(times, interval) {
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeRedirect, false, 18264, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Whole seconds are split into units, e.g. 93,784,000 ms gives 93784 s, shown
                    // as 1 day, 2 hours, 3 minutes and 4 seconds.
                    long time = millisUntilFinished / 1000;
                    dayView.setText(TimeFormatUtils.formatTimeUnit(String.valueOf(time / 86400)));
                    hourView.setText(TimeFormatUtils.formatTimeUnit(String.valueOf((time / 3600) % 24)));
                    minuteView.setText(TimeFormatUtils.formatTimeUnit(String.valueOf((time / 60) % 60)));
                    secondView.setText(TimeFormatUtils.formatTimeUnit(String.valueOf(time % 60)));


                }

                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18265, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Returns early if the hour, minute or second view was never assigned, before
                    // the completion string is written.
                    if (hourView == null || minuteView == null || secondView == null) {
                        return;
                    }
                    dayView.setText(activity.getResources().getString(R.string.countdown_complete));
                    hourView.setText(activity.getResources().getString(R.string.countdown_complete));
                    minuteView.setText(activity.getResources().getString(R.string.countdown_complete));
                    secondView.setText(activity.getResources().getString(R.string.countdown_complete));

                }
            };

            countDownTimer.start();

        } else {
            dayView.setText(activity.getResources().getString(R.string.countdown_complete));
            hourView.setText(activity.getResources().getString(R.string.countdown_complete));
            minuteView.setText(activity.getResources().getString(R.string.countdown_complete));
            secondView.setText(activity.getResources().getString(R.string.countdown_complete));
        }
    }

    public interface OnRewardItemClickListener {

    }
}
