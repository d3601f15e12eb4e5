/*
 * Builds commodity row holders directly from three adapters, with a bare Activity as context and
 * an unattached FrameLayout as parent. It then sets the row's visibility flags and reads which
 * child views are gone or visible. The home and growth holders get the same
 * setUpgradeEarningVisible(false, true) call, and both must hide the earning view while keeping
 * the price visible.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.GrowthCommodityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The commodity rows of the home and growth lists, as their adapters build them. */
@RunWith(RobolectricTestRunner.class)
public class CommodityHoldersTest {

    @Test
    public void hiddenEarningStaysHiddenWhileThePricesShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        UpgradeGoodsViewHolder home = new CommodityHorizontalAdapter(activity, 12, null).createCommodityHolder(parent, 0);
        home.setUpgradeEarningVisible(false, true);
        assertEquals(View.GONE, home.itemView.findViewById(R.id.upgrade_earning).getVisibility());
        assertEquals(View.VISIBLE, home.itemView.findViewById(R.id.price_value).getVisibility());

        // onCreateViewHolder with view type 0 must return a ProductViewHolder, or the cast fails
        // before any check runs.
        ProductViewHolder growth = (ProductViewHolder) new GrowthCommodityAdapter(activity, 0, null).onCreateViewHolder(parent, 0);
        growth.setUpgradeEarningVisible(false, true);
        assertEquals(View.GONE, growth.itemView.findViewById(R.id.upgrade_earning).getVisibility());
        assertEquals(View.VISIBLE, growth.itemView.findViewById(R.id.price_value).getVisibility());
    }

    @Test
    public void notPromotedRowHidesShareAndEarningWhileThePricesShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // View type 1 must yield a ShareGoodsViewHolder. The flags here must show the not-promote
        // mark and hide both share and earning, while the price stays visible.
        ShareGoodsViewHolder row = (ShareGoodsViewHolder) new CommodityListAdapter(activity, 0).onCreateViewHolder(new FrameLayout(activity), 1);
        row.setNotPromoteVisible(false, true);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.not_promote).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.upgrade_earning).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.price_value).getVisibility());
    }
}
