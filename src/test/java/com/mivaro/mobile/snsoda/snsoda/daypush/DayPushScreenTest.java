package com.mivaro.mobile.snsoda.snsoda.daypush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Daily push: DayPushActivity opened with a template id titles itself with the backend's template. */
@RunWith(RobolectricTestRunner.class)
public class DayPushScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UrlConfig.setEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void titleIsTheTemplatesName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayPushActivity.class).putExtra("templateId", "T1002");
        DayPushActivity activity = Robolectric.buildActivity(DayPushActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        for (int i = 0; i < 300 && !"Weekend picks".contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Weekend picks", title.getText().toString());
    }
}
