/*
 * Renders a single title string as one floor cell inside a FloorAdapter list. It holds no bean of
 * its own, because super gets null. It reports itemType times 1000 as its view type, inflates
 * item_detail_material_title, and on bind writes the stored title into the tv_commodity_title text
 * view.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * 二级详情--图文标题
 */

public class TitleAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Redirect read by PatchProxy at the top of each method; a supported result replaces the
     * method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private int itemType;
    private String title;

    /**
     * Sets the inherited floorAdapter and activity fields; activity is needed later to inflate the
     * cell's layout, so it has to be non-null.
     */
    public TitleAdapter(FloorAdapter<BaseFloorCell> mAdapter, SuningActivity activity, int itemType, String title) {
        super(null);
        this.floorAdapter = mAdapter;
        this.activity = activity;
        this.itemType = itemType;
        this.title = title;
    }

    @Override
    public int getViewType() {
        // e.g. itemType 3 gives view type 3000; cells built with the same itemType report the same
        // type.
        return itemType * 1000;
    }

    /**
     * Left empty; the view is built in createViewHolder instead.
     */
    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 23472, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_detail_material_title, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23473, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The title is written on every bind, so a null title leaves the text view empty.
        holder.findTextView(R.id.tv_commodity_title).setText(title);
    }
}
