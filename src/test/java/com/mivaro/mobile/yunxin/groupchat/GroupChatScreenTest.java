package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.report.task.TokenTask;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.grouplist.MyGroupsActivity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberActivity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.GroupEndpoints;
import server.YunxinEndpoints;
import server.im.YunxinImPeer;

/** Job 1: the group chat screen, opened from my groups, sends a text through the IM service and lists it again from the store. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatScreenTest {
    private MineBackend backend;
    // one IM peer for the class: the app's connection manager keeps the address it first connected to
    private static YunxinImPeer peer;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        if (peer == null) {
            peer = new YunxinImPeer();
            peer.start();
        }
        YunxinEndpoints.register(backend.server, peer);
        GroupEndpoints.register(backend.server, peer);
        YunxinEnvConfig.setServerAddress(backend.server.getBaseUrl().replaceAll("/$", ""), "127.0.0.1", peer.getPort());
        backend.login("13800000001", "pass1234");
        SuningApplication.getInstance().getUserService().setLoginState(true);
        // as SuningActivity does on login: the member's id and a chat token for the IM part
        YXUserService.getInstance().setUserId("7000000001");
        TokenTask token = new TokenTask();
        token.setCustNum("7000000001");
        YunXinConfig.getInstance().setThirdToken((String) MineBackend.run(token).getData());
    }

    @After
    public void tearDown() {
        YunxinEnvConfig.setServerAddress(null, null, 0);
        backend.stop();
    }

    @Test
    public void sendsTextAndListsItFromTheStore() throws Exception {
        Intent open = openChatFromMyGroups();
        ActivityController<GroupChatActivity> controller = Robolectric.buildActivity(GroupChatActivity.class, open).setup();
        GroupChatActivity chat = controller.get();
        runImService();

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("hello group");
        chat.findViewById(R.id.send_btn).performClick();
        final XListView list = (XListView) chat.findViewById(R.id.xlistview);
        assertTrue(shown(list).toString(), shown(list).contains("hello group"));
        // the IM peer got it as a group message of this member
        MineBackend.waitFor(() -> peer.groupMessages("1001").contains("7000000001:hello group"));

        // opened again, the screen lists it from the store
        controller.pause().stop().destroy();
        GroupChatActivity again = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        final XListView stored = (XListView) again.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> shown(stored).contains("hello group"));
    }

    /** The chat is opened from my groups, as the app does: the intent that opens group 1001. */
    private static Intent openChatFromMyGroups() throws Exception {
        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        final XListView groupList = (XListView) groups.findViewById(com.mivaro.mobile.yunxin.R.id.xlistview);
        MineBackend.waitFor(() -> groupList.getCount() - groupList.getHeaderViewsCount() - groupList.getFooterViewsCount() >= 1);
        int row = groupList.getHeaderViewsCount();
        assertEquals("1001", ((GroupInfoEntity) groupList.getItemAtPosition(row)).getGroupId());
        groupList.performItemClick(null, row, 0);
        final Intent[] next = new Intent[1];
        MineBackend.waitFor(() -> (next[0] = shadowOf(groups).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith(".GroupChatActivity"));
        return next[0];
    }

    /** The chat screen starts the IM service: it is run here, and logs in to the IM peer. */
    private void runImService() throws Exception {
        Intent service = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        MineBackend.waitFor(() -> peer.isOnline("7000000001"));
    }

    /** The chat's settings entry opens the group settings, once they show the group. */
    private GroupManagerActivity openSettings() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        chat.findViewById(R.id.navi_yi).performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupManagerActivity.class.getName(), settings.getComponent().getClassName());
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, settings).setup().get();
        final TextView name = (TextView) manager.findViewById(R.id.group_chat_name_tv);
        MineBackend.waitFor(() -> "Ming's shop group".equals(name.getText().toString()));
        return manager;
    }

    /** Job 3: the group settings show the group and switch its messages to do-not-disturb. */
    @Test
    public void settingsShowTheGroupAndSwitchDoNotDisturb() throws Exception {
        GroupManagerActivity manager = openSettings();
        TextView members = (TextView) manager.findViewById(R.id.group_member_num_tv);
        assertTrue(members.getText().toString(), members.getText().toString().contains("3"));

        manager.findViewById(R.id.item_msg_not_disturb_Switch).performClick();
        MineBackend.waitFor(() -> YXGroupChatDataBaseManager.queryGroupMuteState(manager, "1001") == 1);
        manager.onBackPressed();
        assertEquals(1, shadowOf(manager).getResultIntent().getIntExtra("muteState", -1));
    }

    /** Job 4: the settings' member row opens the member list: owner, admins, then members A to Z. */
    @Test
    public void memberListPutsOwnerAndAdminsFirst() throws Exception {
        GroupManagerActivity manager = openSettings();
        manager.findViewById(R.id.group_member_rl).performClick();
        Intent open = shadowOf(manager).getNextStartedActivity();
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, open).setup().get();
        final ListView list = (ListView) members.findViewById(R.id.lv_group_member);
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            names.add(((GroupMemberEntity) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(java.util.Arrays.asList("Ming", "Lan", "Hong"), names);
    }

    /** The texts the list's rows show. */
    private static List<String> shown(XListView list) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MsgEntity) {
                collect(adapter.getView(i, null, list), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
