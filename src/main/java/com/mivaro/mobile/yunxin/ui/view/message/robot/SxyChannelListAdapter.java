/*
 * Shows channel entries as RecyclerView rows, each with a name and an optional image. Tapping a
 * row passes that entry and the stored message to the owning SxyRobotMessageView's
 * sxyTransferOtherChannel. The adapter keeps no other state and never changes the list.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 其他服务渠道列表适配器
 **/
public class SxyChannelListAdapter extends RecyclerView.Adapter<SxyChannelListAdapter.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    /**
     * Stored as passed; a null list gives zero rows in getItemCount.
     */
    private List<RobotMsgTemplate.ChannelObj> mChannelList;

    /**
     * Message passed along with every tap; unlike the other arguments it is not marked non-null.
     */
    private MsgEntity msgEntity;

    private SxyRobotMessageView mView;

    public SxyChannelListAdapter(@NonNull Context context, @NonNull List<RobotMsgTemplate.ChannelObj> channelList, MsgEntity msgEntity, @NonNull SxyRobotMessageView view) {
        this.mChannelList = channelList;
        this.context = context;
        this.msgEntity = msgEntity;
        this.mView = view;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33532, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return mChannelList != null ? mChannelList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 33533, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }
        ViewHolder viewHolder;
        // Each row inflates the same layout, since the adapter has one view type.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_sxy_channel_list, parent, false);
        viewHolder = new ViewHolder(itemView);
        viewHolder.channelIV = (ImageView) itemView.findViewById(R.id.channel_iv);
        viewHolder.channelTV = (TextView) itemView.findViewById(R.id.channel_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 33534, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A null entry returns early and leaves the row without a click listener.
        final RobotMsgTemplate.ChannelObj obj = mChannelList.get(position);
        if (obj == null) {
            return;
        }

        ViewUtils.setViewText(holder.channelTV, obj.getName());

        // The image loads only for a non-empty URL and an image view found in the layout.
        if (!TextUtils.isEmpty(obj.getImage()) && holder.channelIV != null) {
            Meteor.with(context).loadImage(obj.getImage(), holder.channelIV, R.drawable.icon_channel_item_default);
        }

        // A new listener is set on every bind and captures this entry, so a recycled row reports
        // the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33535, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mView != null) {
                    mView.sxyTransferOtherChannel(obj, msgEntity);
                }
            }
        });
    }

    /**
     * Holds the two child views found in onCreateViewHolder, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView channelIV;
        TextView channelTV;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
