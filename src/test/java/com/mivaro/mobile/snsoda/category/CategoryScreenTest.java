package com.mivaro.mobile.snsoda.category;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Category page (issue 7 job 1): the template's first-level categories come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void templateCategoriesAreShown() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "Food") != null);
        RecyclerView firstLevel = activity.findViewById(R.id.rv_category_first_level);
        assertEquals(3, firstLevel.getAdapter().getItemCount());
    }
}
