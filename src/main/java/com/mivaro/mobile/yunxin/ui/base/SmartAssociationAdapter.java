/*
 * Backs a list of up to three association suggestions and renders each suggestion as HTML text.
 * replaceAll swaps in new data and refreshes the list, and changeKey stores the current key.
 * getView fills a row's text only while that key is non-empty, so changeKey has to be called with
 * a non-empty key before rows are drawn for any text to appear.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.text.Html;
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

import java.util.List;

/**
 * 智能联想
 */
public class SmartAssociationAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the one-argument constructor is used and replaceAll has not run yet; getCount then
     * reports zero.
     */
    private List<String> mList;
    private Context mContext;
    /**
     * Set only through changeKey; it decides whether getView writes text.
     */
    private String mKey;

    public SmartAssociationAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public SmartAssociationAdapter(Context context) {
        this.mContext = context;
    }

    public void replaceAll(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 30000, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mList = list;
        // Makes attached list views query getCount and getView again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30001, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Caps the rows at three: a list of five suggestions shows the first three, and a list of
        // two shows both.
        return mList == null ? 0 : Math.min(3, mList.size());
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 30002, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 30003, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder is stored as the view's tag so that a recycled
            // view can reuse it.
            view = LayoutInflater.from(mContext).inflate(R.layout.smart_association_item, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // With a null or empty key, the row's text is left as it was.
        if (!TextUtils.isEmpty(mKey)) {
            String text = mList.get(position);
            try {
                // Parses the suggestion as HTML so that markup in it is rendered; if parsing
                // throws, the raw string is shown instead.
                viewHolder.nameView.setText(Html.fromHtml(text));
            } catch (Exception e) {
                viewHolder.nameView.setText(text);
            }
        }
        return view;
    }

    public void changeKey(String key) {
        mKey = key;
    }

    public static class ViewHolder {
        TextView nameView;
    }
}
