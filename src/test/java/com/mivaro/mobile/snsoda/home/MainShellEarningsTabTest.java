package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderButtonAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderListAdapter;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.time.LocalDate;
import java.util.ArrayList;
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

    @Test
    public void earningsTabListsTodaysOrders() throws Exception {
        backend.login("13800000001", "pass1234");
        MainActivity main = backend.startOldShell();
        ScreenBackend.openTab(ScreenBackend.tabs(main), 2);
        assertTrue(main.getCurrentFragment() instanceof ProceedFragmentNew);

        // the member's orders placed today, newest first, as the data set holds them
        List<String> today = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : JsonParser.parseReader(new FileReader("stubs/server/data/report_orders.json"))
                .getAsJsonObject().getAsJsonObject("7000000001").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("createDate").getAsString().startsWith(LocalDate.now().toString())) {
                orders.add(order.getAsJsonObject());
            }
        }
        orders.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        for (JsonObject order : orders) {
            today.add(order.get("commodityName").getAsString());
        }

        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.rl_proceed)).getContentView();
        // the orders come with the report's answer: as order cells, or else as the no-orders cell
        waitFor(() -> ((FloorAdapter<?>) list.getAdapter()).getItems().stream()
                .anyMatch(cell -> cell instanceof OrderListAdapter || cell instanceof OrderButtonAdapter));
        List<String> shown = new ArrayList<>();
        boolean noOrders = false;
        for (Object cell : ((FloorAdapter<?>) list.getAdapter()).getItems()) {
            if (cell instanceof OrderListAdapter) {
                shown.add(((OrderEntity) ((OrderListAdapter) cell).data).getCommodityName());
            }
            noOrders |= cell instanceof OrderButtonAdapter;
        }
        assertEquals(today, shown);
        // with no order today the list shows the no-orders cell instead
        assertEquals(today.isEmpty(), noOrders);
    }
}
