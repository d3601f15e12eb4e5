package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screen tests' fixture: the backend rule, whose logins also take the app's after-login step,
 * with the home dialog queue empty at the start. Its methods are the steps the screen tests share.
 */
public class ScreenBackend extends MineBackendRule {
    public Application app;
    private boolean newestVersion;

    public ScreenBackend() {
        withAfterLogin();
    }

    /** Each test starts with the newest version installed (see installNewestVersion). */
    public ScreenBackend withNewestVersionInstalled() {
        newestVersion = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        // the dialog queue is a static: a queue left by an earlier test would hold this test's dialogs back
        ReflectionHelpers.setStaticField(DialogHelper.class, "instance", null);
        // so is the A/B reader, which keeps the last plan it read
        ReflectionHelpers.setStaticField(ABTestUtil.class, "instance", null);
        super.before();
        app = RuntimeEnvironment.getApplication();
        if (newestVersion) {
            installNewestVersion();
        }
    }

    public String baseUrl() {
        return server().getBaseUrl();
    }

    /** The installed version is the newest: the shell's version check opens no update dialog. */
    public void installNewestVersion() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
    }

    /** Puts the data set's two kettles and mouse (000000000201 to 203) into the member's shop. */
    public void addGoodsToTheShop() throws Exception {
        for (String code : new String[]{"000000000201", "000000000202", "000000000203"}) {
            AddShopTask add = new AddShopTask();
            add.setCommodityCode(code);
            add.setSupplierCode("0070002" + code.substring(9));
            assertTrue("add " + code, MineBackend.run(add).isSuccess());
        }
    }

    /**
     * Opens the old shell (MainActivity) as the start does and lets it settle. The installed
     * version is the newest, so no update screen comes late between the screens a test opens.
     */
    public MainActivity startOldShell() throws Exception {
        installNewestVersion();
        new PageRouter(app).startHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MineBackend.settle();
        return main;
    }

    /** Opens the SoDa shell (HomeActivity) and lets it settle. */
    public static HomeActivity startShell() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineBackend.settle();
        return home;
    }

    public static BottomTabHost tabs(MainActivity main) {
        return ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost();
    }

    /** Taps the shell's bottom tab and lets it settle. */
    public static void openTab(BottomTabHost host, int index) throws InterruptedException {
        host.getTabWidget().getChildTabViewAt(index).performClick();
        MineBackend.settle();
    }

    /** The names of the goods that the list's cells of the given kinds show, in list order. */
    public static List<String> goods(FloorAdapter<?> adapter, Class<?>... cellTypes) {
        List<String> names = new ArrayList<>();
        for (Object cell : adapter.getItems()) {
            if (Arrays.stream(cellTypes).anyMatch(type -> type.isInstance(cell))) {
                names.add(((FloorItemGoodBean) ((BaseFloorCell<?>) cell).data).getCommodityName());
            }
        }
        return names;
    }

    /**
     * Waits for an outcome that must also be laid out: the clock moves on between the looks (frames
     * come with the clock), so rows bound to an answer get drawn while it is awaited.
     */
    public static void settleUntil(BooleanSupplier outcome) throws InterruptedException {
        MineBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return outcome.getAsBoolean();
        });
    }
}
