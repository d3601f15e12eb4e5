/*
 * Feeds a list of ProductEntity items into an AdapterView, one row per item showing its GName text
 * with a divider line under every row but the last. getCount reports the list size, and getView
 * reuses recycled rows through a ViewHolder stored in each row's tag, so a row's layout is
 * inflated only once. Each public method except getItemId first asks Robust's PatchProxy whether a
 * loaded patch replaces it and, if so, returns the patched result instead.
 */
package com.mivaro.mobile.yunxin.ui.view.message.xiaobing;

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
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;

import java.util.List;

public class XiaoBingProductMsgViewAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private List<ProductEntity> mList;

    public XiaoBingProductMsgViewAdapter(Context context, List<ProductEntity> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33786, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so the view shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false,
                33787, new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 33788, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the holder is created and
        // attached as the tag; later binds of this row skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xiaobing_product_item_layout,null);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_xiaobing_product_name);
            holder.tvDivider = convertView.findViewById(R.id.list_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductEntity p = mList.get(position);
        // The text is only set when the name is non-empty; otherwise the row keeps whatever text
        // it last held.
        if (!TextUtils.isEmpty(p.getGName())) {
            holder.tvProductName.setText(p.getGName());
        }
        // Dividers only separate rows: with three items, positions 0 and 1 show it and position 2
        // hides it, and a single row never shows one.
        if (mList.size() <= 1) {
            holder.tvDivider.setVisibility(View.GONE);
        } else if (position < mList.size() - 1) {
            holder.tvDivider.setVisibility(View.VISIBLE);
        } else {
            holder.tvDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvProductName;
        public View tvDivider;
    }
}
