/*
 * Drives a list presenter against a real fragment hosted in a Robolectric activity, checking how
 * each load result changes the adapter's data, the has-more flag, the refresh state and the
 * completion count. The fragment supplies its layout manager and a text-view adapter through its
 * creation hooks. The test then only calls the presenter and reads the fragment's fields. It ends
 * by destroying the activity, after which the presenter is expected to return no view.
 */
package com.selterel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selterel.base.mvp.MvpListPresenter;
import com.selterel.base.mvp.MvpRecyclerList;
import com.selterel.coreviews.ptrlayout.RefreshState;
import com.selterel.coreviews.recyclerview.adapter.QuickListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MvpListTest {

    public static class NamesFragment extends MvpRecyclerList<String> {
        /**
         * Counts onCompleted calls so the error case below can be checked.
         */
        int completed;

        /**
         * Gives the test the inherited hasMore flag.
         */
        boolean more() {
            return hasMore;
        }

        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        protected QuickListAdapter<String> createAdapter() {
            return new QuickListAdapter<String>() {
                @Override
                protected View onCreateItemView(ViewGroup parent, int viewType) {
                    return new TextView(parent.getContext());
                }

                @Override
                protected void onBindItem(View itemView, String item, int position) {
                    ((TextView) itemView).setText(item);
                }
            };
        }

        @Override
        public void onCompleted() {
            completed++;
        }
    }

    /**
     * Builds count labels starting at from; names(30, 5) gives name30 to name34.
     */
    private static List<String> names(int from, int count) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            names.add("name" + i);
        }
        return names;
    }

    @Test
    public void presenterPagesIntoTheListFragment() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NamesFragment fragment = new NamesFragment();
        // commitNow attaches the fragment synchronously, so it is attached and its views are
        // created before the presenter calls below.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        MvpListPresenter<String, NamesFragment> presenter =
                new MvpListPresenter<>(fragment.getLifecycle(), fragment);

        presenter.onLoadSuccess(true, names(0, 30));
        assertEquals(30, fragment.adapter.getDataCount());
        assertEquals(true, fragment.more());
        assertEquals(RefreshState.INIT, fragment.ptrFrameLayout.getState());

        // Appends to the list: 30 plus 5 gives 35, and this call with false leaves more() false.
        presenter.onLoadSuccess(false, names(30, 5));
        assertEquals(35, fragment.adapter.getDataCount());
        assertEquals(false, fragment.more());

        // The error is expected to reach the fragment as exactly one completion.
        presenter.onLoadError(new RuntimeException("offline"), false);
        assertEquals(1, fragment.completed);

        // A load with true and an empty list leaves the adapter at 0, dropping the 35 names loaded
        // earlier.
        presenter.onLoadSuccess(true, Collections.<String>emptyList());
        assertEquals(0, fragment.adapter.getDataCount());

        assertSame(fragment, presenter.getView());
        // The presenter was built on the fragment's lifecycle, so ending that lifecycle is
        // expected to release its view.
        controller.pause().stop().destroy();
        assertNull(presenter.getView());
    }
}
