/*
 * Shows a robot message's list of actions as text rows in a RecyclerView. The constructor reads
 * the list from the message entity's dialog. Each row comes from one layout, and binding puts the
 * action's text into the row and attaches a click handler. A tap passes that row's ActionObj to
 * the listener set through setClickListener. Most overridden methods first ask the Robust
 * PatchProxy whether a replacement handles the call, and return its result when it does.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;

import java.util.List;

/**
 * 内容摘要: 机器人：动作列表Adapter
 */
public class RobotPreSaleActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = RobotPreSaleActionAdapter.class.getSimpleName();

    /**
     * Static hook handed to every PatchProxy.proxy call in this class, including the ones inside
     * the anonymous click listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<Template2MsgEntity.ActionObj> mContentList;
    private IRobotPreSaleClickListener mListener;
    private Template2MsgEntity mEntity;

    public RobotPreSaleActionAdapter(Context context, Template2MsgEntity entity) {
        this.mContext = context;
        this.mEntity = entity;
        // The dialog's action list is kept as the row source, and getItemCount reports zero rows
        // while it is null.
        mContentList = this.mEntity.getDialog().getActList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports the call as supported, the returned object is used as the holder
        // and the inflation below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 33590, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_chat_robot_pre_sale_action, parent, false);
        ItemHolder holder = new ItemHolder(v);
        // The views are looked up once per holder here, so binding a recycled holder only sets
        // text and a listener.
        holder.content = (TextView) v.findViewById(R.id.content_TV);
        holder.rootView = (RelativeLayout) v.findViewById(R.id.root_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 33591, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.content.setText(mContentList.get(position).getText());
        // A new listener replaces the old one on every bind because holders are recycled. It reads
        // mContentList.get(position) when tapped, using the position this bind received.
        itemHolder.content.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33593, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // mListener is read at tap time, so a listener set after binding still receives
                // taps, and taps are ignored while none is set.
                if (mListener != null) {
                    mListener.clickContent(mContentList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares view type 0, so any recycled holder can serve any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33592, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mContentList != null ? mContentList.size() : 0;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView content;
        RelativeLayout rootView;

        ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public void setClickListener(IRobotPreSaleClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it or pass it to
     * setClickListener.
     */
    interface IRobotPreSaleClickListener {

        /**
         * 点击动作项
         */
        void clickContent(Template2MsgEntity.ActionObj obj);
    }
}
