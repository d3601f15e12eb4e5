package com.mivaro.mobile.snsoda.category;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Category page (issue 7 job 1): the template's first-level categories come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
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
    public void templateCategoriesAreShown() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "Food") != null);
        RecyclerView firstLevel = activity.findViewById(R.id.rv_category_first_level);
        assertEquals(3, firstLevel.getAdapter().getItemCount());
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
