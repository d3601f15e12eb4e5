/*
 * Lists the associate words for a typed keyword and colours the first place the keyword appears
 * inside each word. The keyword is fixed when the adapter is built, so a new keyword needs a new
 * adapter.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.bean.ReactModel;

import java.util.List;

/**
 * The associate words under the search box; the typed keyword is coloured inside each word.
 */
public class ReactWordAdapter extends BaseAdapter {
    private Context context;
    private List<ReactModel.ReactWordModel> words;
    private String keyword;

    public ReactWordAdapter(Context context, List<ReactModel.ReactWordModel> words, String keyword) {
        this.context = context;
        this.words = words;
        this.keyword = keyword;
    }

    /**
     * Same lookup as getItem. Both fail on a null list, but only for a position that getCount
     * never offers.
     */
    public ReactModel.ReactWordModel getReactWord(int position) {
        return words.get(position);
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public ReactModel.ReactWordModel getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView wordView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_associate_word, parent, false));
        // A word whose keyword is null shows as an empty line instead of failing.
        String word = words.get(position).keyword == null ? "" : words.get(position).keyword;
        SpannableString text = new SpannableString(word);
        // Matches case-insensitively and takes only the first occurrence. For example, keyword
        // "Ph" in "iphone" gives start 1 and colours characters 1 to 3. An empty keyword gives -1,
        // so nothing is coloured.
        int start = TextUtils.isEmpty(keyword) ? -1 : word.toLowerCase().indexOf(keyword.toLowerCase());
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4c42)), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        wordView.setText(text);
        return wordView;
    }
}
