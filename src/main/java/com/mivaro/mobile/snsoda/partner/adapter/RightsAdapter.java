/*
 * Feeds a list view of partner rights. setData replaces the adapter's own copy of the items and
 * refreshes, and getView shows each right's name and loads its icon through Meteor.
 */
package com.mivaro.mobile.snsoda.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.partner.bean.RightsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner rights grid: icon and name of each right.
 */
public class RightsAdapter extends BaseAdapter {
    private final Context context;
    private final List<RightsItem> items = new ArrayList<>();

    public RightsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RightsItem> data) {
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not show; data must be non-null for addAll.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text and icon are bound again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.partner_rights_item, parent, false);
        RightsItem item = items.get(position);
        ((TextView) view.findViewById(R.id.rights_name)).setText(item.getName());
        Meteor.with(context).loadImage(item.getIconUrl(), (ImageView) view.findViewById(R.id.rights_icon));
        return view;
    }
}
