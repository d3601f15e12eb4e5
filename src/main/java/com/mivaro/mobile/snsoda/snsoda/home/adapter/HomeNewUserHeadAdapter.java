/*
 * Draws a single new-user progress header in a VLayout page. It shows a title counting the orders
 * still needed, three badges with labels and two connecting lines that take a finished look as
 * orderCount grows, and a rule link. Callers set orderCount and ruleContent before the row binds.
 * Binding clamps the count, paints the badges, makes this adapter the rule link's click listener,
 * and sends an exposure event. Clicking the rule link sends the same event flagged as a click,
 * then queues a dialog through DialogHelper that carries ruleContent.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * Implements the click listener itself so that it can be attached directly to the rule view during
 * binding.
 */
public class HomeNewUserHeadAdapter extends BaseVLayoutAdapter implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Put into the dialog arguments under "rule_content"; it is null if never set.
     */
    private String ruleContent;
    /**
     * Clamped in place to the range 0 to 3 on every bind, so the value the caller passed is
     * overwritten.
     */
    private int orderCount;

    public HomeNewUserHeadAdapter(@NonNull Context context, int baseItemType) {
        super(context, baseItemType);
    }

    /**
     * Only stores the value; it affects the badges at the next bind.
     */
    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,23988,new Class[0], LayoutHelper.class);
        if(result.isSupported){
            return (LayoutHelper)result.result;
        }
        // A single-item helper matches the fixed item count of one.
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHeadViewHolder being the only holder factory here.
        bindHeadViewHolder((HeadViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeadViewHolder(parent, viewType);
    }

    public HeadViewHolder createHeadViewHolder(ViewGroup parent, int itemType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,new Integer(itemType)}, this, patchRedirect, false, 23989, new Class[]{ViewGroup.class, Integer.TYPE}, HeadViewHolder.class);
        if(result.isSupported){
            return (HeadViewHolder)result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_user_head_now, parent, false);
        return new HeadViewHolder(view);
    }

    public void bindHeadViewHolder(HeadViewHolder holder, int position) {
        if(PatchProxy.proxy(new Object[]{holder,new Integer(position)}, this, patchRedirect, false, 23990, new Class[]{HeadViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // Badges are painted first, then the click listener is attached, and only then is the
        // exposure event sent.
        renderBadges(holder);
        holder.applyWeekText(context);
        holder.setRuleClickListener(this);

        // An exposure event is sent on each bind, so every rebind of the header sends another one.
        trackExposure(false);
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23991, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        // Only the view with id rule reacts. It sends the click event before opening the rule
        // dialog.
        if (v.getId() == R.id.rule) {
            trackExposure(true);
            openRule();
        }
    }

    private void renderBadges(HeadViewHolder holder) {
        if(PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 23992, new Class[]{HeadViewHolder.class}, Void.TYPE).isSupported){
            return;
        }
        Log.d("HomeNewUserHeadAdapter", "order count: " + orderCount);
        // Clamps before use: 5 becomes 3, so the title shows 0 remaining; -2 becomes 0, so the
        // title shows 3.
        orderCount = orderCount < 0 ? 0: orderCount;
        orderCount = orderCount > 3 ? 3: orderCount;

        String title = context.getString(R.string.home_new_user_grade_title_now);
        // The remaining count is 3 minus orderCount; for example, 1 completed order shows "2".
        holder.titleView.setText(String.format(title, String.valueOf(3 - orderCount)));

        int tintColor = ContextCompat.getColor(context, R.color.new_user_finished);
        // The thresholds are cumulative. A count of 2 finishes badges 1 and 2 and both lines: the
        // left line goes with the first badge and the right line with the second.
        if (orderCount >= 1) {
            holder.badge1View.setImageResource(R.mipmap.icon_badge_finished_now);
            holder.text1View.setTextColor(tintColor);
            holder.text1View.setBackground(context.getResources().getDrawable(R.drawable.img_title));

            holder.lineLeftView.setImageResource(R.drawable.img_new_user_grade_line_finished_now);
        }
        if (orderCount >= 2) {
            holder.badge2View.setImageResource(R.mipmap.icon_badge_finished_now);
            holder.text2View.setTextColor(tintColor);
            holder.text2View.setBackground(context.getResources().getDrawable(R.drawable.img_title));

            holder.lineRightView.setImageResource(R.drawable.img_new_user_grade_line_finished_now);
        }
        if (orderCount >= 3) {
            holder.badge3View.setImageResource(R.mipmap.icon_badge_finished_now);
            holder.text3View.setTextColor(tintColor);
            holder.text3View.setBackground(context.getResources().getDrawable(R.drawable.img_title));
        }
    }

    private void openRule() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23993, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // The bundle carries only the rule text, under the key "rule_content".
        Bundle args = new Bundle();
        args.putString("rule_content", ruleContent);
        // The cast needs the adapter's context to be a SuningActivity; any other context throws
        // ClassCastException here.
        DialogHelper.getInstance().enqueue((SuningActivity) context, 3, args);
    }

    private void trackExposure(boolean clicked) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        if(PatchProxy.proxy(new Object[]{new Byte(clicked?(byte)1:(byte)0)}, this, patchRedirect, false, 23994, new Class[]{boolean.class}, Void.TYPE).isSupported){
            return;
        }
        // The builder gets fixed arguments, so the exposure and click events differ only by the
        // clicked flag.
        CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder(
                "AUyjbFaAAA",
                "gz",
                "gz")
                .build();
        StatisticsUtil.trackBeanEvent(bean, clicked);
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder has its own static patch hook, separate from the adapter's.
         */
        public static ChangeQuickRedirect patchRedirect;

        TextView titleView;
        TextView text1View;
        TextView text2View;
        TextView text3View;

        ImageView badge1View;
        ImageView badge2View;
        ImageView badge3View;

        ImageView lineLeftView;
        ImageView lineRightView;

        TextView ruleView;

        HeadViewHolder(View itemView) {
            super(itemView);
            // The rule view is looked up first; setRuleClickListener depends on it being found in
            // the layout.
            ruleView = itemView.findViewById(R.id.rule);

            titleView = itemView.findViewById(R.id.title);
            badge1View = itemView.findViewById(R.id.badge_1);
            badge2View = itemView.findViewById(R.id.badge_2);
            badge3View = itemView.findViewById(R.id.badge_3);
            text1View = itemView.findViewById(R.id.text_1);
            text2View = itemView.findViewById(R.id.text_2);
            text3View = itemView.findViewById(R.id.text_3);
            lineLeftView = itemView.findViewById(R.id.line_left);
            lineRightView = itemView.findViewById(R.id.line_right);
        }

        void applyWeekText(Context context) {
            if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 23995, new Class[]{Context.class}, Void.TYPE).isSupported){
                return;
            }
            context.getString(R.string.home_new_user_grade_week);
        }

        /**
         * Forwards the listener to the rule view. Binding passes the adapter itself, so its
         * onClick receives views with id rule.
         */
        void setRuleClickListener(View.OnClickListener clickListener) {
            if(PatchProxy.proxy(new Object[]{clickListener}, this, patchRedirect, false, 23996, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported){
                return;
            }
            ruleView.setOnClickListener(clickListener);
        }
    }
}
