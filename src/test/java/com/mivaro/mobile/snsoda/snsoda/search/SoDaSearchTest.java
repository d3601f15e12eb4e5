/*
 * Checks the search screen. The CMS hot words show in order and the history starts empty. A search
 * starts the result screen with the keyword as "search_key". A second instance of the screen then
 * lists that keyword in its history. Another test checks that clearing the field after a search
 * hides the delete button.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** SoDa search: the CMS hot words, a keyword searched opens its result screen and joins the history. */
@RunWith(RobolectricTestRunner.class)
public class SoDaSearchTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void hotWordsShowAndASearchedKeywordOpensItsResultsAndJoinsTheHistory() throws Exception {
        // The controller is kept so the first screen can be destroyed before a new one is built;
        // the history has to outlive that screen.
        ActivityController<SoDaSearchActivity> first = Robolectric.buildActivity(SoDaSearchActivity.class).setup();
        settle();
        Activity search = first.get();
        // the hot words come with the CMS answer
        ViewGroup hotWords = search.findViewById(R.id.view_hot_words_flow);
        waitFor(() -> !texts(hotWords).isEmpty());
        assertEquals(Arrays.asList("tea", "shoes", "lamp"), texts(search.findViewById(R.id.view_hot_words_flow)));
        // The history starts empty, so the later "tea" entry can come only from this search.
        assertEquals(new ArrayList<String>(), texts(search.findViewById(R.id.rv_fragment_search_history)));

        EditText input = search.findViewById(R.id.et_search);
        input.setText("tea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SoDaSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("tea", result.getStringExtra("search_key"));
        first.pause().stop().destroy();

        Activity again = Robolectric.buildActivity(SoDaSearchActivity.class).setup().get();
        settle();
        // The history list fills in after the screen starts, so it is waited for before being
        // compared.
        ScreenBackend.settleUntil(() -> !texts(again.findViewById(R.id.rv_fragment_search_history)).isEmpty());
        assertEquals(Arrays.asList("tea"), texts(again.findViewById(R.id.rv_fragment_search_history)));
    }

    @Test
    public void typingAfterASearchStillUpdatesTheDeleteButton() throws Exception {
        Activity search = Robolectric.buildActivity(SoDaSearchActivity.class).setup().get();
        settle();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("tea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // back on the search page, the keyword is cleared
        input.setText("");
        // The delete button is expected to be INVISIBLE, not GONE, once the field is empty, so
        // text changes must still update it after a search.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.iv_search_delete).getVisibility());
    }
}
