/*
 * Exercises the group chat of group 1001 and the screens reached from it, with a session of the
 * group's owner, an IM peer that records what reaches the group, and a chat token. Most tests
 * follow one order of steps. openChatFromMyGroups clicks the group in MyGroupsActivity and returns
 * the intent the app starts; a GroupChatActivity built from that intent queues the IM service,
 * which runImService starts and then waits on until the peer sees the user online. openSettings
 * and openFromSettings then walk on to the group settings and their sub-pages, results between
 * pages are handed over by hand with receiveResult, and shown and videoStatus read the chat list's
 * adapter.
 */
package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatFragment;
import com.mivaro.mobile.yunxin.groupchat.grouplist.MyGroupsActivity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupNoticeEditActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupWelcomeViewActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupAtMemberActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.grouperinfo.YXGroupMemberInfoActivity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.GroupQRCodeActivity;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.YXGroupShareProductActivity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.GroupCouponDetailActivity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui.GroupCouponListActivity;
import com.mivaro.mobile.yunxin.ui.helper.MoreChatItemViewMgr;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The group chat screen, opened from my groups, sends a text through the IM service and lists it again from the store. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatScreenTest {
    @Rule
    public final YunxinSession session = YunxinSession.groupOwner().peerListeningForTheClass().withChatToken();

    @Test
    public void sendsTextAndListsItFromTheStore() throws Exception {
        Intent open = openChatFromMyGroups();
        // The controller is kept so the first screen can be paused, stopped and destroyed before
        // the second one opens.
        ActivityController<GroupChatActivity> controller = Robolectric.buildActivity(GroupChatActivity.class, open).setup();
        GroupChatActivity chat = controller.get();
        // runImService must follow setup, because the service intent it takes is the one the chat
        // screen queued while being set up.
        runImService();

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("hello group");
        chat.findViewById(R.id.send_btn).performClick();
        final XListView list = (XListView) chat.findViewById(R.id.xlistview);
        // This is checked straight after the click, with no wait, so the sent text must already be
        // in the list before the IM round trip.
        assertTrue(shown(list).toString(), shown(list).contains("hello group"));
        // the IM peer got it as a group message of this member
        MineBackend.waitFor(() -> session.peer.groupMessages("1001").contains("7000000001:hello group"));

        // opened again, the screen lists it from the store
        controller.pause().stop().destroy();
        // The same intent opens the second screen, and with the first screen destroyed the text
        // can only come from what the store kept.
        GroupChatActivity again = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        final XListView stored = (XListView) again.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> shown(stored).contains("hello group"));
    }

    /** A video whose upload fails is marked failed in the group's store: the chat opened again shows it failed. */
    @Test
    public void videoThatFailsToUploadShowsFailedWhenOpenedAgain() throws Exception {
        Intent open = openChatFromMyGroups();
        ActivityController<GroupChatActivity> controller = Robolectric.buildActivity(GroupChatActivity.class, open).setup();
        runImService();
        // A temporary file, removed when the JVM exits, serves as the video to send.
        File video = File.createTempFile("clip", ".mp4");
        video.deleteOnExit();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the backend takes no uploads: the video's upload fails
        ((GroupChatFragment) controller.get().getCurrentFragment()).sendMessage(6, "", video, "[]");
        final XListView list = (XListView) controller.get().findViewById(R.id.xlistview);
        // The wait ends once the list's video message carries status 2, the failed status this
        // test expects.
        MineBackend.waitFor(() -> videoStatus(list) == 2);

        controller.pause().stop().destroy();
        GroupChatActivity again = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        final XListView stored = (XListView) again.findViewById(R.id.xlistview);
        // The reopened screen has to read that status back from the store.
        MineBackend.waitFor(() -> videoStatus(stored) == 2);
    }

    /** The send status of the list's video message, or -1 without one. */
    private static int videoStatus(XListView list) {
        // The loop stops at once when the adapter is null, giving -1 as for a list without a
        // video; only the first 122 message is read.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MsgEntity && "122".equals(((MsgEntity) item).getMsgType())) {
                return ((MsgEntity) item).getMsgStatus();
            }
        }
        return -1;
    }

    /** A message that another member sends to the group shows in the open group chat. */
    @Test
    public void messageFromAnotherMemberShowsInTheOpenChat() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        // The peer sends as the other member, so the message reaches the app as another member's
        // message would.
        session.peer.sendToGroup("1001", "7000000003", "SNYX", "100", "hello from Lan");
        final XListView list = (XListView) chat.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> shown(list).contains("hello from Lan"));
        // the messages' list has the page between the notice bar and the input bar
        View page = chat.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "hello from Lan"));
        // The list must be taller than half the window, so it takes the page's space between the
        // bars.
        assertTrue(list.getHeight() > page.getHeight() / 2);
    }

    /** The chat is opened from my groups, as the app does: the intent that opens group 1001. */
    static Intent openChatFromMyGroups() throws Exception {
        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        final XListView groupList = (XListView) groups.findViewById(com.mivaro.mobile.yunxin.R.id.xlistview);
        // Header and footer rows are subtracted, so the wait ends only once at least one group row
        // has loaded.
        MineBackend.waitFor(() -> groupList.getCount() - groupList.getHeaderViewsCount() - groupList.getFooterViewsCount() >= 1);
        // The first group row sits right after the headers, so its position equals the header
        // count.
        int row = groupList.getHeaderViewsCount();
        assertEquals("1001", ((GroupInfoEntity) groupList.getItemAtPosition(row)).getGroupId());
        groupList.performItemClick(null, row, 0);
        final Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so intents for other
        // activities are taken and skipped until one names GroupChatActivity.
        MineBackend.waitFor(() -> (next[0] = shadowOf(groups).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith(".GroupChatActivity"));
        // Callers reuse this intent to build chat screens; GroupChatCardsTest also calls this
        // method, which is why it is static and package-visible.
        return next[0];
    }

    /** The chat screen starts the IM service: it is run here, and logs in to the IM session.peer. */
    private void runImService() throws Exception {
        // getNextStartedService removes the intent it returns, so each queued start of the service
        // is taken once.
        Intent service = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent, created, and given one start command with flags 0 and start id 1.
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        // The service has logged in once the peer reports this session's own member id as online.
        MineBackend.waitFor(() -> session.peer.isOnline("7000000001"));
    }

    /** The chat's settings entry opens the group settings, once they show the group. */
    private GroupManagerActivity openSettings() throws Exception {
        // Each call builds its own chat screen and starts the IM service again, so a test calls
        // openSettings at most once.
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        chat.findViewById(R.id.navi_yi).performClick();
        // Robolectric only records the started intent; the settings page is built from it by hand.
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupManagerActivity.class.getName(), settings.getComponent().getClassName());
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, settings).setup().get();
        final TextView name = (TextView) manager.findViewById(R.id.group_chat_name_tv);
        // The settings page has loaded the group once its name label shows the group's name.
        MineBackend.waitFor(() -> "Ming's shop group".equals(name.getText().toString()));
        return manager;
    }

    /** The page that the settings' row opens. */
    private <T extends Activity> T openFromSettings(int row, Class<T> page) throws Exception {
        GroupManagerActivity manager = openSettings();
        manager.findViewById(row).performClick();
        // The row argument is a view id, and the intent started by its click opens a page of the
        // given class.
        return Robolectric.buildActivity(page, shadowOf(manager).getNextStartedActivity()).setup().get();
    }

    /** The group settings show the group and switch its messages to do-not-disturb. */
    @Test
    public void settingsShowTheGroupAndSwitchDoNotDisturb() throws Exception {
        GroupManagerActivity manager = openSettings();
        final TextView members = (TextView) manager.findViewById(R.id.group_member_num_tv);
        // the member count comes with its own answer, after the name, and the members' row with them
        MineBackend.waitFor(() -> members.getText().toString().contains("3"));
        View page = manager.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Lan") && MineBackendRule.shown(page, "Hong"));

        manager.findViewById(R.id.item_msg_not_disturb_Switch).performClick();
        // The mute state is read back from the group store; 1 is the value the switch is expected
        // to write.
        MineBackend.waitFor(() -> YXGroupChatDataBaseManager.queryGroupMuteState(manager, "1001") == 1);
        manager.onBackPressed();
        // With -1 as the default, a missing extra fails the check instead of matching.
        assertEquals(1, shadowOf(manager).getResultIntent().getIntExtra("muteState", -1));
    }

    /** A nickname changed from the settings before any member has come shows there. */
    @Test
    public void nicknameChangedBeforeTheMembersCameShows() throws Exception {
        // Group 9999 opens with no members loaded. The nickname editor is never built: its result
        // is delivered straight to the settings, so the label must update without any member
        // having arrived.
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, new Intent().putExtra("groupId", "9999")).setup().get();
        manager.findViewById(R.id.group_member_nickname_ll).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(manager).getNextStartedActivityForResult();
        shadowOf(manager).receiveResult(toEdit.intent, Activity.RESULT_OK, new Intent().putExtra("groupMemberNickname", "Boss Ming"));
        assertEquals("Boss Ming", ((TextView) manager.findViewById(R.id.my_group_nick_tv)).getText().toString());
    }

    /** A welcome saved from its page comes back to the settings as changed, also when an edit opened after it is cancelled. */
    @Test
    public void savedWelcomeReturnsAfterACancelledEdit() throws Exception {
        GroupWelcomeViewActivity page = Robolectric.buildActivity(GroupWelcomeViewActivity.class,
                new Intent().putExtra("groupId", "1001").putExtra("groupWelcome", "Hi")).setup().get();
        // The title button opens the welcome editor for a result, and this first edit returns a
        // new welcome with RESULT_OK.
        page.findViewById(R.id.tx_title_calcel).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("groupWelcome", "Welcome all"));
        page.findViewById(R.id.tx_title_calcel).performClick();
        // The second edit returns RESULT_CANCELED with no data, which must not undo the welcome
        // saved before it.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        page.onBackPressed();
        // Leaving the page must still report RESULT_OK together with the welcome from the first
        // edit.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Welcome all", shadowOf(page).getResultIntent().getCharSequenceExtra("groupWelcome").toString());
    }

    /** Quitting from the group settings, once confirmed, leaves the group and drops its local chat. */
    @Test
    public void quitFromSettingsLeavesTheGroup() throws Exception {
        GroupManagerActivity manager = openSettings();
        manager.findViewById(R.id.exit_group_tv).performClick();
        // The quit button asks for confirmation in a dialog, and clickDialogButton presses its
        // confirm button.
        clickDialogButton(manager, "确认");
        MineBackend.waitFor(manager::isFinishing);
        assertTrue(shadowOf(manager).getResultIntent().getBooleanExtra(GroupManagerActivity.QUIT_GROUP, false));
        // Afterwards the store holds no conversation for group 1001.
        assertEquals(null, YXGroupChatDataBaseManager.getInstance().queryGroupConversationByGroupId(manager, "1001"));
    }

    /** The owner publishes a first notice from the group settings; the settings then show it. */
    @Test
    public void ownerPublishesTheGroupNotice() throws Exception {
        GroupManagerActivity manager = openSettings();
        manager.findViewById(R.id.group_notice_rl).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(manager).getNextStartedActivityForResult();
        // The editor is built from the intent the settings started for a result, so the result it
        // sets belongs to that request.
        GroupNoticeEditActivity edit = Robolectric.buildActivity(GroupNoticeEditActivity.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.notice_et)).setText("Sale on Friday");
        edit.findViewById(R.id.tx_title_calcel).performClick();
        clickDialogButton(edit, "发布");
        MineBackend.waitFor(edit::isFinishing);
        // Robolectric does not pass one activity's result to another, so the editor's result code
        // and intent are delivered to the settings by hand.
        shadowOf(manager).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TextView notice = (TextView) manager.findViewById(R.id.group_notice_content_tv);
        assertEquals("Sale on Friday", notice.getText().toString());
    }

    /** Clicks the button of the given text in the page's alert dialog. */
    private static void clickDialogButton(Activity page, String text) {
        // Idling the main looper runs pending work, such as the fragment transaction that attaches
        // the dialog, before the dialog is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ((android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("ChatMessageDialog")).getDialog();
        ArrayList<View> buttons = new ArrayList<View>();
        // findViewsWithText also matches views whose text only contains the given text, ignoring
        // case, so the loop below clicks only views whose text equals it exactly; each exact match
        // is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        for (View button : buttons) {
            if (text.equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
    }

    /** The settings' member row opens the member list (owner, admins, then members A to Z); a member opens the member card, then a chat with them. */
    @Test
    public void memberListPutsOwnerAndAdminsFirst() throws Exception {
        GroupMemberActivity members = openFromSettings(R.id.group_member_rl, GroupMemberActivity.class);
        final ListView list = (ListView) members.findViewById(R.id.lv_group_member);
        // Three rows are expected, in the order owner, admin, then the other member, as asserted
        // below.
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            names.add(((GroupMemberEntity) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(java.util.Arrays.asList("Ming", "Lan", "Hong"), names);
        View page = members.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Lan") && MineBackendRule.shown(page, "Hong"));

        // a member opens the member card, and from it a chat with that member
        list.performItemClick(null, 1, 1);
        YXGroupMemberInfoActivity card = Robolectric.buildActivity(YXGroupMemberInfoActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        assertEquals("Lan", ((TextView) card.findViewById(R.id.group_nick_TV)).getText().toString());
        // The identity label shows the admin role text.
        assertEquals("管理员", ((TextView) card.findViewById(R.id.group_identity)).getText().toString());
        card.findViewById(R.id.send_BT).performClick();
        // The card's send button opens a one-to-one chat, and its contact id extra must be the
        // admin's member id.
        assertEquals("7000000003", shadowOf(card).getNextStartedActivity().getStringExtra("SNYX_ONLINESERVICE_CONTACT_ID"));
    }

    /** Typing "@" in the chat opens the member picker; the picked member is tagged in the text that is sent. */
    @Test
    public void atPickerTagsAMemberInTheMessage() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Appending "@" starts the member picker for a result.
        input.append("@");
        ShadowActivity.IntentForResult toPicker = shadowOf(chat).getNextStartedActivityForResult();
        GroupAtMemberActivity picker = Robolectric.buildActivity(GroupAtMemberActivity.class, toPicker.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.lv_group_member);
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int lan = 0;
        while (!"Lan".equals(((GroupMemberEntity) list.getAdapter().getItem(lan)).getName())) {
            lan++;
        }
        // Clicking the member's row and then the title button makes the picker set its result,
        // which is handed to the chat by hand.
        list.performItemClick(null, lan, lan);
        picker.findViewById(R.id.tx_title_calcel).performClick();
        shadowOf(chat).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("@Lan"));

        input.append("see you");
        chat.findViewById(R.id.send_btn).performClick();
        // The peer's record of the message must start with this user's id and the tag and end with
        // the typed text.
        MineBackend.waitFor(() -> session.peer.groupMessages("1001").stream().anyMatch(m -> m.startsWith("7000000001:@Lan") && m.endsWith("see you")));
    }

    /** Deleting the first letter typed after a tagged member keeps the tag. */
    @Test
    public void deletingTheLetterAfterATagKeepsTheTag() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.append("@");
        ShadowActivity.IntentForResult toPicker = shadowOf(chat).getNextStartedActivityForResult();
        GroupAtMemberActivity picker = Robolectric.buildActivity(GroupAtMemberActivity.class, toPicker.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.lv_group_member);
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int lan = 0;
        while (!"Lan".equals(((GroupMemberEntity) list.getAdapter().getItem(lan)).getName())) {
            lan++;
        }
        list.performItemClick(null, lan, lan);
        picker.findViewById(R.id.tx_title_calcel).performClick();
        shadowOf(chat).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        input.append("see you");
        // The tag plus its trailing space takes five characters, so the index is 5 and delete(5,
        // 6) removes only the "s"; the expected text keeps the tag and its space whole.
        int after = input.getText().toString().indexOf("see you");
        input.getText().delete(after, after + 1);
        assertEquals("@Lan ee you", input.getText().toString());
    }

    /** The member picker takes its loading away once the backend answers, also when the stored members are current. */
    @Test
    public void atPickerHidesItsLoadingWhenMembersAreCurrent() throws Exception {
        // A chat screen is built only so that it queues the IM service for runImService.
        Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup();
        runImService();
        // The first pass stores the members, so the second pass opens the picker with stored
        // members that are already current.
        for (int i = 0; i < 2; i++) {
            GroupAtMemberActivity picker = Robolectric.buildActivity(GroupAtMemberActivity.class, new Intent().putExtra("groupId", "1001")).setup().get();
            // The view that gets hidden is the parent of yx_view_loading, not yx_view_loading
            // itself.
            final View loading = (View) picker.findViewById(R.id.yx_view_loading).getParent();
            MineBackend.waitFor(() -> loading.getVisibility() == View.GONE);
        }
    }

    /** The settings' QR row opens the group's QR code: a code of the group's join link and its tip. */
    @Test
    public void qrCodePageShowsTheGroupsJoinLink() throws Exception {
        GroupQRCodeActivity page = openFromSettings(R.id.group_chat_qrcode_ll, GroupQRCodeActivity.class);
        final TextView tip = (TextView) page.findViewById(R.id.qrCodeTipText);
        // A non-empty tip marks the page as loaded before the tip and the code are read.
        MineBackend.waitFor(() -> tip.getText().length() > 0);
        assertEquals("Scan to join Ming's shop group", tip.getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qrCodeImage)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // RGBLuminanceSource reads only the colour channels, so a transparent pixel (value 0)
        // would count as black; turning 0 into opaque white gives the light modules their light
        // value.
        for (int i = 0; i < pixels.length; i++) {
            // light modules are transparent: the page's white shows through
            pixels[i] = pixels[i] == 0 ? 0xFFFFFFFF : pixels[i];
        }
        // The PURE_BARCODE hint tells the reader that the image holds only the code, with no other
        // content around it.
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // Only the end of the decoded link is checked: the join path carrying group id 1001.
        assertTrue(link, link.endsWith("/yunxin-web/group/join?groupId=1001"));
    }

    /** The owner picks a coupon from the chat's tools, sees its detail and sends it into the group. */
    @Test
    public void ownerSendsAGroupCouponIntoTheChat() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        // This click opens the chat's tool grid.
        chat.findViewById(R.id.quick_ask_image).performClick();
        GridView tools = (GridView) chat.findViewById(R.id.gv_items);
        int coupon = 0;
        // The loop finds the grid item whose id is 9; clicking it starts the coupon list for a
        // result.
        while (((MoreChatItemViewMgr.Item) tools.getItemAtPosition(coupon)).getId() != 9) {
            coupon++;
        }
        tools.performItemClick(null, coupon, coupon);
        ShadowActivity.IntentForResult toList = shadowOf(chat).getNextStartedActivityForResult();
        GroupCouponListActivity list = Robolectric.buildActivity(GroupCouponListActivity.class, toList.intent).setup().get();
        final RecyclerView coupons = (RecyclerView) list.findViewById(R.id.voucherListView);
        MineBackend.waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out views by itself; measuring and laying out the RecyclerView
        // at 320 by 1000 creates its child views, so getChildAt(0) returns the first coupon row.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 320, 1000);
        coupons.getChildAt(0).performClick();

        ShadowActivity.IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        GroupCouponDetailActivity detail = Robolectric.buildActivity(GroupCouponDetailActivity.class, toDetail.intent).setup().get();
        detail.findViewById(R.id.sendButton).performClick();
        Intent picked = shadowOf(detail).getResultIntent();
        // The detail's result is handed to the coupon list, and then the list's result to the
        // chat, both by hand.
        shadowOf(list).receiveResult(toDetail.intent, Activity.RESULT_OK, picked);
        shadowOf(chat).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The peer's message from this user must carry the coupon's activity id.
        MineBackend.waitFor(() -> session.peer.groupMessages("1001").stream().anyMatch(m -> m.startsWith("7000000001:") && m.contains("A2001")));
        List<String> card = shown((XListView) chat.findViewById(R.id.xlistview));
        // endsWith accepts a label that has other text before the rule name.
        assertTrue(card.toString(), card.stream().anyMatch(t -> t.endsWith("10 off orders over 100")));
    }

    /** A product card whose sold progress has decimals shows in the open chat. */
    @Test
    public void productCardWithDecimalProgressShowsInTheOpenChat() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, openChatFromMyGroups()).setup().get();
        runImService();
        session.peer.sendToGroup("1001", "7000000003", "SNYX", "411", "{\"productName\":\"Rice cooker\",\"productPrice\":\"199\",\"productProgress\":\"52.5\"}");
        final XListView list = (XListView) chat.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> shown(list).contains("Rice cooker"));
        // A progress of "52.5" must show as 52%, with the decimals dropped rather than rounded up.
        assertTrue(shown(list).toString(), shown(list).contains("已抢52%"));
    }

    /** A product shared to one of the user's groups goes into it as a product card, and the group's chat opens. */
    @Test
    public void productSharedToAGroupGoesIntoItsChat() throws Exception {
        // the IM service runs from the app's start
        ActivityJumpUtils.startChatService(SuningApplication.getInstance());
        // runImService takes the service intent that startChatService just queued, since no chat
        // screen has been opened here.
        runImService();
        Intent open = new Intent(SuningApplication.getInstance(), YXGroupShareProductActivity.class);
        // The product to share arrives as a JSON string in the keyword extra.
        open.putExtra("keyword", "{\"barcodeProductName\":\"Rice cooker\",\"barcodePrice\":\"199\",\"barcodeUrl\":\"http://127.0.0.1/p/1\"}");
        YXGroupShareProductActivity share = Robolectric.buildActivity(YXGroupShareProductActivity.class, open).setup().get();
        final RecyclerView groups = (RecyclerView) share.findViewById(R.id.share_recyclerview);
        // Exactly one group is expected to be offered for sharing, group 1001.
        MineBackend.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        groups.measure(0, 0);
        // The RecyclerView is measured and laid out so that its rows exist, as in the coupon test.
        groups.layout(0, 0, 320, 1000);
        groups.getChildAt(0).findViewById(R.id.group_share_product_item).performClick();
        ((TextView) share.findViewById(R.id.tv_share_input)).setText("worth a look");
        share.findViewById(R.id.tv_share_send).performClick();

        MineBackend.waitFor(() -> session.peer.groupMessages("1001").stream().anyMatch(m -> m.startsWith("7000000001:")
                && m.contains("Rice cooker") && m.contains("worth a look")));
        // the chat opens when the send's own answer comes back
        MineBackend.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        // peekNextStartedActivity in the wait leaves the intent queued, so getNextStartedActivity
        // can take it here.
        Intent chat = shadowOf(share).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("groupId"));
    }

    /** The texts the list's message rows show. */
    private static List<String> shown(XListView list) {
        // A null adapter yields an empty list. Each message row gets a fresh view, so the texts
        // reflect the item's current state, and rows whose item is not a MsgEntity are skipped.
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MsgEntity) {
                texts.addAll(MineBackend.texts(adapter.getView(i, null, list)));
            }
        }
        return texts;
    }
}
