/*
 * Shows each HotWordModel as a tag, using the same layout as the history words. Words flagged as
 * ads go through the search_hot_word_ad format string.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.bean.HotWordModel;

import java.util.List;

/**
 * The hot-word tags of a flow view; an ad word is marked as such.
 */
public class HotWordAdapter extends BaseAdapter {
    private Context context;
    private List<HotWordModel> models;

    public HotWordAdapter(Context context, List<HotWordModel> models) {
        this.context = context;
        // Kept as given and may be null. getCount then answers zero, so getItem and getView are
        // never asked for a position.
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public HotWordModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_word_tag, parent, false));
        HotWordModel model = models.get(position);
        // For an ad word, the element name is passed as the format argument of the string
        // resource. Other words show the bare name.
        tag.setText(model.isAd2() ? context.getString(R.string.search_hot_word_ad, model.getElementName()) : model.getElementName());
        return tag;
    }
}
