package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.grouplist.MyGroupsActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXQuitGroupProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXQueryAllGroupMemberProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.QueryShareGroupTask;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeVerifyEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupQRCodeVerifyProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.network.CouponListProcessor;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GroupEndpoints;

/** Group chat jobs (issue 13) through the screens' own network processors against the stand-in backend. */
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

    /** Job 3: the settings screen's quit takes the member out of the group; a second quit is refused. */
    @Test
    public void quitGroupLeavesTheGroup() throws Exception {
        backend.login("13800000002", "pass5678");
        final Object[] outcome = new Object[1];
        YXQuitGroupProcessor.OnYXQuitGroupListener listener = new YXQuitGroupProcessor.OnYXQuitGroupListener() {
            @Override
            public void succeed(boolean isSuccess) {
                outcome[0] = Boolean.TRUE;
            }

            @Override
            public void failed(String errorMsg) {
                outcome[0] = "failed:" + errorMsg;
            }
        };
        YXQuitGroupProcessor quit = new YXQuitGroupProcessor(context);
        quit.setListener(listener);
        quit.post("G1001", "1001");
        MineBackend.waitFor(() -> outcome[0] != null);
        assertEquals(Boolean.TRUE, outcome[0]);

        outcome[0] = null;
        YXQuitGroupProcessor again = new YXQuitGroupProcessor(context);
        again.setListener(listener);
        again.post("G1001", "1001");
        MineBackend.waitFor(() -> outcome[0] != null);
        assertEquals("failed:not a member of the group", outcome[0]);
    }

    /** Job 5: a scanned group code is checked and gives the group it names; a code naming none is invalid. */
    @Test
    public void scannedQrCodeIsChecked() throws Exception {
        backend.login("13800000001", "pass1234");
        final Object[] outcome = new Object[1];
        GroupQRCodeVerifyProcessor.OnQRCodeVerifyListener listener = new GroupQRCodeVerifyProcessor.OnQRCodeVerifyListener() {
            @Override
            public void onQRCodeInvalid(String errorMsg) {
                outcome[0] = "invalid";
            }

            @Override
            public void onQRCodeInEffect(QRCodeVerifyEntity data) {
                outcome[0] = data;
            }

            @Override
            public void onFail(String errorMsg) {
                outcome[0] = "fail:" + errorMsg;
            }
        };
        new GroupQRCodeVerifyProcessor(context, listener).post(backend.server.getBaseUrl() + "/yunxin-web/group/join?groupId=1002");
        MineBackend.waitFor(() -> outcome[0] != null);
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof QRCodeVerifyEntity);
        assertEquals("1002", ((QRCodeVerifyEntity) outcome[0]).getGroup().getGroupId());

        outcome[0] = null;
        new GroupQRCodeVerifyProcessor(context, listener).post("not a group code");
        MineBackend.waitFor(() -> outcome[0] != null);
        assertEquals("invalid", outcome[0]);
    }

    /** Job 7: the coupon list screen's request lists the group's coupon activities for its owner. */
    @Test
    public void couponListShowsTheGroupsActivities() throws Exception {
        backend.login("13800000001", "pass1234");
        final SuningNetResult[] result = new SuningNetResult[1];
        new CouponListProcessor(context, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult r) {
                result[0] = r;
            }
        }).post("1001");
        MineBackend.waitFor(() -> result[0] != null);
        assertTrue(result[0].isSuccess());
        CouponListEntity list = (CouponListEntity) ((CommonNetResult) result[0]).getData();
        assertEquals("A2001", list.getActInfoList().get(0).getActivityId());
        assertEquals("Shop group 10 off 100", list.getActInfoList().get(0).getActivityName());
    }

    /** Job 4: the member screen's query lists the group's members and their roles. */
    @Test
    public void memberListComesFromTheGroup() throws Exception {
        backend.login("13800000001", "pass1234");
        final Object[] outcome = new Object[1];
        YXQueryAllGroupMemberProcessor query = new YXQueryAllGroupMemberProcessor(context);
        query.setListener(new YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener() {
            @Override
            public void succeed(GroupManagerInfoEntity entity) {
                outcome[0] = entity;
            }

            @Override
            public void failed(String errorMsg) {
                outcome[0] = "failed:" + errorMsg;
            }
        });
        query.post("1001", "");
        MineBackend.waitFor(() -> outcome[0] != null);
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof GroupManagerInfoEntity);
        GroupManagerInfoEntity info = (GroupManagerInfoEntity) outcome[0];
        assertEquals("3", info.getGroupMemberNum());
        assertEquals(3, info.getGroupMemberEntities().size());
        assertEquals("7000000001", info.getGroupMemberEntities().get(0).getFriendId());
        assertEquals("2", info.getGroupMemberEntities().get(0).getGroupMemberRole());
    }

    /** Job 6: sharing a product lists the user's groups and recommends the others. */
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

    /** Job 2: my groups lists the joined groups from the backend and opens the one tapped. */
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
     * Job 8: the IM service routes the group packets (0400 to 0407) to the group businesses; with the
     * group chat switch off, as this app has it, a received group message is dropped, not stored.
     */
    @Test
    public void groupPacketsAreRoutedAndDroppedWhileTheSwitchIsOff() {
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
}
