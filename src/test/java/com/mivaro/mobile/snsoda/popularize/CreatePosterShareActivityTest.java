package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The poster share page: the posters are loaded from the backend into the carousel and the first
 * poster's counter and selling point are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePosterShareActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void postersFromTheBackendFillTheCarousel() throws Exception {
        CreatePosterShareActivity activity = Robolectric.buildActivity(CreatePosterShareActivity.class).setup().get();
        final TextView percent = activity.findViewById(R.id.poster_percent);
        MineBackend.waitFor(() -> "1/3".equals(percent.getText().toString()));
        assertEquals("Spring tea, fresh picked", ((TextView) activity.findViewById(R.id.poster_sellingPoint)).getText().toString());
        assertEquals("有效期：2026-12-01至2026-12-31", ((TextView) activity.findViewById(R.id.poster_duration)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.speedrecyclerView)).getAdapter().getItemCount());
    }
}
