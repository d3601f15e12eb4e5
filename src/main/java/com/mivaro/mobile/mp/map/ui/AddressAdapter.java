/*
 * Feeds a ListView from a list of Location items and marks one remembered row as selected.
 * getCount and getItem read the caller's list, which is stored without copying. getView inflates
 * or reuses a row and binds it through a holder kept in the view's tag. The owner must call
 * notifyDataSetChanged after changing the list, or after selectPosition, for the rows to redraw.
 * Most methods first ask the Robust PatchProxy whether a patch takes over the call, and run the
 * code below only when it does not.
 */
package com.mivaro.mobile.mp.map.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.model.Location;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    /**
     * Hook that every PatchProxy.proxy call in this class passes along. When it holds a patch, the
     * proxied methods may return the patch's result instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index of the row that shows the selection icon. It starts at 0, so the first row is marked
     * before any tap. It is never range-checked: an index past the end simply matches no row.
     */
    private int mPos = 0;
    private List<Location> addressList;
    private LayoutInflater layoutInflater;

    AddressAdapter(Context context, List<Location> addressList) {
        layoutInflater = LayoutInflater.from(context);
        this.addressList = addressList;
    }

    /**
     * 选中某个item
     */
    void selectPosition(int position) {
        // Only stores the index. Rows show the new mark once the list redraws, which is why
        // setSelectP calls notifyDataSetChanged right after this.
        mPos = position;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8213, new Class[]{}, Integer.TYPE);
        // The count comes straight from the shared list, so it follows any clear or add the
        // activity makes to that list.
        return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : addressList.size();
    }

    @Override
    public Location getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8214, new Class[]{Integer.TYPE}, Location.class);
        if (proxyResult.isSupported) {
            return (Location) proxyResult.result;
        }
        return addressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the id, so an id names a slot in the list, not a
        // particular Location, once the list is refilled.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 8215, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        AddressViewHolder addressViewHolder;
        // A null view means there is no recycled row: inflate a new one and store its holder in
        // the tag. Later calls reuse the row and its holder instead of repeating the findViewById
        // lookups.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.smp_item_choose_location, null);
            addressViewHolder = new AddressViewHolder(view);
            view.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) view.getTag();
        }
        Location location = getItem(i);
        // The selection mark is decided here. For example, with mPos 2 only row 2 shows the icon.
        // Because setData sets visibility both ways, a recycled row that was marked before is
        // cleared again.
        addressViewHolder.setData(mPos == i, location);
        return view;
    }

    private class AddressViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        TextView addressName;
        TextView addressDesc;
        ImageView addressSelect;

        AddressViewHolder(View view) {
            addressName = (TextView) view.findViewById(R.id.item_address_name);
            addressDesc = (TextView) view.findViewById(R.id.item_address_desc);
            addressSelect = (ImageView) view.findViewById(R.id.item_address_select);
        }

        /**
         * Copies the name and address into the row's text views and shows or hides the check icon.
         */
        void setData(boolean selected, Location bean) {
            if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), bean}, this, changeQuickRedirect, false, 8216, new Class[]{Boolean.TYPE, Location.class}, Void.TYPE).isSupported) {
                return;
            }
            addressName.setText(bean.name);
            addressDesc.setText(bean.address);
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay the same width
            // whether marked or not.
            addressSelect.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
