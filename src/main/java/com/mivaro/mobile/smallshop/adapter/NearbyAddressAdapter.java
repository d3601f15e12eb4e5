/*
 * Shows nearby points of interest from a PoiBean list, one row per entry with its name and its
 * distance followed by a unit string. The adapter itself is the click listener of every row:
 * onBindViewHolder stores the row position as the view tag, and onClick reads that tag back and
 * passes the view and the position to the registered ROnItemClickListener, if one is set.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.PoiBean;

import java.util.List;

/**
 * 附近地址列表
 */
public class NearbyAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private SmallShopBaseActivity activity;
    private List<PoiBean> poiList;
    /**
     * Public, and also set through setItemClickListener; while it is null, row clicks are ignored.
     */
    public ROnItemClickListener itemClickListener = null;

    public NearbyAddressAdapter(SmallShopBaseActivity activity, List<PoiBean> poiList) {
        this.activity = activity;
        // Stores the caller's list reference, so changes made to that list show up on the next
        // bind and item count.
        this.poiList = poiList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 11895, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.ss_nearby_address_fujin, parent, false);
        // One listener serves all rows; the tag set at bind time tells which row was hit.
        view.setOnClickListener(this);
        return new NearbyAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 11896, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NearbyAddressHolder nearbyAddressHolder = (NearbyAddressHolder) holder;
        // Rewritten on each bind so a recycled view reports its current position, not the position
        // it was first bound to.
        holder.itemView.setTag(position);
        nearbyAddressHolder.nameText.setText(poiList.get(position).getPoiName());
        // The distance is concatenated as-is with the small_unit_distance string, with no rounding
        // or formatting.
        nearbyAddressHolder.distanceText.setText(poiList.get(position).getDistance() + activity.getResources().getString(R.string.small_unit_distance));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11897, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return poiList.size();
    }

    public void setItemClickListener(ROnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11898, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (itemClickListener != null) {
            // The cast relies on the Integer tag written in onBindViewHolder.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public class NearbyAddressHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView distanceText;
        private final View lineView;

        public NearbyAddressHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.ss_nearby_address_fujin_name_tv);
            distanceText = itemView.findViewById(R.id.ss_nearby_address_fujin_distance_tv);
            lineView = itemView.findViewById(R.id.ss_nearby_address_fujin_line);
        }
    }
}
