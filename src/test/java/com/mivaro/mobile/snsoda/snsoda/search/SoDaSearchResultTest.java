/*
 * Checks the search result screen against the backend's goods. Typing "TEA" on SoDaSearchActivity
 * and pressing search starts SoDaSearchResultActivity, whose list holds only "Green tea 250g". A
 * second test starts with a word that matches nothing and waits for the fragment to turn its
 * search API off. It then selects "tea" and expects the tea item first. The result adapter is
 * found by walking the decor view, so the test does not depend on the list's id.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * SoDa search: a word searched on the search screen opens the result screen, which lists the
 * backend's commodities whose names hold the word on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SoDaSearchResultTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void aSearchedWordListsTheCommoditiesHoldingIt() throws Exception {
        SoDaSearchActivity search = Robolectric.buildActivity(SoDaSearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        // The upper-case "TEA" is still expected to yield "Green tea 250g", so the match ignores
        // case.
        input.setText("TEA");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SoDaSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SoDaSearchResultActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // the list comes with the search's answer
        waitFor(() -> adapter(root) != null && adapter(root).getData() != null && !adapter(root).getData().isEmpty());
        SoDaSearchResultAdapter adapter = adapter(root);
        assertNotNull("no result list", adapter);
        List<String> names = new ArrayList<>();
        for (CouponInfo info : adapter.getData()) {
            names.add(info.getInfo().getCommodityName());
        }
        // singletonList requires exactly one result, so any other commodity in the list fails the
        // test.
        assertEquals(java.util.Collections.singletonList("Green tea 250g"), names);
        // the list takes the page below its header and sort tabs: the good is on screen
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(root, "Green tea 250g"));
    }

    @Test
    public void aNewWordAfterAWordWithNoGoodsListsItsCommodities() throws Exception {
        // The result screen is started directly with the "search_key" extra, skipping the search
        // screen.
        Intent intent = new Intent(backend.app, SoDaSearchResultActivity.class).putExtra("search_key", "nothing like it");
        SoDaSearchResultActivity activity = Robolectric.buildActivity(SoDaSearchResultActivity.class, intent).setup().get();
        // no goods for the word: the screen falls back to its fixed list
        SoDaSearchResultFragment results = ReflectionHelpers.getField(activity, "searchResultFragment");
        // The private fragment is read with ReflectionHelpers, and searchApiEnabled turning false
        // is how it marks the fallback to its fixed list.
        waitFor(() -> !results.searchApiEnabled);
        settle();

        // The new keyword is handed to the same activity; the tea item must come first, so the
        // screen searches again rather than keeping its fixed list.
        activity.onSearchKeywordSelected("tea");
        View root = activity.getWindow().getDecorView();
        waitFor(() -> adapter(root) != null && adapter(root).getData() != null && !adapter(root).getData().isEmpty());
        assertEquals("Green tea 250g", adapter(root).getData().get(0).getInfo().getCommodityName());
    }

    /**
     * Depth-first walk that returns the first RecyclerView whose adapter is a
     * SoDaSearchResultAdapter. It returns null when there is none, which the waitFor loops treat
     * as not yet loaded.
     */
    private static SoDaSearchResultAdapter adapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SoDaSearchResultAdapter) {
            return (SoDaSearchResultAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SoDaSearchResultAdapter found = adapter(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
