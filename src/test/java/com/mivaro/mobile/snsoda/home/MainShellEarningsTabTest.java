package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderButtonAdapter;
import com.mivaro.mobile.snsoda.home.adapter.OrderListAdapter;
import com.mivaro.mobile.snsoda.report.bean.OrderEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old shell's earnings tab (ProceedFragmentNew) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainShellEarningsTabTest {
    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static BottomTabHost tabs(MainActivity main) {
        return ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost();
    }

    @Test
    public void earningsTabListsTodaysOrders() throws Exception {
        backend.login("13800000001", "pass1234");
        ((SuningApplication) app).getUserService().afterLogin(false);
        new PageRouter(app).startHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        tabs(main).getTabWidget().getChildTabViewAt(2).performClick();
        settle();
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
