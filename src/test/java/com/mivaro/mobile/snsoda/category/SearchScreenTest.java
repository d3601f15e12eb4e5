package com.mivaro.mobile.snsoda.category;

import static com.mivaro.mobile.snsoda.MineBackend.find;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search (issue 7 job 2): the search screen shows the backend's hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void searchScreenShowsHotWords() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true)).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "wireless mouse") != null && find(root, "kettle") != null);
    }
}
