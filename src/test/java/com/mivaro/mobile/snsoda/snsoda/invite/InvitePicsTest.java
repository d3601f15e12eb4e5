package com.mivaro.mobile.snsoda.snsoda.invite;

import static com.mivaro.mobile.snsoda.MineBackend.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePics;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePicsTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Invite friends: InviteActivity's request (InvitePicsTask) gives the member's invite link and the
 * poster pictures in force, in order; without a login it fails with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePicsTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void postersOfTheMemberAfterLoginOnly() throws Exception {
        SuningNetResult refused = run(new InvitePicsTask());
        assertFalse(refused.isSuccess());
        assertEquals("not logged in", refused.getData());

        // the password login the login pages do; it asserts its success
        backend.mineBackend.login("13800000002", "pass5678");
        SuningNetResult result = run(new InvitePicsTask());
        assertTrue(result.isSuccess());
        InvitePics pics = (InvitePics) result.getData();
        assertEquals(backend.baseUrl() + "invite.html?inviteCode=HONG02", pics.getInviteLink());
        assertEquals(2, pics.getContents().size());
        assertEquals("Share the poster with your group", pics.getContents().get(0).getDescription());
        assertEquals("product_1", pics.getContents().get(1).getImageName());
    }
}
