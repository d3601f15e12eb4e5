/*
 * Keeps the search history in preferences and fills PinBlockView word tags from the history, the
 * hot words or any word array. saveSearchHistory reads the stored list through getSearchHistory,
 * puts the new word first and writes the list back. The show methods hide their section when the
 * list is empty and then pass the words to setBlockWords, which loads the adapter and forwards tag
 * clicks to the caller's callback.
 */
package com.mivaro.mobile.snsoda.pingou.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.pingou.adapter.PinBlockAdapter;
import com.mivaro.mobile.snsoda.pingou.view.PinBlockView;

import java.util.ArrayList;
import java.util.List;

/**
 * Word tags of the group-buying search: the search history (newest first, at most 10, kept in the
 * "pin_search_history" preference joined by "&&"), the hot words and any other word list.
 */
public class PinSearchUtil {
    private static final String KEY_HISTORY = "pin_search_history";
    private static final String SEPARATOR = "&&";
    private static final int MAX_HISTORY = 10;

    public static void saveSearchHistory(String keyword) {
        // Null, empty and blank keywords are not stored.
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String word = keyword.trim();
        List<String> words = new ArrayList<>();
        // The new word goes first, followed by the old words in order, minus any copy of the new
        // word, stopping once the list holds 10. For example, history "a&&b&&c" plus "b" is stored
        // as "b&&a&&c". With 10 stored words and a new one, the oldest is dropped.
        words.add(word);
        for (String old : getSearchHistory()) {
            if (!TextUtils.equals(old, word) && words.size() < MAX_HISTORY) {
                words.add(old);
            }
        }
        PreferenceUtils.putString(KEY_HISTORY, TextUtils.join(SEPARATOR, words));
    }

    public static List<String> getSearchHistory() {
        List<String> words = new ArrayList<>();
        String all = PreferenceUtils.getString(KEY_HISTORY);
        if (!TextUtils.isEmpty(all)) {
            // Empty pieces are dropped, so an absent or empty value gives an empty list.
            for (String word : all.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(word)) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    /**
     * Shows the history tags, or hides the history section when there is none.
     */
    public static void showSearchHistory(ViewGroup layout, PinBlockView blockView, PinBlockAdapter adapter, PinBlockItemCallBack callBack) {
        List<String> words = getSearchHistory();
        // The section is hidden when there is no history, but the adapter still receives the
        // (empty) array.
        layout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        setBlockWords(words.toArray(new String[0]), blockView, adapter, callBack);
    }

    /**
     * Shows the hot words (hotTitle joined by ","), or hides the hot section when there are none.
     */
    public static void showHotSearch(ViewGroup layout, String hotTitle, PinBlockView blockView, PinBlockAdapter adapter, PinBlockItemCallBack callBack) {
        List<String> words = new ArrayList<>();
        if (!TextUtils.isEmpty(hotTitle)) {
            // Each piece is trimmed and blank pieces are dropped; for example, "a, b,,c" gives a,
            // b and c.
            for (String word : hotTitle.split(",")) {
                if (!TextUtils.isEmpty(word.trim())) {
                    words.add(word.trim());
                }
            }
        }
        layout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        setBlockWords(words.toArray(new String[0]), blockView, adapter, callBack);
    }

    public static void clearSearchHistory(Context context, ViewGroup layout) {
        // Removes the stored history and hides the section; the adapter and block view are left as
        // they are.
        PreferenceUtils.remove(KEY_HISTORY);
        layout.setVisibility(View.GONE);
    }

    public static void setBlockWords(String[] words, PinBlockView blockView, PinBlockAdapter adapter, final PinBlockItemCallBack callBack) {
        adapter.setWords(words);
        // The listener wraps the callback, so with a null callback a tag click does nothing.
        blockView.setOnBlockItemClickListener(new PinBlockView.OnBlockItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String word) {
                if (callBack != null) {
                    callBack.onItemClick(view, position, word);
                }
            }
        });
        // The words are set on the adapter before the adapter is handed to the view.
        blockView.setAdapter(adapter);
    }

    public interface PinBlockItemCallBack {
        void onItemClick(View view, int position, String string);
    }
}
