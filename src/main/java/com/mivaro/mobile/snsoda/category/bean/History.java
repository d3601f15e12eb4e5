/*
 * Keeps three separate search histories in the app preferences, each stored under its own key as
 * one string of keywords joined by the separator. save reads the current list through parse, puts
 * the trimmed new keyword first, copies the older entries behind it without its duplicate, and
 * writes the joined result back. The parse methods split that string again into History objects.
 */
package com.mivaro.mobile.snsoda.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One search-history entry. The history itself is one preference string of keywords joined by
 * "&&", newest first: "search_history" for the main search, "carrefour_search_history" for the
 * Carrefour channel, "soda_search_history" for the SoDa search. A keyword searched again moves to the front; the list keeps the newest
 * MAX_SIZE keywords.
 */
public class History {
    private static final String KEY_SEARCH = "search_history";
    private static final String KEY_CARREFOUR = "carrefour_search_history";
    private static final String KEY_SODA = "soda_search_history";
    private static final String SEPARATOR = "&&";
    private static final int MAX_SIZE = 10;

    private String history;

    public History(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }

    public static void saveSearchKey(String searchKey) {
        save(KEY_SEARCH, searchKey);
    }

    public static void saveCarrefourSearchKey(String searchKey) {
        save(KEY_CARREFOUR, searchKey);
    }

    public static void saveSoDaSearchKey(String searchKey) {
        save(KEY_SODA, searchKey);
    }

    public static List<History> parseHistory() {
        return parse(KEY_SEARCH);
    }

    public static List<History> parseCarrefourHistory() {
        return parse(KEY_CARREFOUR);
    }

    public static List<History> parseSoDaHistory() {
        return parse(KEY_SODA);
    }

    public static void removeHistory() {
        PreferenceUtils.remove(KEY_SEARCH);
    }

    public static void removeCarrefourHistory() {
        PreferenceUtils.remove(KEY_CARREFOUR);
    }

    public static void removeSoDaHistory() {
        PreferenceUtils.remove(KEY_SODA);
    }

    /**
     * Null, empty and blank-only keys change nothing. The keyword is trimmed before it is stored,
     * and the duplicate check is an exact, case-sensitive comparison, so "Milk" and "milk" stay
     * separate entries.
     */
    private static void save(String key, String searchKey) {
        if (searchKey == null || TextUtils.isEmpty(searchKey.trim())) {
            return;
        }
        String keyword = searchKey.trim();
        List<String> keywords = new ArrayList<>();
        keywords.add(keyword);
        for (History item : parse(key)) {
            // The new keyword takes one slot, so at most MAX_SIZE - 1 older entries follow it.
            // Example: with "a&&b&&c" stored, saving " b " gives "b&&a&&c".
            if (!TextUtils.equals(item.getHistory(), keyword) && keywords.size() < MAX_SIZE) {
                keywords.add(item.getHistory());
            }
        }
        PreferenceUtils.putString(key, TextUtils.join(SEPARATOR, keywords));
    }

    private static List<History> parse(String key) {
        List<History> histories = new ArrayList<>();
        String all = PreferenceUtils.getString(key);
        // Nothing stored, or "" stored, reads as an empty list rather than null.
        if (TextUtils.isEmpty(all)) {
            return histories;
        }
        for (String keyword : all.split(SEPARATOR)) {
            // Empty pieces between two separators are skipped.
            if (!TextUtils.isEmpty(keyword)) {
                histories.add(new History(keyword));
            }
        }
        return histories;
    }
}
