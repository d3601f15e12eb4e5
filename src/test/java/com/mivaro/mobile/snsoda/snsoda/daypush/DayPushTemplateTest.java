/*
 * Runs TemplateQueryTask directly with MineBackend.run while the ScreenBackend rule is in place,
 * once for a known template id and once for an unknown one. It checks the success flag and data of
 * each SuningNetResult.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush;

import static com.mivaro.mobile.snsoda.MineBackend.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.daypush.template.TemplateQueryTask;
import com.mivaro.mobile.snsoda.snsoda.daypush.template.bean.DayPushTemplateBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily push: the template DayPushActivity loads (TemplateQueryTask with the templateId extra)
 * comes from the backend; an unknown template is a failed result carrying the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPushTemplateTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void templateOfTheIdIsLoadedAndAnUnknownIdFails() throws Exception {
        TemplateQueryTask task = new TemplateQueryTask();
        task.setTemplateId("T1002");
        SuningNetResult result = run(task);
        assertTrue(result.isSuccess());
        DayPushTemplateBean.TemplateData data = ((DayPushTemplateBean) result.getData()).getData();
        assertEquals("Weekend picks", data.getName());
        // The head image comes back as an absolute URL: the backend's base URL followed by the
        // relative image path.
        assertEquals(backend.baseUrl() + "images/product_2.png", data.getHeadImageUrl());

        TemplateQueryTask unknown = new TemplateQueryTask();
        unknown.setTemplateId("T9");
        SuningNetResult failed = run(unknown);
        assertFalse(failed.isSuccess());
        // On failure, getData holds the server's message instead of a template bean, so it is
        // compared directly with the text.
        assertEquals("no template T9", failed.getData());
    }
}
