package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member grade page (GradeActivity with RightsFragment): the member's grade and growth. */
@RunWith(RobolectricTestRunner.class)
public class RightsPageTest {
    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        backend.login("13800000001", "pass1234");
        ((SuningApplication) app).getUserService().afterLogin(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void gradePageShowsTheMembersGrade() throws Exception {
        new ActivityNavigator(app).goToGrade();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GradeActivity.class.getName(), intent.getComponent().getClassName());
        GradeActivity screen = Robolectric.buildActivity(GradeActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("V1", ((TextView) screen.findViewById(R.id.tv_current_level_text)).getText().toString());
    }
}
