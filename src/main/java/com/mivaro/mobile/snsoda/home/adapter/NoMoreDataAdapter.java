/*
 * Provides a single footer item for a vlayout list that shows one of three panels: a no-more-data
 * notice, a no-data notice or an add-goods entry. The mode given at construction picks the panel.
 * Each bind hides all three panels, then shows the chosen one at the given height; any other mode
 * leaves the item blank. Tapping the add-goods panel sends a statistics event and opens search,
 * passing the default search word when the application has one.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class NoMoreDataAdapter extends DelegateAdapter.Adapter<NoMoreDataAdapter.NoMoreDataViewHolder> {

    private Context context;
    // 1: no more data, 2: no data, 3: add goods entry
    private int mode;
    /**
     * Height in pixels for the visible panel. In mode 1, a value of 0 keeps the layout's own
     * height, while modes 2 and 3 apply the height as given.
     */
    private int height;
    /**
     * Template that is copied on each bind, so every item view gets its own params instance.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;

    public NoMoreDataAdapter(Context context, int mode, int height) {
        this.context = context;
        this.mode = mode;
        this.height = height;
        this.layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A one-column grid with auto-expand turned off, holding the single item.
        com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(1);
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public NoMoreDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.micro_shop_no_more_data, parent, false);
        NoMoreDataViewHolder viewHolder = new NoMoreDataViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NoMoreDataViewHolder holder, int position) {
        // The copy constructor keeps the shared template from being tied to any one view.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
        // Hides all panels first, so only the chosen panel shows, whatever state the holder was in
        // before.
        holder.noMoreView.setVisibility(View.GONE);
        holder.noDataView.setVisibility(View.GONE);
        holder.addGoodsView.setVisibility(View.GONE);
        if (mode == 1) {
            if (height != 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                holder.noMoreView.setLayoutParams(params);
            }
            holder.noMoreView.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            holder.noDataView.setLayoutParams(params);
            holder.noDataView.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            holder.addGoodsView.setLayoutParams(params);
            holder.addGoodsView.setVisibility(View.VISIBLE);
        }

        // Set on every bind whatever the mode, although the panel is GONE in every mode except 3.
        holder.addGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("gongneng")
                        .setCommodityName("tianjiashangpin").build(), true);
                Bundle data = new Bundle();
                // The default word goes into the bundle only when present; otherwise search opens
                // with an empty bundle.
                if (SuningApplication.initServices().getDefaultWord() != null) {
                    data.putSerializable("defaultWordBean", SuningApplication.initServices().getDefaultWord());
                }
                new ActivityNavigator(context).goToSearch(data);
            }
        });
    }

    class NoMoreDataViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout noMoreView;
        LinearLayout noDataView;
        RelativeLayout addGoodsView;

        private NoMoreDataViewHolder(View itemView) {
            super(itemView);
            noMoreView = (RelativeLayout) itemView.findViewById(R.id.lay_is_no_more);
            noDataView = (LinearLayout) itemView.findViewById(R.id.lay_is_no_data);
            addGoodsView = (RelativeLayout) itemView.findViewById(R.id.lay_add_goods);
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one footer item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item of this adapter has the same fixed view type.
        return 5;
    }
}
