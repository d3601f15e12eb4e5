package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;

import server.SentLogs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group-buy product detail reached through the navigator: the commodity of the group-buy
 * activity is loaded into the head floor with its group price, and the visit is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PgCommodityActivityNewTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void headFloorShowsTheGroupBuyCommodity() throws Exception {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).openPgCommodity("10002", "0070000001", "PG02", "", new Bundle());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PgCommodityActivityNew activity = Robolectric.buildActivity(PgCommodityActivityNew.class, started).setup().get();

        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_name) instanceof TextView
                && ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_name)).getText().toString().endsWith("Running shoes"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_after_price_value)).getText().toString().contains("259"));
        // the page reports the visit to the commodity (scene 1, opened)
        MineBackend.waitFor(() -> SentLogs.of(backend.server()).contains("behaviour 10002 1"));
    }
}
