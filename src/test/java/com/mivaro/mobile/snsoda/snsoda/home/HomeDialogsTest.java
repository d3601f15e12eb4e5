package com.mivaro.mobile.snsoda.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.BaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home dialogs come one at a time through the dialog queue, each when its condition holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend().withNewestVersionInstalled();

    /** Opens the shell and closes each home dialog as it shows; returns their names in order. */
    private List<String> dialogsShown() throws InterruptedException {
        ActivityController<HomeActivity> shell = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shell.get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : home.getFragmentManager().getFragments()) {
                if (fragment instanceof BaseDialog && fragment.getView() != null && fragment.isAdded()) {
                    View text = fragment.getView().findViewById(R.id.dialog_promotion_title);
                    text = text != null ? text : fragment.getView().findViewById(R.id.text);
                    shown.add(fragment.getTag() + (text instanceof TextView ? ": " + ((TextView) text).getText() : ""));
                    ((BaseDialog) fragment).dismiss();
                }
            }
            Thread.sleep(20);
        }
        // a shell left open would take the next test's login event
        shell.pause().stop().destroy();
        return shown;
    }

    @Test
    public void memberWithFiveOrdersIsToldOfTheLevelUpThenTheThreeOrders() throws Exception {
        // level 2 to 3 and three orders done two weeks ago; the new-user coupon is used up; then
        // the home's pop-up for any level
        backend.login("13800000002", "pass5678");
        assertEquals(Arrays.asList("LevelUpDialog: " + backend.app.getString(R.string.growth_long_level_3),
                "ThreeOrdersDialog: Three orders done: your new-member reward is ready", "AdvertisementDialog"), dialogsShown());
    }

    @Test
    public void memberWhoseThirdOrderIsAYearOldIsNotToldOfTheThreeOrders() throws Exception {
        // the third order was done a year before the one two weeks ago: same week number
        backend.server().getData().object("soda").getAsJsonObject("orders").getAsJsonObject("7000000002")
                .addProperty("rewardOrderTime", "2025-12-01 12:00:00");
        backend.login("13800000002", "pass5678");
        assertEquals(Arrays.asList("LevelUpDialog: " + backend.app.getString(R.string.growth_long_level_3),
                "AdvertisementDialog"), dialogsShown());
    }

    @Test
    public void memberWithOneOrderGetsOnlyTheFirstUseGuide() throws Exception {
        backend.login("13800000001", "pass1234");
        assertEquals(Arrays.asList("NewUserFirstUseDialog"), dialogsShown());
    }
}
