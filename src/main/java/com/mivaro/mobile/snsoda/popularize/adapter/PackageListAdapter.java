/*
 * Supplies package rows to a list widget, each row showing a commodity name and a count from a
 * PackageListBean. The list is set and cleared from outside, and neither call notifies observers,
 * so the caller must refresh the widget after changing the data. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.bean.PackageListBean;

import java.util.List;

/**
 * Package Good Adapter
 */
public class PackageListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * The caller's own list, not a copy: setPackages stores the reference and clearPackages
     * empties that same list. Null means zero rows.
     */
    private List<PackageListBean> packages;
    private LayoutInflater inflater;

    public PackageListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setPackages(List<PackageListBean> packages) {
        this.packages = packages;
    }

    public void clearPackages() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A list that was never set is ignored.
        if (packages != null) {
            packages.clear();
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21999, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 22000, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // A null list gives null; a position outside the list throws from List.get.
        return packages == null ? null : packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageItemHolder holder;
        View view;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 22001, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A new row is inflated and its two TextViews are cached in a PackageItemHolder stored as
        // the view tag. A recycled convertView reuses that tag, so every convertView passed here
        // must come from this adapter.
        if (convertView == null) {
            holder = new PackageItemHolder();
            view = inflater.inflate(R.layout.item_package_good, null);
            holder.titleText = (TextView) view.findViewById(R.id.package_item_goods_title);
            holder.numText = (TextView) view.findViewById(R.id.tv_package_num);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PackageItemHolder) convertView.getTag();
        }

        PackageListBean packageBean = (PackageListBean) getItem(position);

        if (packageBean != null) {
            if (!TextUtils.isEmpty(packageBean.getCommodityName())) {
                holder.titleText.setText(packageBean.getCommodityName());
            }
            // The count is turned into text with String.valueOf, so setText never treats it as a
            // resource id.
            holder.numText.setText(String.valueOf(packageBean.getCount()));
        }

        return view;
    }

    /**
     * Plain holder kept in each row's tag so that rebinding needs no findViewById.
     */
    static class PackageItemHolder {
        TextView titleText;
        TextView numText;
    }
}
