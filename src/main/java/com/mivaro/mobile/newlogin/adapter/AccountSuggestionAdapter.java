/*
 * Feeds the account field's drop-down from a list the page edits directly through getItems. The
 * filter ignores what was typed and republishes the whole list, so the page must update items
 * before filtering runs, and publishResults only refreshes the views. Rows and the text put into
 * the field both come from text(), so String and MyMail entries look alike.
 */
package com.mivaro.mobile.newlogin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivaro.mobile.newlogin.module.MyMail;

import java.util.ArrayList;
import java.util.List;

/**
 * The account suggestions under the account field: accounts used before (String) and mail
 * addresses completed with common domains (MyMail). The page fills the list itself, so the
 * filter keeps it as it is.
 */
public class AccountSuggestionAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * Mixed entries: MyMail items are shown by their mail address and everything else through
     * String.valueOf, so a null entry shows as "null".
     */
    private final List<Object> items = new ArrayList<Object>();

    public AccountSuggestionAdapter(Context context) {
        this.context = context;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the display text rather than the stored object, so callers never get a MyMail
        // back.
        return text(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp turned into pixels, for example 24 px at density 2.0; the cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text(items.get(position)));
        return view;
    }

    private static String text(Object item) {
        return item instanceof MyMail ? ((MyMail) item).getMail() : String.valueOf(item);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            // The chosen row's text goes into the field; since getItem already gives a String,
            // String.valueOf returns it as it is.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return text(resultValue);
            }
        };
    }
}
