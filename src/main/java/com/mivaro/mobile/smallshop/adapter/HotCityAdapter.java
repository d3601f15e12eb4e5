/*
 * Shows a list of hot cities, one inflated item per city with its name, and reports taps to an
 * optional listener with the position and city. setCities copies the given list, so later changes
 * to the caller's list don't appear until it is passed again.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.holder.HotCityViewHolder;
import com.mivaro.mobile.smallshop.model.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of hot cities: each cell shows the city name and reports its position and city on click.
 */
public class HotCityAdapter extends RecyclerView.Adapter<HotCityViewHolder> {
    private final List<CityInfoBean> cities = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position, CityInfoBean cityInfoBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCities(List<CityInfoBean> cities) {
        this.cities.clear();
        // A null list empties the grid instead of failing.
        if (cities != null) {
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public HotCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_hot_city, parent, false);
        return new HotCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotCityViewHolder holder, int position) {
        // The position and city are captured when the row is bound; every list change goes through
        // setCities and notifyDataSetChanged, so rows are rebound before these go stale.
        final int index = position;
        final CityInfoBean city = cities.get(position);
        holder.hotCityText.setText(city.getArsName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(index, city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }
}
