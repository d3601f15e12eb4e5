/*
 * Feeds a list of plain strings into an AdapterView as rows of text, each followed by a divider
 * except the last. Rows are recycled through a ViewHolder kept in the row's tag, and each public
 * method except getItemId first lets a Robust PatchProxy patch replace it when one is loaded.
 */
package com.mivaro.mobile.yunxin.ui.view.message.xiaobing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;

import java.util.List;

public class XiaoBingSimpleTextAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private List<String> list;

    public XiaoBingSimpleTextAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33789, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list yields zero rows, so the AdapterView never asks getItem or getView for a
        // position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false,
                33790, new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 33791, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder;
        // Inflates the row with a null parent and caches both child views in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xiaobing_simple_item_layout,null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvDivider = convertView.findViewById(R.id.list_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every bind, so a recycled row never keeps an earlier string.
        holder.tvContent.setText(list.get(position));
        // Only rows before the last show the divider: for two strings, position 0 shows it and
        // position 1 hides it, and a single string shows none.
        if (list.size() <= 1) {
            holder.tvDivider.setVisibility(View.GONE);
        } else if (position < list.size() - 1) {
            holder.tvDivider.setVisibility(View.VISIBLE);
        } else {
            holder.tvDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvContent;
        public View tvDivider;
    }
}
