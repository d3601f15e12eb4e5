/*
 * Drives the category activity under Robolectric against the stub backend held by the rule,
 * launching it with a template id in its intent and polling until the backend's answers have
 * reached the views. One test counts the first-level rows and checks that every row is visible at
 * the same time. The other logs in first, waits for a card and then for its coupon, which arrives
 * later, and reads the earnings figure. It then climbs from the card's title up to the list row
 * and clicks it to check the detail intent's extras.
 */
package com.mivaro.mobile.snsoda.category;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.popularize.CommodityDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Category page: the template's first-level categories come from the backend, each
 * on screen; the first category's cards show each good's name and earnings (price times the rate)
 * and open its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    /**
     * The rule is a public final field so JUnit applies it around each test, and the tests reach
     * the backend through it, as with login.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void templateCategoriesAreShown() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        // waitFor polls until the condition holds, so the count below is read only after the
        // backend's categories are bound; read earlier, the adapter could still be empty.
        MineBackend.waitFor(() -> find(root, "Food") != null);
        RecyclerView firstLevel = activity.findViewById(R.id.rv_category_first_level);
        assertEquals(3, firstLevel.getAdapter().getItemCount());
        // each row is as high as its name: all three are on screen, not only the first
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Food") && MineBackendRule.shown(root, "Sport")
                && MineBackendRule.shown(root, "Home"));
    }

    @Test
    public void cardsShowTheirGoodsAndOpenTheirDetail() throws Exception {
        backend.login("13800000001", "pass1234");
        // The backend session and the app's login state are set separately, and both are set
        // before the activity is built, so its setup already sees a logged-in user.
        SuningApplication.getInstance().getUserService().setLoginState(true);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Green tea 250g"));
        // its coupon comes after the card: 39.90 less 5 is 34.90, at 8 %
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "5 off"));
        // Traced: 34.90 times 0.08 is 2.792, which is expected on screen as 2.79; the coupon wait
        // above guarantees the card is fully bound before this single check.
        assertTrue(MineBackendRule.shown(root, "2.79"));
        View card = find(root, "Green tea 250g");
        // find returns the title text inside the card, so the loop walks up until the parent is
        // the RecyclerView and the click goes to the row's item view rather than the inner text.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Robolectric records the intent the click starts instead of launching it, and
        // getNextStartedActivity hands it back for its target and extras to be checked.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("commodityCode"));
        assertEquals("0070000001", detail.getStringExtra("supplierCode"));
    }
}
