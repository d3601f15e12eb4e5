package com.mivaro.mobile.snsoda.home.activity;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.ui.TransformLinksFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Link conversion: the pasted text's product links become share links from the backend. */
@RunWith(RobolectricTestRunner.class)
public class TransformLinksTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void pastedProductLinkBecomesAShareLink() throws Exception {
        Intent intent = new Intent(backend.app, TransformLinksActivity.class)
                .putExtra("links", "Buy this https://m.shop.example/product/10001.html now");
        TransformLinksActivity activity = Robolectric.buildActivity(TransformLinksActivity.class, intent).setup().get();
        settle();
        EditText text = activity.findViewById(R.id.edit_transform_link);

        activity.findViewById(R.id.tv_one_key_transform_link_btn).performClick();
        waitFor(() -> !text.getText().toString().startsWith("Buy this https://m."));
        assertEquals("Buy this " + backend.baseUrl() + "s/10001?u=guest now", text.getText().toString());
    }

    @Test
    public void recreatedScreenShowsOneLinkPage() throws Exception {
        Intent intent = new Intent(backend.app, TransformLinksActivity.class).putExtra("links", "Buy this");
        TransformLinksActivity activity = Robolectric.buildActivity(TransformLinksActivity.class, intent).setup().recreate().get();
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof TransformLinksFragment).count());
    }
}
