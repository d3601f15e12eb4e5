/*
 * Runs the two share tasks directly against the backend rule, with no login. The mini-program
 * share task fills the MiniProgramInfo it is given and returns that same object. A supplier the
 * backend does not match fails and leaves the object untouched. The template task returns the
 * activity's links for a known id and a "no template" refusal for an unknown one.
 */
package com.mivaro.mobile.snsoda.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.share.model.ShareUrls;
import com.mivaro.mobile.snsoda.share.task.ShareInfoTask;
import com.mivaro.mobile.snsoda.share.task.TemplateTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share data the share pages load from the backend: the EasyBuy detail's mini-program share
 * info (written into the page's MiniProgramInfo) and the template share's links (ShareUrls).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTasksTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void easyBuyShareInfoFillsTheMiniProgramInfo() throws Exception {
        MiniProgramInfo info = new MiniProgramInfo();
        ShareInfoTask task = new ShareInfoTask("10001", "0070000001", info);
        task.setRequestId("r1");
        SuningNetResult result = MineBackend.run(task);

        assertTrue(result.isSuccess());
        // assertSame proves the task returns the very object passed to its constructor rather than
        // a copy.
        assertSame(info, result.getData());
        assertEquals("Green tea 250g", info.getTitle());
        assertEquals("¥39.90 Green tea 250g", info.getDescription());
        // The path is the assertion message, so a failure shows the whole path. Only the query
        // part with the commodity, supplier and request id is checked.
        assertTrue(info.getPath(), info.getPath().contains("commodityCode=10001&supplierCode=0070000001&requestId=r1"));

        MiniProgramInfo other = new MiniProgramInfo();
        // Same commodity, different supplier code: the backend refuses the pair.
        SuningNetResult wrongSupplier = MineBackend.run(new ShareInfoTask("10001", "0070000002", other));
        assertFalse(wrongSupplier.isSuccess());
        // The refused task must not have written into the info it was given, so its description
        // stays null.
        assertNull(other.getDescription());
    }

    @Test
    public void templateShareGivesTheActivityLinks() throws Exception {
        SuningNetResult result = MineBackend.run(new TemplateTask("5002"));
        assertTrue(result.isSuccess());
        ShareUrls urls = (ShareUrls) result.getData();
        assertEquals("#RUN5002-guest#", urls.getCommandUrl());
        // No member is logged in, so both links carry the backend's guest member.
        assertEquals("pages/activity/sport?adId=5002&member=guest", urls.getSpUrl());

        SuningNetResult unknown = MineBackend.run(new TemplateTask("9999"));
        assertFalse(unknown.isSuccess());
        // An unknown template id fails, with the reason given as the result's data.
        assertEquals("no template", unknown.getData());
    }
}
