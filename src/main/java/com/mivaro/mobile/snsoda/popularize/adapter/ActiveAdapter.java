/*
 * Shows the activities a product takes part in as a vertical list with one row per ActiveBean.
 * Each row has the mission name, a reward-description line and a promotion-channel line.
 * onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindActiveItem. Each of
 * these methods, and getItemCount, first lets PatchProxy handle the call when changeQuickRedirect
 * is set and PatchProxy reports the call as supported; otherwise the body below runs. Tapping a
 * row opens that activity's reward URL through PageRouter, or shows a toast when the URL is empty.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.popularize.bean.ActiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品参与的活动 适配器
 */

public class ActiveAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty, so getItemCount returns 0 before setActiveList is called. It must not become
     * null, because getItemCount calls size() on it.
     */
    private List<ActiveBean> activeList;
    private Context context;

    public ActiveAdapter(Context context) {
        activeList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it. No change notification is sent
     * here, so the new rows appear at the next layout pass or notify call.
     */
    public void setActiveList(List<ActiveBean> activeBeanList){
        this.activeList = activeBeanList;
    }

    public PlainViewHolder createItemHolder(ViewGroup parent, int itemType) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { parent, new Integer(itemType) }, this, changeQuickRedirect, false, 21782, new Class[] { ViewGroup.class, int.class }, PlainViewHolder.class);
            if(proxyResult.isSupported)
            {
                return (PlainViewHolder) proxyResult.result;
            }
        }
        // Inflates with attachToRoot false, as RecyclerView requires, so the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.active_item, parent, false);
        return new ActiveHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createItemHolder(parent, itemType);
    }

    public void bindActiveItem(final PlainViewHolder holder, final int i) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {holder, new Integer(i) }, this, changeQuickRedirect, false, 21783, new Class[] { PlainViewHolder.class, int.class }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        // The bean is looked up by adapter position. eventUrl is captured here so the click
        // listener below opens the URL of the row it was bound for.
        final ActiveBean activeBean = activeList.get(i);
        final String eventUrl = activeBean.rewardEventUrl;
        if (holder instanceof ActiveHolder) {
            // The mission text is set only for a non-empty name. The detail and channel lines
            // always get their label, and the bean's field is appended after it when the bean is
            // present.
            if (null != activeBean && !TextUtils.isEmpty(activeBean.missionName)) {
                ((ActiveHolder) holder).missionView.setText(activeBean.missionName);
            }
            ((ActiveHolder) holder).detailView.setText(null == activeBean ? "奖励描述：" : "奖励描述：" + activeBean.missionDetails);
            ((ActiveHolder) holder).channelView.setText(null == activeBean ? "推广渠道：" : "推广渠道：" + activeBean.promotionChannels);
            ((ActiveHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {v }, this, changeQuickRedirect, false, 21785, new Class[] { View.class }, void.class);
                        if(proxyResult.isSupported)
                        {
                            return;
                        }
                    }
                    // An empty or null URL shows a short toast instead of navigating.
                    if (TextUtils.isEmpty(eventUrl)) {
                        Toast.makeText(context, "活动地址为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        PageRouter.getInstance().homeBtnForward(eventUrl);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    bindActiveItem((PlainViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { }, this, changeQuickRedirect, false, 21784, new Class[] { }, int.class);
            if(proxyResult.isSupported)
            {
                return (int) proxyResult.result;
            }
        }
        return activeList.size();
    }

    /**
     * Caches the three text views of active_item so binding does not look them up again.
     */
    class ActiveHolder extends PlainViewHolder {
        private final TextView missionView;
        private final TextView detailView;
        private final TextView channelView;

        public ActiveHolder(View itemView) {
            super(itemView);
            missionView = (TextView) itemView.findViewById(R.id.tv_active_back);
            detailView = (TextView) itemView.findViewById(R.id.tv_active_money);
            channelView = (TextView) itemView.findViewById(R.id.tv_active_fanwei);
        }
    }
}
