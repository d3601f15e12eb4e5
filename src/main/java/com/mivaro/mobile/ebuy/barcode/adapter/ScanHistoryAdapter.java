/*
 * Binds a list of saved scan history entries to list rows that show a title, the scanned code, a
 * relative scan time, an icon and, in edit mode, a checkbox. The adapter holds the caller's list
 * by reference, so setItems and clearItems act on that same list, and setEditMode only changes
 * what the next getView calls draw. Row checkboxes write their state back into each item and
 * report every change to the Handler passed in, which lets the owning screen react to selection.
 * Most methods first let a hot patch supply the result through PatchProxy.
 */
package com.mivaro.mobile.ebuy.barcode.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.barcode.history.ScanHistoryItem;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.List;

public class ScanHistoryAdapter extends BaseAdapter {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared with the caller, not copied; may be null, in which case the adapter reports no rows.
     */
    private List<ScanHistoryItem> items;
    private Context context;
    private LayoutInflater inflater;
    private boolean editMode = false;
    /**
     * Receives a message with what 123 and a Boolean obj each time a row checkbox changes.
     */
    private Handler handler;

    /**
     * Cached in each row's tag so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder2 {
        ImageView image;
        TextView title;
        TextView feature;
        TextView time;

        CheckBox checkBox;
    }

    public ScanHistoryAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public List<ScanHistoryItem> getItems() {
        return this.items;
    }

    public void setItems(List<ScanHistoryItem> items) {
        this.items = items;
    }

    public void clearItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5108, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (items != null) {
            // Empties the caller's own list, since items holds its reference; visible rows stay as
            // drawn until the list view is notified.
            items.clear();
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5109, new Class[0], Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 5110, new Class[]{Integer.TYPE}, Object.class);
        // Returns null when no list is set; a position outside the list throws from List.get.
        return result.isSupported ? result.result : items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View resultView;
        ViewHolder2 holder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, patchRedirect, false, 5111, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (convertView == null) {
            holder = new ViewHolder2();
            resultView = this.inflater.inflate(R.layout.layout_barcode_scan_history_item, null);

            // Inflating with a null parent drops the layout's root params, so the row height is
            // set here from a dimension resource.
            final int height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
            AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            resultView.setLayoutParams(itemParams);
            holder.title = resultView.findViewById(R.id.scan_history_item_title);
            holder.image = resultView.findViewById(R.id.scan_history_item_image);
            holder.feature = resultView.findViewById(R.id.scan_history_item_feature);
            holder.time = resultView.findViewById(R.id.scan_history_time);
            holder.checkBox = resultView.findViewById(R.id.check_item_scan);

            resultView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            resultView = convertView;
        }

        final ScanHistoryItem item = (ScanHistoryItem) getItem(position);
        if (item != null) {
            String code = item.getCode();
            // When the item has no name, a generic title is used instead. It is chosen by whether
            // the code contains "suning" in any letter case, and the same test picks the default
            // icon below.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.title.setText(item.getName());
            } else {
                if (code.toLowerCase().contains("suning")) {
                    holder.title.setText(context.getString(R.string.act_barcode_history_suning_name));
                } else {
                    holder.title.setText(context.getString(R.string.act_barcode_history_other_name));
                }
            }
            holder.feature.setText(code);

            // scan times are kept in epoch seconds
            int time = (int)(System.currentTimeMillis()/1000);
            // The stored time must parse as an int, or NumberFormatException is thrown. For
            // example, now 1000000 and stored 999820 give a 180 second gap, which shows as 3
            // minutes.
            if (!TextUtils.isEmpty(item.getTime())){
                int t = Integer.parseInt(item.getTime());
                String dateStr = formatTimeAgo(time - t);
                holder.time.setText(dateStr);
                holder.time.setVisibility(View.VISIBLE);
            }else {
                holder.time.setText("");
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not a time
                // is shown.
                holder.time.setVisibility(View.INVISIBLE);
            }
            String imageUrl = item.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Meteor.with(context).loadImage(imageUrl, holder.image);
            } else {
                if (code.toLowerCase().contains("suning")) {
                    holder.image
                            .setImageResource(R.mipmap.default_head);
                } else {
                    holder.image
                            .setImageResource(R.mipmap.browser);
                }
            }
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked below. A callback fired while restoring
            // state on a recycled row therefore updates this row's item, not the item that was
            // bound to the view before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5113, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    item.setChecked(isChecked);
                    Message msg = handler.obtainMessage();
                    msg.obj = isChecked;
                    msg.what = 123;
                    // Posted asynchronously; the handler gets the new state in msg.obj as a boxed
                    // Boolean.
                    handler.sendMessage(msg);
                }

            });
            holder.checkBox.setChecked(item.isChecked());
        }
        return resultView;
    }

    private String formatTimeAgo(int deltaTime){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(deltaTime)}, this, patchRedirect, false, 5112, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Integer division truncates each unit, and the largest nonzero unit wins. A 7200 second
        // gap gives minute 120, hour 2 and day 0, so the hours text is used. A gap under 60
        // seconds, or a negative one from a future timestamp, falls through to the "now" text.
        int minute = deltaTime/60;
        int hour = minute/60;
        int day = hour/24;
        return day > 0 ? day + context.getString(R.string.app_date_day)
                + context.getString(R.string.act_barcode_history_after) : hour > 0 ? hour + context.getString(R.string.act_barcode_history_hour)
                + context.getString(R.string.act_barcode_history_after) : minute > 0 ? minute+ context.getString(R.string.act_barcode_history_minute)
                + context.getString(R.string.act_barcode_history_after) : context.getString(R.string.act_barcode_history_now);
    }
    /**
     * Takes effect on the rows drawn next; the list must be refreshed for visible rows to change.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

}
