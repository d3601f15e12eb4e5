package com.mivaro.mobile.snsoda.category.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.bean.ReactModel;
import com.mivaro.mobile.snsoda.category.fragment.SearchFragment;

/**
 * Shows the associate words of the typed keyword under the search input; a click on one searches
 * it (marked "as", an associate-word search).
 */
public class SearchPresenter {
    private SearchFragment fragment;

    public SearchPresenter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    private LinearLayout getWordsLayout() {
        View root = fragment.getView();
        return root == null ? null : (LinearLayout) root.findViewById(R.id.ll_fragment_search_associate);
    }

    /**
     * Lists the words of the model; no words hide the list. keyword is the input the words answer.
     */
    public void bindAssociateWords(ReactModel model, String keyword) {
        LinearLayout layout = getWordsLayout();
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (model == null || model.getWords().isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        for (final String word : model.getWords()) {
            TextView item = (TextView) inflater.inflate(R.layout.item_search_associate_word, layout, false);
            item.setText(word);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.search(word, "as");
                }
            });
            layout.addView(item);
        }
        layout.setVisibility(View.VISIBLE);
    }

    public void clearAssociateWords() {
        LinearLayout layout = getWordsLayout();
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }
}
