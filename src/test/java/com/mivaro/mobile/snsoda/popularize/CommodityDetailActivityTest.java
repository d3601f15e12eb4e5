/*
 * Opens `CommodityDetailActivity` for a logged-in member and checks its head floor, the buttons
 * under it and its materials tab. The first two tests start it through
 * `ActivityNavigator.goToCommodityDetail` with commodity and supplier codes in a Bundle and build
 * the recorded intent. The third registers its own detail answer on the server and builds the
 * intent directly. The screen fills from backend answers after setup, so each check first waits
 * for a text or a view to appear.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import server.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The product detail page reached through the navigator: the commodity is loaded from the
 * backend into the head floor, its coupon shows on the buy button, and "to popularize" opens the
 * multi-picture share of the commodity. Its materials tab leads to the floor of the commodity's own
 * materials.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withLoginState();

    @Test
    public void detailShowsCommodityAndCouponAndOpensShare() throws Exception {
        backend.login("13800000001", "pass1234");
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", "10001");
        bundle.putString("supplierCode", "0070000001");
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCommodityDetail(bundle);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The navigator was given the application context, so the start is recorded on the
        // application's shadow.
        assertEquals(CommodityDetailActivity.class.getName(), started.getComponent().getClassName());

        CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class, started).setup().get();
        final TextView discount = activity.findViewById(R.id.tv_get_coupon_discount);
        MineBackend.waitFor(() -> discount.length() > 0);
        // The expected text nests the formatted new-coupon string, with 5 as its amount, inside
        // the commodity-coupon string.
        assertEquals(activity.getString(R.string.commodity_coupon, activity.getString(R.string.new_coupon, "5")), discount.getText().toString());
        assertEquals(View.VISIBLE, discount.getVisibility());
        // `endsWith` is used because the shown name may carry text in front of the commodity name.
        assertTrue(((TextView) activity.findViewById(R.id.tv_name)).getText().toString().endsWith("Green tea 250g"));

        activity.findViewById(R.id.commodity_to_popularize).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiPicShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent must carry the commodity code of the page it came from.
        assertEquals("10001", share.getStringExtra("commodityCode"));
    }

    @Test
    public void materialsTabShowsTheMaterialFloor() throws Exception {
        backend.login("13800000001", "pass1234");
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", "10003");
        bundle.putString("supplierCode", "0070000002");
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToCommodityDetail(bundle);
        CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // The materials tab exists only once the detail has loaded, so the test waits until its
        // label can be found before tapping.
        ScreenBackend.settleUntil(() -> MineBackend.find(root, "素材") != null);
        MineBackend.find(root, "素材").performClick();
        String title = activity.getString(R.string.detail_material_title);
        // the floor's title, then, scrolled down to, the lamp's own note with its commission (5.34),
        // not another good's video
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(root, title));
        ScreenBackend.settleUntil(() -> MineBackend.find(root, "A desk lamp for the evening") != null);
        View list = MineBackend.find(root, "A desk lamp for the evening");
        // Climbs from the note's text view to the enclosing list, which the next steps scroll.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        RecyclerView floors = (RecyclerView) list;
        ScreenBackend.settleUntil(() -> {
            // Each round scrolls 20 pixels and then checks for both texts, so the loop stops at
            // the first position where the note and the 5.34 commission are on screen together.
            floors.scrollBy(0, 20);
            return MineBackendRule.shown(root, "A desk lamp for the evening") && MineBackendRule.shown(root, "赚¥5.34");
        });
    }

    // --- the detail head floor ---

    @Test
    public void commodityWithVideoButNoPicturesOrCommissionStillShowsItsHead() throws Exception {
        backend.login("13800000001", "pass1234");
        // The replacing answer has a name, a price and a video URL on the test server, an empty
        // `commissionPrice` and no picture list, so the head floor must cope with all of these at
        // once.
        backend.server().register("/supis-web/commodity/gateway/querySodaCommodityDetail.do", request -> BackendServer.Response.json(
                "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Towel\",\"price\":\"10.00\","
                        + "\"commissionPrice\":\"\",\"isUnion\":1,\"videoUrl\":\"" + backend.server().getBaseUrl() + "v.mp4\"}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class)
                .putExtra("commodityCode", "10001").putExtra("supplierCode", "0070000001");
        CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        ScreenBackend.settleUntil(() -> activity.findViewById(R.id.tv_name) != null
                && ((TextView) activity.findViewById(R.id.tv_name)).getText().toString().endsWith("Towel"));
        // Lets the remaining work finish, so that the visibility read below is the final one.
        MineBackend.settle();
        // An empty commission hides the value as INVISIBLE, which keeps its layout space, not
        // GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_commision_value).getVisibility());
    }
}
