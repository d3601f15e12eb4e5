package com.mivaro.mobile.snsoda.snsoda.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePics;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePicsTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/**
 * Invite friends: InviteActivity's request (InvitePicsTask) gives the member's invite link and the
 * poster pictures in force, in order; without a login it fails with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePicsTest {
    private BackendServer server;

    /** The password login the login pages do (their task is not part of this package). */
    static class PasswordLoginTask extends SuningJsonTask {
        @Override
        public String getUrl() {
            return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
        }

        @Override
        public int getMethod() {
            return 1;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            return Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "13800000002"),
                    new BasicNameValuePair("password", "pass5678"));
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            return new BasicNetResult("success".equals(response.optString("code")));
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            return new BasicNetResult(false);
        }
    }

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
    public void postersOfTheMemberAfterLoginOnly() throws Exception {
        SuningNetResult refused = run(new InvitePicsTask());
        assertFalse(refused.isSuccess());
        assertEquals("not logged in", refused.getData());

        assertTrue(run(new PasswordLoginTask()).isSuccess());
        SuningNetResult result = run(new InvitePicsTask());
        assertTrue(result.isSuccess());
        InvitePics pics = (InvitePics) result.getData();
        assertEquals(server.getBaseUrl() + "invite.html?inviteCode=HONG02", pics.getInviteLink());
        assertEquals(2, pics.getContents().size());
        assertEquals("Share the poster with your group", pics.getContents().get(0).getDescription());
        assertEquals("product_1", pics.getContents().get(1).getImageName());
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
