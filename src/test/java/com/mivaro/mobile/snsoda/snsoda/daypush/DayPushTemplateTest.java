package com.mivaro.mobile.snsoda.snsoda.daypush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.snsoda.daypush.template.TemplateQueryTask;
import com.mivaro.mobile.snsoda.snsoda.daypush.template.bean.DayPushTemplateBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * Daily push: the template DayPushActivity loads (TemplateQueryTask with the templateId extra)
 * comes from the backend; an unknown template is a failed result carrying the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPushTemplateTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        SuningUrl.initEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void templateOfTheIdIsLoadedAndAnUnknownIdFails() throws Exception {
        TemplateQueryTask task = new TemplateQueryTask();
        task.setTemplateId("T1002");
        SuningNetResult result = run(task);
        assertTrue(result.isSuccess());
        DayPushTemplateBean.TemplateData data = ((DayPushTemplateBean) result.getData()).getData();
        assertEquals("Weekend picks", data.getName());
        assertEquals(server.getBaseUrl() + "images/product_2.png", data.getHeadImageUrl());

        TemplateQueryTask unknown = new TemplateQueryTask();
        unknown.setTemplateId("T9");
        SuningNetResult failed = run(unknown);
        assertFalse(failed.isSuccess());
        assertEquals("no template T9", failed.getData());
    }

    static SuningNetResult run(SuningNetTask<?> task) throws InterruptedException {
        final SuningNetResult[] result = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                result[0] = r;
            }
        });
        task.execute();
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result", result[0]);
        return result[0];
    }
}
