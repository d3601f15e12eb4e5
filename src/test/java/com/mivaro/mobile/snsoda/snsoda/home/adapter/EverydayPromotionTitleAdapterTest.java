/*
 * Starts the home shell with a newest-version backend and creates an everyday-promotion title on
 * it. It then starts the title's countdown and takes the shell through pause, stop and destroy.
 * Finally it checks that the title's private scheduler terminates. The scheduler is read by
 * reflection under the field name "scheduler", so renaming that field makes the lookup throw.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The title of the everyday-promotion floor counts down to midnight while its shell lives. */
@RunWith(RobolectricTestRunner.class)
public class EverydayPromotionTitleAdapterTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend().withNewestVersionInstalled();

    @Test
    public void countdownEndsWithTheShell() throws Exception {
        ActivityController<HomeActivity> shell = Robolectric.buildActivity(HomeActivity.class).setup();
        MineBackend.settle();
        EverydayPromotionTitleAdapter title = new EverydayPromotionTitleAdapter(shell.get(), 11);
        title.startCountdown();
        // The teardown comes after startCountdown, so the scheduler is already running when the
        // shell goes away.
        shell.pause().stop().destroy();

        Field scheduler = EverydayPromotionTitleAdapter.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        // awaitTermination returns false when three seconds pass with tasks still running, and
        // that fails the assertion.
        assertTrue(((ScheduledExecutorService) scheduler.get(title)).awaitTermination(3, TimeUnit.SECONDS));
    }
}
