/*
 * Turns a list of History entries into tag views for a flow layout. setData swaps in the list and
 * asks the view to redraw. getView then inflates a TextView, or reuses one, and labels it with
 * each entry's history word.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.bean.History;

import java.util.ArrayList;
import java.util.List;

/**
 * The search-history tags of a flow view, one word each.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<History> histories = new ArrayList<>();

    public HistoryAdapter(Context context, List<History> histories) {
        this.context = context;
        setData(histories);
    }

    /**
     * Replaces the tags; null clears them.
     */
    public void setData(List<History> data) {
        // Holds the caller's list object itself, so changes made to it later appear on the next
        // redraw. Null becomes an empty list, so getCount never fails.
        histories = data == null ? new ArrayList<History>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public History getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes the root of item_search_word_tag is a TextView. A reused view only gets its text
        // replaced.
        TextView tag = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_word_tag, parent, false));
        tag.setText(histories.get(position).getHistory());
        return tag;
    }
}
