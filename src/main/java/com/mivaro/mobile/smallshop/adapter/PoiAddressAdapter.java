/*
 * Shows nearby POI addresses in a RecyclerView and lets the user pick one. setPoiList replaces the
 * rows and refreshes them. createPoiViewHolder inflates item_small_poi_address into a
 * NextPoiViewHolder. bindPoiViewHolder fills in name, distance and address, and shows the marker
 * icon on the row whose poiId equals the selectedPoiId given at construction. Tapping a row opens
 * SmallShopActivity with that POI's details as extras and finishes the hosting activity; most
 * methods first try Robust's PatchProxy and return its result when isSupported.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.holder.NextPoiViewHolder;
import com.mivaro.mobile.smallshop.model.PoiInfoAddressBean;

import java.util.ArrayList;
import java.util.List;

/*
  @类名: PoiAddressAdapter
 */
public class PoiAddressAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SmallShopBaseActivity activity;
    private List<PoiInfoAddressBean> poiList;
    /**
     * Fixed at construction; no method here changes it, so the marked row stays the same across
     * setPoiList calls.
     */
    private String selectedPoiId;

    public PoiAddressAdapter(SmallShopBaseActivity context, String selectedPoiId) {
        poiList = new ArrayList<>();
        this.activity = context;
        this.selectedPoiId = selectedPoiId;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPoiViewHolder is the only source of holders for this
        // adapter.
        bindPoiViewHolder((NextPoiViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoiViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11829, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return poiList != null ? poiList.size() : 0 ;
    }

    public NextPoiViewHolder createPoiViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11827, new Class[]{ViewGroup.class, Integer.TYPE}, NextPoiViewHolder.class);
        if (result.isSupported) {
            return (NextPoiViewHolder) result.result;
        }
        // attachToRoot is false: the parent supplies layout parameters, but RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_small_poi_address, parent, false);
        return new NextPoiViewHolder(itemView);
    }
    @SuppressLint("SetTextI18n")
    public void bindPoiViewHolder(final NextPoiViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11828, new Class[]{NextPoiViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no data the row is left as it was, instead of indexing an empty list.
        if (poiList.isEmpty()){
            return;
        }
        // The selected-marker icon is updated for every row.
        if (TextUtils.equals(selectedPoiId,poiList.get(position).getPoiId())){
            holder.nextAddressIcon.setVisibility(View.VISIBLE);
        }else {
            holder.nextAddressIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(poiList.get(position).getPoiName())){
            holder.nameText.setText(poiList.get(position).getPoiName());
        } else {
            // Empty fields are cleared explicitly so a recycled row never keeps the previous POI's
            // text.
            holder.nameText.setText("");
        }
        if (!TextUtils.isEmpty(poiList.get(position).getDistance())){
            // The distance string is shown as given with the unit resource appended, e.g. "350"
            // followed by that unit text.
            holder.distanceText.setText(poiList.get(position).getDistance()+activity.getString(R.string.small_unit_distance));
        } else {
            holder.distanceText.setText("");
        }
        if (!TextUtils.isEmpty(poiList.get(position).getAddress())){
            holder.addressText.setText(poiList.get(position).getAddress());
        } else {
            holder.addressText.setText("");
        }
        // A fresh listener is set on each bind; it captures this bind's position and reads poiList
        // only when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11831, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Id, name, city code, coordinates and district code go out under shop_ keys, then
                // finish() drops this picker from the back stack.
                Intent intent = new Intent(activity, SmallShopActivity.class);
                intent.putExtra("shop_poiId", poiList.get(position).getPoiId());
                intent.putExtra("shop_poiId_name", poiList.get(position).getPoiName());
                intent.putExtra("shop_cityCode", poiList.get(position).getCityCode());
                intent.putExtra("shop_locLat", poiList.get(position).getLocLat());
                intent.putExtra("shop_locLng", poiList.get(position).getLocLng());
                intent.putExtra("shop_pg_districtCode", poiList.get(position).getDistrictCode());
                activity.startActivity(intent);
                activity.finish();
            }
        });

    }

    public void setPoiList(List<PoiInfoAddressBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11830, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        poiList.clear();
        // The list must not be null. Its elements are copied, so later changes to the caller's
        // list need another setPoiList.
        poiList.addAll(list);

        notifyDataSetChanged();
    }

}
