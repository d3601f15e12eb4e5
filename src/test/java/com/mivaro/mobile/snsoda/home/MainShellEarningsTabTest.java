/*
 * Logs a member in, starts the old shell and opens tab 2, which must be ProceedFragmentNew. The
 * test reads that tab's FloorAdapter cells directly. The settlement and money-information cells
 * sit at indexes 1 and 2, and today's orders follow in pages of 20, newest first. Removing today's
 * report makes the profit row show zeros. A failed next-page request leaves the list as it was.
 * row binds a fresh view holder so any position can be read, and orders collects the commodity
 * names of the order cells only.
 */
package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.adapter.MoneyInformationAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderListAdapter;
import com.mivaro.mobile.snsoda.home.adapter.ProceedSettlementAdapter;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old shell's earnings tab (ProceedFragmentNew) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainShellEarningsTabTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /** The texts the list's row shows, bound as the list binds it. */
    private static List<String> row(RecyclerView list, int position) {
        // A fresh holder is created and bound instead of reading a laid-out child, so rows that
        // are off-screen can still be read, bound exactly as the adapter binds them.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return texts(row.itemView);
    }

    private static List<String> orders(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Cells that are not orders are skipped, so the result holds commodity names only.
        for (Object cell : ((FloorAdapter<?>) list.getAdapter()).getItems()) {
            if (cell instanceof OrderListAdapter) {
                shown.add(((OrderEntity) ((OrderListAdapter) cell).data).getCommodityName());
            }
        }
        return shown;
    }

    /** The report's and the profit's figures lead the list, above the orders of today, two pages of them. */
    @Test
    public void earningsTabShowsItsFiguresAboveTwoPagesOfOrders() throws Exception {
        backend.login("13800000001", "pass1234");
        // 21 more orders placed today, so that today's orders fill more than one page of 20
        JsonArray served = backend.server().getData().object("report_orders").getAsJsonObject("7000000001").getAsJsonArray("orders");
        // The loop runs i from 10 to 30, which gives 21 copies with times from 08:10 to 08:30. The
        // two-digit minutes keep the string sort below correct.
        for (int i = 10; i <= 30; i++) {
            JsonObject order = served.get(0).getAsJsonObject().deepCopy();
            // Each copy gets its own order id, so it counts as a separate order.
            order.addProperty("b2cOrdId", "9100" + i);
            order.addProperty("commodityName", "Order of 08:" + i);
            // LocalDate.now() prints as year-month-day, which matches the startsWith filter below.
            order.addProperty("createDate", LocalDate.now() + " 08:" + i);
            served.add(order);
        }
        // the member's orders placed today, newest first, as the data set holds them
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : served) {
            // The filter also keeps any original orders in the data that are dated today, so the
            // expected list holds more than the 21 copies alone.
            if (order.getAsJsonObject().get("createDate").getAsString().startsWith(LocalDate.now().toString())) {
                orders.add(order.getAsJsonObject());
            }
        }
        // The comparison is on strings, which works because the timestamps are zero-padded. For
        // example, "… 08:30" sorts before "… 08:29", putting the newest first.
        orders.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        List<String> today = new ArrayList<>();
        for (JsonObject order : orders) {
            today.add(order.get("commodityName").getAsString());
        }

        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 2);
        assertTrue(main.getCurrentFragment() instanceof ProceedFragmentNew);
        RefreshLoadRecyclerView refresh = (RefreshLoadRecyclerView) main.findViewById(R.id.rl_proceed);
        RecyclerView list = (RecyclerView) refresh.getContentView();
        // The first page stops at 20 orders, even though more than 20 exist for today.
        waitFor(() -> orders(list).size() == 20);
        assertEquals(today.subList(0, 20), orders(list));
        // pulled at the end, the next page follows the first
        refresh.startLoading();
        waitFor(() -> orders(list).size() > 20);
        // After the second page, the whole list must equal today's orders in the same newest-first
        // order, with none repeated.
        assertEquals(today, orders(list));

        // the report's figures (this and last month's settled income) and the profit's (today's clicks, payments and income) come first
        List<?> cells = ((FloorAdapter<?>) list.getAdapter()).getItems();
        assertTrue(cells.get(1) instanceof ProceedSettlementAdapter && cells.get(2) instanceof MoneyInformationAdapter);
        // The figures load apart from the orders, so the test waits for the settled amount.
        // endsWith ignores any currency sign before the number.
        waitFor(() -> row(list, 1).stream().anyMatch(text -> text.endsWith("22.10")));
        assertTrue(row(list, 1).toString(), row(list, 1).stream().anyMatch(text -> text.endsWith("65.00")));
        List<String> profit = row(list, 2);
        assertTrue(profit.toString(), profit.containsAll(Arrays.asList("35", "2")) && profit.stream().anyMatch(text -> text.endsWith("8.40")));
        assertTrue(cells.get(3) instanceof OrderListAdapter);
    }

    @Test
    public void profitRowShowsZerosWhenTheReportLacksToday() throws Exception {
        backend.login("13800000001", "pass1234");
        // The "today" entry is removed from the report before the shell starts, so the screen's
        // first request already lacks it.
        backend.server().getData().object("report_orders").getAsJsonObject("7000000001").getAsJsonObject("report").remove("today");
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 2);
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.rl_proceed)).getContentView();
        waitFor(() -> row(list, 1).stream().anyMatch(text -> text.endsWith("22.10")));
        List<String> profit = row(list, 2);
        // Without today's data, the profit row falls back to "0" for its counts and an amount
        // ending in "0.00".
        assertTrue(profit.toString(), profit.contains("0") && profit.stream().anyMatch(text -> text.endsWith("0.00")));
    }

    @Test
    public void aFailedNextPageKeepsTheListShown() throws Exception {
        backend.login("13800000001", "pass1234");
        // 21 orders placed today, so that the first page is full and a next one is asked for
        JsonArray served = backend.server().getData().object("report_orders").getAsJsonObject("7000000001").getAsJsonArray("orders");
        for (int i = 10; i <= 30; i++) {
            JsonObject order = served.get(0).getAsJsonObject().deepCopy();
            order.addProperty("b2cOrdId", "9100" + i);
            // Only the id and the date change, so every copy repeats the first order's name. The
            // check below compares the list by position, not by name.
            order.addProperty("createDate", LocalDate.now() + " 08:" + i);
            served.add(order);
        }
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 2);
        RefreshLoadRecyclerView refresh = (RefreshLoadRecyclerView) main.findViewById(R.id.rl_proceed);
        RecyclerView list = (RecyclerView) refresh.getContentView();
        waitFor(() -> orders(list).size() == 20);
        List<String> shown = orders(list);
        backend.server().stop();
        refresh.startLoading();
        // settle lets the failed request finish before the list is compared.
        MineBackend.settle();
        assertEquals(shown, orders(list));
        // The settlement cell is still at index 1, so the failure did not clear or rebuild the
        // list's head.
        assertTrue(((FloorAdapter<?>) list.getAdapter()).getItems().get(1) instanceof ProceedSettlementAdapter);
    }
}
