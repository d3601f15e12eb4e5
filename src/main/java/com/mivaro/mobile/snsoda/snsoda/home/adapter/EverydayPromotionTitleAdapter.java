/*
 * A single title row for the daily deal section, showing a countdown to the next local midnight
 * and a "more" link. startCountdown makes the one-thread scheduler call run() every second. run()
 * splits the remaining seconds into hours, minutes and seconds and posts them to the UI thread,
 * into the views captured when the holder was created. The context must be a HomeActivity, because
 * run() casts it both to test for destruction and to reach the UI thread. Taps on the more text or
 * arrow record a click and route to routeUrl; each bind records an exposure.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 平今特惠商品列表标题和倒计时Adapter ViewType: 12(每日特惠)
 */

public class EverydayPromotionTitleAdapter extends BaseVLayoutAdapter implements Runnable {

    /**
     * Read when the tap happens, so it can be set after binding.
     */
    private String routeUrl;

    /**
     * Shared by the more text and the arrow; it records the click before routing.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackMoreClick(true);

            AdRouter.getInstance().route(routeUrl);
        }
    };

    /**
     * Set in createTitleHolder and read by the posted UI task; until then, ticks update nothing.
     */
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    /**
     * A single background thread that calls run() once per tick, until the activity is destroyed.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Created once; later createTitleHolder calls return this same holder, so the countdown views
     * stay the same.
     */
    private TitleViewHolder titleHolder;

    public EverydayPromotionTitleAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    /**
     * The first tick runs at once, then one per second. Each call adds another periodic task.
     * After run() has shut the scheduler down, the executor rejects any further call.
     */
    public void startCountdown() {
        scheduler.scheduleAtFixedRate(this, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        // 8dp top margin, converted to pixels.
        layoutHelper.setMarginTop(DensityUtils.dip2px(context, 8f));
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTitle((TitleViewHolder) holder, position);
    }

    public TitleViewHolder createTitleHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_everyday_promotion_title, parent, false);

        if (titleHolder == null) {
            titleHolder = new TitleViewHolder(itemView);
        }
        hourView = titleHolder.hourText;
        minuteView = titleHolder.minuteText;
        secondView = titleHolder.secondText;
        // Listeners are set again on every creation; they attach to the cached holder's views.
        titleHolder.moreText.setOnClickListener(moreClickListener);
        titleHolder.arrowView.setOnClickListener(moreClickListener);

        return titleHolder;
    }

    public void bindTitle(TitleViewHolder holder, int position) {
        // Binding records only an exposure of the more link; the position is not used.
        trackMoreClick(false);
    }

    @Override
    public void run() {
        // The countdown ends with the activity: the first tick after it is destroyed shuts the
        // scheduler down, so its thread no longer runs on and holds the activity.
        if (((HomeActivity) context).isDestroyed()) {
            scheduler.shutdown();
            return;
        }
        // For example, 3725 seconds gives 5 seconds, 62 total minutes, so 2 minutes and 1 hour,
        // shown as 01:02:05.
        long duration = remainingSeconds();
        final int seconds = (int) (duration % 60);
        int totalMinutes = (int) (duration / 60);
        final int minutes = totalMinutes % 60;
        final int hours = totalMinutes / 60;

        ((HomeActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ticks that arrive before the holder exists are dropped.
                if (hourView != null && minuteView != null && secondView != null) {
                    String hourText = Integer.toString(hours);
                    String minuteText = Integer.toString(minutes);
                    String secondText = Integer.toString(seconds);
                    // Each value is padded to two digits; hours range from 0 up to 24, reached
                    // exactly at midnight.
                    if (hours >= 0 && hours <= 9) {
                        hourText = "0" + hourText;
                    }

                    if (minutes >= 0 && minutes <= 9) {
                        minuteText = "0" + minuteText;
                    }

                    if (seconds >= 0 && seconds <= 9) {
                        secondText = "0" + secondText;
                    }

                    hourView.setText(hourText);
                    minuteView.setText(minuteText);
                    secondView.setText(secondText);
                }
            }
        });

    }

    /**
     * 距离明天0点的剩余时间
     *
     * @return 剩余秒数
     */
    private long remainingSeconds() {
        // Builds tomorrow's midnight in the default time zone by adding a day and zeroing the time
        // fields. Integer division drops the millisecond part, so 23:59:30.400 gives 29.
        long now = System.currentTimeMillis();

        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return (date.getTimeInMillis() - now) / 1000;
    }

    /**
     * Uses fixed identifiers with the "gd" tag, the same for exposure and click.
     */
    private void trackMoreClick(boolean isClick) {
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder("AUykBTaaAa",
                "mrbt",
                "gd")
                .build();

        StatisticsUtil.trackBeanEvent(commodityDetail, isClick);
    }

    /**
     * Looks up five views by id; the inflated layout must contain all of them.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView hourText;
        TextView minuteText;
        TextView secondText;
        TextView moreText;
        ImageView arrowView;

        TitleViewHolder(View itemView) {
            super(itemView);
            hourText = itemView.findViewById(R.id.hour);
            minuteText = itemView.findViewById(R.id.minute);
            secondText = itemView.findViewById(R.id.second);
            moreText = itemView.findViewById(R.id.more);
            arrowView = itemView.findViewById(R.id.arrow_right);
        }
    }

}
