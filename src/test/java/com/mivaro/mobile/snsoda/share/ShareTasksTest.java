package com.mivaro.mobile.snsoda.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.share.model.ShareUrls;
import com.mivaro.mobile.snsoda.share.task.ShareInfoTask;
import com.mivaro.mobile.snsoda.share.task.TemplateTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The share data the share pages load from the backend: the EasyBuy detail's mini-program share
 * info (written into the page's MiniProgramInfo) and the template share's links (ShareUrls).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTasksTest {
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
    public void easyBuyShareInfoFillsTheMiniProgramInfo() throws Exception {
        MiniProgramInfo info = new MiniProgramInfo();
        ShareInfoTask task = new ShareInfoTask("10001", "0070000001", info);
        task.setRequestId("r1");
        SuningNetResult result = run(task);

        assertTrue(result.isSuccess());
        assertSame(info, result.getData());
        assertEquals("Green tea 250g", info.getTitle());
        assertEquals("¥39.90 Green tea 250g", info.getDescription());
        assertTrue(info.getPath(), info.getPath().contains("commodityCode=10001&supplierCode=0070000001&requestId=r1"));

        MiniProgramInfo other = new MiniProgramInfo();
        SuningNetResult wrongSupplier = run(new ShareInfoTask("10001", "0070000002", other));
        assertFalse(wrongSupplier.isSuccess());
        assertNull(other.getDescription());
    }

    @Test
    public void templateShareGivesTheActivityLinks() throws Exception {
        SuningNetResult result = run(new TemplateTask("5002"));
        assertTrue(result.isSuccess());
        ShareUrls urls = (ShareUrls) result.getData();
        assertEquals("#RUN5002-guest#", urls.getCommandUrl());
        assertEquals("pages/activity/sport?adId=5002&member=guest", urls.getSpUrl());

        SuningNetResult unknown = run(new TemplateTask("9999"));
        assertFalse(unknown.isSuccess());
        assertEquals("no template", unknown.getData());
    }

    private static SuningNetResult run(SuningNetTask<?> task) throws InterruptedException {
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
