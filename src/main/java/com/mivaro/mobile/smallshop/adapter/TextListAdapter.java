/*
 * Shows a list of plain strings, each as a single-line, centred 15sp TextView built in code, with
 * an optional background and a text colour. setItems replaces the strings, and setBackgroundRes
 * and setTextColor set the styling. getView applies that styling only when it creates a new row
 * view, so the setters need to be called before rows are first built. getCount and getView resolve
 * through PatchProxy first when a patch is supported.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
  @类名: TextListAdapter
 */
public class TextListAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SmallShopBaseActivity context;
    /**
     * Only values above 0 are applied as a background resource; 0 leaves the TextView without one.
     */
    private int backgroundRes;
    /**
     * Passed straight to setTextColor, so it must be a colour value, not a resource id; the
     * default 0 is fully transparent.
     */
    private int textColor;
    private List<String> items = new ArrayList<>();

    public TextListAdapter(SmallShopBaseActivity context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 11857, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        this.items.clear();
        // Duplicates and order are kept, and a null array makes Arrays.asList throw. No refresh is
        // triggered here.
        this.items.addAll(Arrays.asList(items));

    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11858, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 11859, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TextViewHolder holder = null;
        // Style is set only on creation; a recycled view keeps the background and colour it was
        // created with and only gets new text.
        if (convertView == null) {
            holder = new TextViewHolder();
            convertView = new TextView(context);
            holder.textView = (TextView) convertView;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.textView.setLayoutParams(params);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setMaxLines(1);
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            if (backgroundRes > 0) {
                holder.textView.setBackgroundResource(backgroundRes);
            }
            holder.textView.setTextColor(textColor);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        // The position indexes items directly, so it must be below getCount().
        holder.textView.setText(items.get(position));
        return convertView;
    }

    private class TextViewHolder {
        TextView textView;
    }

}
