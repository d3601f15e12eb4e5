package com.mivaro.mobile.snsoda.snsoda.search;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** SoDa search: the result screen opened with a keyword lists the backend's matching commodities. */
@RunWith(RobolectricTestRunner.class)
public class SoDaSearchResultTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void keywordListsTheMatchingCommodities() throws Exception {
        Intent intent = new Intent(backend.app, SoDaSearchResultActivity.class)
                .putExtra("search_key", "lamp");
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
        assertEquals(java.util.Collections.singletonList("Desk lamp"), names);
    }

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
