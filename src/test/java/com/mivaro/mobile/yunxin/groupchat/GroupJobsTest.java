package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.grouplist.MyGroupsActivity;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.QueryShareGroupTask;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.GroupQRCodeJoinActivity;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GroupEndpoints;

/** Group chat jobs through the screens' own network processors against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private MineBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        GroupEndpoints.register(backend.server, null);
        YunxinEnvConfig.setServerAddress("http://127.0.0.1:" + backend.server.getPort(), "127.0.0.1", backend.server.getPort());
        context = RuntimeEnvironment.getApplication();
        // the IM service makes its connection manager on the main thread when it starts
        ConnectionManager.getInstance();
    }

    @After
    public void tearDown() {
        YunxinEnvConfig.setServerAddress(null, null, 0);
        backend.stop();
    }

    /** The join page checks a scanned group code, shows the group and joins it, then opens its chat; a code naming no group is invalid. */
    @Test
    public void scannedCodeShowsTheGroupAndJoinsIt() throws Exception {
        backend.login("13800000001", "pass1234");
        GroupQRCodeJoinActivity page = org.robolectric.Robolectric.buildActivity(GroupQRCodeJoinActivity.class, new android.content.Intent()
                .putExtra("group_qr_content", backend.server.getBaseUrl() + "yunxin-web/group/join?groupId=1002")).setup().get();
        final android.widget.TextView name = (android.widget.TextView) page.findViewById(R.id.groupNameText);
        MineBackend.waitFor(() -> name.getText().length() > 0);
        assertEquals("Cooking interest group", name.getText().toString());
        page.findViewById(R.id.joinGroupButton).performClick();
        final org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
        MineBackend.waitFor(() -> {
            // the chat opens half a second after joining
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadow.peekNextStartedActivity() != null;
        });
        assertEquals("1002", shadow.getNextStartedActivity().getStringExtra("groupId"));

        GroupQRCodeJoinActivity invalid = org.robolectric.Robolectric.buildActivity(GroupQRCodeJoinActivity.class, new android.content.Intent()
                .putExtra("group_qr_content", "not a group code")).setup().get();
        final android.view.View invalidView = invalid.findViewById(R.id.qrInvalidLayout);
        MineBackend.waitFor(() -> invalidView.getVisibility() == android.view.View.VISIBLE);
    }

    /** A member who scans the code of a group they are in gets its chat as a member, not as one who just joined. */
    @Test
    public void memberScanningTheCodeOpensTheChatAsMember() throws Exception {
        backend.login("13800000001", "pass1234");
        GroupQRCodeJoinActivity page = org.robolectric.Robolectric.buildActivity(GroupQRCodeJoinActivity.class, new android.content.Intent()
                .putExtra("group_qr_content", backend.server.getBaseUrl() + "yunxin-web/group/join?groupId=1001")).setup().get();
        final org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
        MineBackend.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadow.peekNextStartedActivity() != null;
        });
        android.content.Intent chat = shadow.getNextStartedActivity();
        assertEquals("1001", chat.getStringExtra("groupId"));
        assertEquals(false, chat.getBooleanExtra("enterGroupJoinGroup", true));
    }

    /** Sharing a product lists the user's groups and recommends the others. */
    @Test
    public void shareListsOwnAndRecommendedGroups() throws Exception {
        backend.login("13800000001", "pass1234");
        QueryShareGroupTask task = new QueryShareGroupTask(context);
        task.setParams(ConnectionManager.getInstance().getSessionId(), "7000000001");
        SuningNetResult result = MineBackend.run(task);
        assertTrue(result.isSuccess());
        UserShareGroupEntity entity = (UserShareGroupEntity) ((CommonNetResult) result).getData();
        assertEquals(1, entity.getUserGroups().size());
        assertEquals("1001", entity.getUserGroups().get(0).getGroupId());
        assertEquals("Cooking interest group", entity.getRecommendGroups().get(0).getCatalogName());
    }

    /** My groups lists the joined groups from the backend and opens the one tapped. */
    @Test
    public void myGroupsListsJoinedGroups() throws Exception {
        backend.login("13800000002", "pass5678");
        MyGroupsActivity activity = org.robolectric.Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        final XListView list = (XListView) activity.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity) list.getItemAtPosition(i)).getGroupNickName());
        }
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("Ming's shop group", "Cooking interest group")), names);

        int first = list.getHeaderViewsCount();
        String groupId = ((com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity) list.getItemAtPosition(first)).getGroupId();
        list.performItemClick(null, first, 0);
        final org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        final android.content.Intent[] next = new android.content.Intent[1];
        // the screen first asks the app's own login page (the app's user service is not signed in here)
        MineBackend.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith(".GroupChatActivity"));
        assertEquals("com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity", next[0].getComponent().getClassName());
        assertEquals(groupId, next[0].getStringExtra("groupId"));
    }

    /**
     * The IM service routes the group packets (0400 to 0407) to the group businesses; with the
     * group chat switch stored off for the account (the server's degrade switch), a received group
     * message is dropped, not stored.
     */
    @Test
    public void groupPacketsAreRoutedAndDroppedWhileTheSwitchIsOff() {
        com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager.getInstance().setGroupChatSwitch(context, false);
        ChatService service = org.robolectric.Robolectric.buildService(ChatService.class).create().get();
        for (String biz : new String[]{"0400", "0402", "0403", "0405", "0406", "0407"}) {
            assertTrue(biz, service.getBusiness(biz) instanceof com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness);
        }
        com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header head = new com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header();
        head.setId("p-1");
        head.setType("1");
        head.setBiz("0400");
        head.setFrom("7000000003");
        java.util.Map<String, Object> body = new java.util.HashMap<String, Object>();
        body.put("msgID", "g-1");
        body.put("groupId", "1001");
        body.put("msgType", "100");
        body.put("msgCentent", "hello");
        body.put("msgVersion", "1");
        service.getBusiness("0400").doBusiness(new com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet<java.util.Map<String, ?>>(head, body));
        assertNull(YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, "g-1"));
    }

    /** A section of 20 message versions counts as pulled only once all 20 of them came, the two-digit ones too. */
    @Test
    public void sectionIsPulledOnlyWhenAllItsVersionsCame() throws Exception {
        backend.login("13800000001", "pass1234");
        for (long version = 20; version < 35; version++) {
            com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper.getInstance().updateSection(context, version, "1001");
        }
        assertEquals("", YXGroupChatDataBaseManager.querySection(context, "1001").getOrDefault(0L, ""));
        for (long version = 35; version < 40; version++) {
            com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper.getInstance().updateSection(context, version, "1001");
        }
        assertEquals(",'1'", YXGroupChatDataBaseManager.querySection(context, "1001").get(0L));
    }
}
