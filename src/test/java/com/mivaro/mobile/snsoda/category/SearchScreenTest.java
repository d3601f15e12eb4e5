package com.mivaro.mobile.snsoda.category;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search (issue 7 job 2): the search screen shows the backend's hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void searchScreenShowsHotWords() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true)).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "wireless mouse") != null && find(root, "kettle") != null);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
