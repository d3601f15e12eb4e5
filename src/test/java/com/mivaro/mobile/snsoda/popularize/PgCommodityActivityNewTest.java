package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.custom.dialog.SelectKindsDialog;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import server.SentLogs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group-buy product detail reached through the navigator: the commodity of the group-buy
 * activity is loaded into the head floor with its group price and number sold, the instalments
 * it can be bought in show, and the visit is reported; a member putting it into the shop chooses
 * among the shop's groups.
 */
@RunWith(RobolectricTestRunner.class)
public class PgCommodityActivityNewTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withLoginState();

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
        // how many were sold in the group buy, and the instalments the commodity can be bought in
        RecyclerView list = list(activity.getWindow().getDecorView());
        ScreenBackend.settleUntil(() -> MineBackend.rows(list).contains(activity.getString(R.string.commodity_installment_supported)));
        assertTrue(MineBackend.rows(list).toString(), MineBackend.rows(list).stream().anyMatch(text -> text.endsWith("已拼36 pcs")));
    }

    /** The page's list of floors. */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    /** A member puts the good into the shop: the shop's groups to choose from, all its goods first. */
    @Test
    public void aMemberPicksTheShopsGroupsForTheGood() throws Exception {
        backend.login("13800000001", "pass1234");
        ShopCodeManager.requestShopCode();
        MineBackend.waitFor(() -> ShopCodeManager.getShopCode() != null);
        new ActivityNavigator(RuntimeEnvironment.getApplication()).openPgCommodity("10002", "0070000001", "PG02", "", new Bundle());
        PgCommodityActivityNew activity = Robolectric.buildActivity(PgCommodityActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView add = activity.findViewById(R.id.commodity_add_shop);
        // not yet in the shop: the button offers to put it there
        ScreenBackend.settleUntil(() -> add.isShown() && activity.getString(R.string.commodity_to_microshop).contentEquals(add.getText()));
        add.performClick();
        // the page's own loading may open its loading dialog after the groups' dialog, so the
        // groups' dialog is looked for among all shown, not taken as the latest
        ScreenBackend.settleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(SelectKindsDialog.class::isInstance));
        List<String> groups = new ArrayList<>();
        List<String> checked = new ArrayList<>();
        collect(ShadowDialog.getShownDialogs().stream().filter(SelectKindsDialog.class::isInstance).findFirst().get()
                .getWindow().getDecorView(), groups, checked);
        assertEquals(Arrays.asList("All", "Kitchen", "Digital", "Home"), groups);
        assertEquals(Arrays.asList("All"), checked);
    }

    private static void collect(View view, List<String> groups, List<String> checked) {
        if (view instanceof CheckBox) {
            groups.add(((CheckBox) view).getText().toString());
            if (((CheckBox) view).isChecked()) {
                checked.add(((CheckBox) view).getText().toString());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), groups, checked);
        }
    }

    // --- the group-buy head floor ---

    @Test
    public void commodityWithoutGroupPriceShowsNoSale() throws Exception {
        backend.server().register("/api/sgteam/pgsCommodityInfo.json", request -> BackendServer.Response.json(
                "{\"commodityInfo\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodityName\":\"Running shoes\",\"stockAmount\":50}},"
                        + "\"commodityPrice\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"snPrice\":\"349.00\",\"isUnionCommodity\":\"1\",\"saleStatus\":1}}}"));
        new ActivityNavigator(RuntimeEnvironment.getApplication()).openPgCommodity("10002", "0070000001", "PG02", "", new Bundle());
        PgCommodityActivityNew activity = Robolectric.buildActivity(PgCommodityActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ScreenBackend.settleUntil(() -> activity.findViewById(R.id.tv_after_price_value) instanceof TextView
                && ((TextView) activity.findViewById(R.id.tv_after_price_value)).length() > 0);
        assertEquals(activity.getString(R.string.no_sale), ((TextView) activity.findViewById(R.id.tv_after_price_value)).getText().toString());
    }
}
