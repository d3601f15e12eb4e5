package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopCommodityItem;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopEmptyCell;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The old shell's micro-shop tab (MicroShopFragment): the member's selected goods, delete, clear all. */
@RunWith(RobolectricTestRunner.class)
public class MainShellMicroShopTabTest {
    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        backend.login("13800000001", "pass1234");
        ((SuningApplication) app).getUserService().afterLogin(false);
        for (String code : new String[]{"000000000201", "000000000202", "000000000203"}) {
            AddShopTask add = new AddShopTask();
            add.setCommodityCode(code);
            add.setSupplierCode("0070002" + code.substring(9));
            assertTrue("add " + code, MineBackend.run(add).isSuccess());
        }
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

    private static List<String> goods(FloorAdapter<?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object cell : adapter.getItems()) {
            if (cell instanceof MicroShopCommodityItem) {
                names.add(((FloorItemGoodBean) ((MicroShopCommodityItem) cell).data).getCommodityName());
            }
        }
        return names;
    }

    @Test
    public void microShopListsTheSelectionDeletesOneAndClearsAll() throws Exception {
        // the member was given plan A of the shop test earlier (the kept result)
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestA");
        new PageRouter(app).startHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        assertTrue(main.getCurrentFragment() instanceof MicroShopFragment);
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.micro_commodity)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) list.getAdapter();
        assertEquals(Arrays.asList("Electric kettle 1.5 L", "Glass kettle with filter", "Wireless mouse, silent"), goods(adapter));
        assertEquals("Ming", ((TextView) main.findViewById(R.id.ms_head_name)).getText().toString());

        // long-press a good and confirm: it leaves the shop
        list.scrollToPosition(1);
        settle();
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("Glass kettle with filter", "Wireless mouse, silent"), goods(adapter));

        // "take all off the shelf" and confirm: the shop is empty
        list.scrollToPosition(0);
        settle();
        main.findViewById(R.id.ms_head_undercarriage).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(new ArrayList<String>(), goods(adapter));
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof MicroShopEmptyCell));
    }
}
