/*
 * Backs a ListView of cities grouped under initial letters and acts as its SectionIndexer.
 * setCities copies the given beans into the adapter's own list and refreshes it. getView reuses
 * rows through CityViewHolder and shows the catalog letter only on the row that
 * getPositionForSection finds first for that row's section. A section is the character code of a
 * city's getArsNameFirst letter, so rows sharing a letter are expected to sit together; a later,
 * separate run of the same letter gets no header. Most methods first pass their arguments to
 * Robust's PatchProxy and return its result instead when isSupported is true.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.model.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Hot-patch hook read by every PatchProxy.proxy call in this class; while no call is
     * supported, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CityInfoBean> cities;
    private Context context;

    public CityListAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<CityInfoBean>();
    }

    public void setCities(List<CityInfoBean> cities) {
        if (PatchProxy.proxy(new Object[]{cities}, this, changeQuickRedirect, false, 11841, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument leaves the adapter empty rather than failing. The beans are copied, so
        // later edits to the caller's list do not show until setCities runs again.
        this.cities.clear();
        if (cities != null) {
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11842, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change whenever setCities reorders the list.
        return position;
    }

    public CityInfoBean getCity(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11843, new Class[]{Integer.TYPE}, CityInfoBean.class);
        if (result.isSupported) {
            return (CityInfoBean) result.result;
        }
        return cities == null ? null : cities.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 11844, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        CityInfoBean city = cities.get(position);
        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();
            // Inflated with no parent, so the root layout parameters from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_small_all_city, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // Example: for rows A, B, B, the second row has section 66 and getPositionForSection(66)
        // returns 1, so it shows B; the third row also maps to 1 and hides its header.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(city.getArsNameFirst());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        holder.cityNameView.setText(city.getArsName());

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11845, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (null != cities.get(position) && !TextUtils.isEmpty(cities.get(position).getArsNameFirst())) {
            // The section is the first letter's char value widened to int, e.g. "B" gives 66; a
            // null bean or an empty letter gives 0.
            return cities.get(position).getArsNameFirst().charAt(0);
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 11846, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Scans from the top on every call, so each getView costs one pass over the list; the
        // first matching row wins.
        for (int i = 0; i < getCount(); i++) {
            if (null != cities.get(i) && !TextUtils.isEmpty(cities.get(i).getArsNameFirst())) {
                char firstChar = cities.get(i).getArsNameFirst().toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        // Also returned when no row matches, so an unknown section points at the first row.
        return 0;
    }

    class CityViewHolder {
        TextView catalogView;
        TextView cityNameView;
    }

}
