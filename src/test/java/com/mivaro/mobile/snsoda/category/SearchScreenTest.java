package com.mivaro.mobile.snsoda.category;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter.SearchResultAdapter;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.category.widget.SearchSortLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search (issue 7 job 2): the search screen shows the backend's hot words, with the keyword of its
 * ad slot in the slot's place (issue 26); a searched word opens
 * the result screen, which lists the goods whose names hold it, in the sort asked.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void searchScreenShowsHotWords() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true)).setup().get();
        View root = activity.getWindow().getDecorView();
        // the search page's ad slot puts its keyword, marked as an ad, in the second place; the
        // words around it stay, those past the slot's places go
        String ad = activity.getString(R.string.search_hot_word_ad, "desk lamp");
        ScreenBackend.settleUntil(() -> find(root, ad) != null);
        List<String> words = MineBackend.texts(root);
        assertEquals(words.toString(), words.indexOf(ad) - 1, words.indexOf("running shoes"));
        assertEquals(words.toString(), words.indexOf(ad) + 1, words.indexOf("wireless mouse"));
        assertTrue(words.toString(), words.contains("towel") && !words.contains("green tea"));
    }

    @Test
    public void aSearchedWordListsTheGoodsHoldingItInTheSortAsked() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("S");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        MineBackend.waitFor(() -> names(adapter(result.getWindow().getDecorView())).size() == 4);
        assertEquals(Arrays.asList("Running shoes", "Desk lamp", "Stainless steel kettle 1.7 L", "Wireless mouse"),
                names(adapter(result.getWindow().getDecorView())));

        // the price tab sorts them, cheapest first
        SearchSortLayout sorts = result.findViewById(R.id.ssl_fragment_search_result);
        sorts.getChildAt(2).performClick();
        MineBackend.waitFor(() -> names(adapter(result.getWindow().getDecorView())).get(0).equals("Desk lamp")
                && names(adapter(result.getWindow().getDecorView())).get(1).equals("Wireless mouse"));
        assertEquals(Arrays.asList("Desk lamp", "Wireless mouse", "Stainless steel kettle 1.7 L", "Running shoes"),
                names(adapter(result.getWindow().getDecorView())));
    }

    private static List<String> names(SearchResultAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Commodity commodity : adapter == null || adapter.getData() == null ? new ArrayList<Commodity>() : adapter.getData()) {
            names.add(commodity.getCommodityName());
        }
        return names;
    }

    private static SearchResultAdapter adapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SearchResultAdapter) {
            return (SearchResultAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SearchResultAdapter found = adapter(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
