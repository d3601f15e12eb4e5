package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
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

/** The old shell's micro-shop tab under plan B of the shop test (SuWeiShopFragment): the shop and its goods. */
@RunWith(RobolectricTestRunner.class)
public class MainShellSuWeiShopTabTest {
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

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void shopTabUnderPlanBShowsTheShopAndItsGoods() throws Exception {
        SuningSP.getInstance().putPreferencesVal("DPtest", "DPtestB");
        new PageRouter(app).startHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        assertTrue(main.getCurrentFragment() instanceof SuWeiShopFragment);
        RecyclerView list = main.findViewById(R.id.rv_suwei_shop);
        assertEquals("Ming's shop", ((TextView) main.findViewById(R.id.tv_suwei_shop_title)).getText().toString());
        List<String> shown = new ArrayList<>();
        // every row of the shop as the list binds it
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts(row.itemView, shown);
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Electric kettle 1.5 L", "Glass kettle with filter", "Wireless mouse, silent")));
    }
}
