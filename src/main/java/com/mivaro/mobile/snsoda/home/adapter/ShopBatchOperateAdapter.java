/*
 * A one-row vlayout section whose row holds a tab per group, the arrow and the manage button;
 * every bind rebuilds the tabs from groups. Tab taps and the manage button change state here
 * (selectedGroupId, dataType, allSelected) and redraw through notifyDataSetChanged. After that
 * they tell the listener set for each, if any; the arrow only calls its listener.
 * onBindViewHolderWithOffset records where the row sits in the whole list and how tall it is. The
 * presenter is told when batch mode starts or ends.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.guide.ShopHomePresenter;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's batch bar: one row with the group tabs, the arrow that opens all groups and the
 * manage button. dataType 1 is the normal list, 2 the batch mode. The row is shown only while
 * the item count is 1.
 */
public class ShopBatchOperateAdapter extends DelegateAdapter.Adapter<ShopBatchOperateAdapter.BatchHolder> {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BATCH = 2;

    private Context context;
    private ShopHomePresenter presenter;
    /**
     * Never null: setGroups swaps a null list for an empty one.
     */
    private List<TabItemBean> groups = new ArrayList<TabItemBean>();
    /**
     * Row count reported to vlayout, set by setGroups; updateGroups keeps the current value.
     */
    private int itemCount;
    private int dataType = TYPE_NORMAL;
    /**
     * Cleared on every toggle; otherwise it holds whatever setAllSelected last gave it.
     */
    private boolean allSelected;
    /**
     * Offset of the row in the whole list, taken on the last bind.
     */
    private int barPosition;
    /**
     * Last positive height seen, 0 until the row has been laid out.
     */
    private int barHeight;
    /**
     * Starts at 0 and is kept while a group with that id exists; otherwise it moves to the first
     * group.
     */
    private int selectedGroupId;
    private BatManagerClickListener batManagerClickListener;
    private ItemOnClickListener itemOnClickListener;
    private DownPopOnClickListener downPopOnClickListener;

    public interface BatManagerClickListener {
        void onBatManagerClick(View view, boolean isAllSelected, int dataType);
    }

    public interface ItemOnClickListener {
        void onItemClick(TabItemBean item);
    }

    public interface DownPopOnClickListener {
        void onDownPopClick();
    }

    public ShopBatchOperateAdapter(Context context, ShopHomePresenter presenter, ArrayList<TabItemBean> groups, int itemCount) {
        this.context = context;
        this.presenter = presenter;
        setGroups(groups, itemCount);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BatchHolder(LayoutInflater.from(context).inflate(R.layout.shop_batch_operate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BatchHolder holder, int position) {
        // Tabs are rebuilt on every bind, so the old ones are removed first to keep them from
        // piling up.
        holder.groupLayout.removeAllViews();
        for (final TabItemBean group : groups) {
            TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.shop_batch_group_tab, holder.groupLayout, false);
            tab.setText(group.getGroupName());
            // Matched by id, so a tab stays chosen across updates while its id is still present.
            tab.setSelected(group.getGroupId() == selectedGroupId);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and the row redrawn before the listener hears of the
                    // tap.
                    selectedGroupId = group.getGroupId();
                    notifyDataSetChanged();
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onItemClick(group);
                    }
                }
            });
            holder.groupLayout.addView(tab);
        }
        bindManageText(holder.manageText);
        holder.manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleManage(v);
            }
        });
        holder.downPopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downPopOnClickListener != null) {
                    downPopOnClickListener.onDownPopClick();
                }
            }
        });
    }

    @Override
    protected void onBindViewHolderWithOffset(BatchHolder holder, int position, int offsetTotal) {
        // The bar's place in the whole list, for scrolling it to the top.
        barPosition = offsetTotal;
        // A row not yet laid out reports 0; keeping only positive heights leaves getBarHeight's
        // fallback for that first pass.
        if (holder.itemView.getHeight() > 0) {
            barHeight = holder.itemView.getHeight();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Switches between the normal list and the batch mode, as the manage button does.
     */
    public void toggleManage(View view) {
        // Any value other than TYPE_BATCH, including one set through setDataType, counts as normal
        // and toggles to TYPE_BATCH.
        dataType = dataType == TYPE_BATCH ? TYPE_NORMAL : TYPE_BATCH;
        // Entering or leaving batch mode clears select-all, so the listener always receives false.
        allSelected = false;
        presenter.setEditMode(dataType == TYPE_BATCH);
        notifyDataSetChanged();
        if (batManagerClickListener != null) {
            batManagerClickListener.onBatManagerClick(view, allSelected, dataType);
        }
    }

    public void bindManageText(TextView manageText) {
        manageText.setText(dataType == TYPE_BATCH ? R.string.shop_batch_done : R.string.shop_batch_manage);
    }

    public void setGroups(List<TabItemBean> groups, int itemCount) {
        this.groups = groups == null ? new ArrayList<TabItemBean>() : groups;
        this.itemCount = itemCount;
        // Example: with 5 chosen and new ids 7 and 8 the choice moves to 7; with ids 5 and 9 it
        // stays at 5; an empty list keeps 5.
        if (!containsGroup(selectedGroupId) && !this.groups.isEmpty()) {
            selectedGroupId = this.groups.get(0).getGroupId();
        }
    }

    /**
     * New group tabs; the chosen tab stays chosen while it is still there.
     */
    public void updateGroups(List<TabItemBean> groups) {
        // Neither this nor setGroups calls notifyDataSetChanged, so new tabs appear only on the
        // next bind.
        setGroups(groups, itemCount);
    }

    private boolean containsGroup(int groupId) {
        for (TabItemBean group : groups) {
            if (group.getGroupId() == groupId) {
                return true;
            }
        }
        return false;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        // Changes the mode without telling the presenter or the listener, and leaves allSelected
        // as it was, unlike toggleManage.
        this.dataType = dataType;
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public int getBarPosition() {
        return barPosition;
    }

    public int getBarHeight() {
        // Falls back to 44dp in pixels until a laid-out height has been seen.
        return barHeight > 0 ? barHeight : DensityUtils.dip2px(context, 44f);
    }

    public void setBatManagerClickListener(BatManagerClickListener listener) {
        this.batManagerClickListener = listener;
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    public void setDownPopOnClickListener(DownPopOnClickListener listener) {
        this.downPopOnClickListener = listener;
    }

    static class BatchHolder extends RecyclerView.ViewHolder {
        LinearLayout groupLayout;
        ImageView downPopImage;
        TextView manageText;

        BatchHolder(View itemView) {
            super(itemView);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.ll_batch_groups);
            downPopImage = (ImageView) itemView.findViewById(R.id.iv_batch_down_pop);
            manageText = (TextView) itemView.findViewById(R.id.tv_batch_manage);
        }
    }
}
