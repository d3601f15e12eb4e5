/*
 * Robolectric tests of the message centre and the pages it opens. Most tests first write
 * conversations and messages straight into the IM database through DataBaseManager. They then
 * build NewsListActivity, poll its list until rows appear, click a row and check the next started
 * intent. Some tests build the page from that intent and check what it shows. The friend chat
 * tests drive PointChatActivity with synthetic drags from the drag helper. The subscription tests
 * read and edit the data held by the session rule's backend. The database survives between tests,
 * so tests that store friend data delete it in finally blocks; the row count of one is only valid
 * if they do.
 */
package com.mivaro.mobile.yunxin.activity;

import static com.mivaro.mobile.yunxin.YunxinSession.findView;
import static com.mivaro.mobile.yunxin.YunxinSession.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message centre lists the stored conversations with
 * unread counts and opens a chat; a friend's conversation opens the friend chat with its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * The customer session rule, with peerListening added, is applied around each test method.
     */
    @Rule
    public final YunxinSession session = YunxinSession.customer().peerListening();

    @Test
    public void listsConversationsWithUnreadCountAndOpensTheChat() throws Exception {
        // storeOne supplies the store conversation whose name the row must show; its last message
        // time is set to now.
        ConversationEntity conv = YunxinSession.storeOne();
        conv.setLastMsgTime(System.currentTimeMillis());
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        // Three incoming messages (direct 1), unread (read state 0), on channel SQ001 of the store
        // conversation, give the unread count of 3 asserted below.
        for (int i = 0; i < 3; i++) {
            MsgEntity msg = new MsgEntity();
            // Each message gets its own id: m0, m1 and m2.
            msg.setMsgId("m" + i);
            msg.setChannelId("SQ001");
            msg.setMsgDirect(1);
            msg.setReadState(0);
            msg.setMsgContent("reply " + i);
            msg.setMsgTime(System.currentTimeMillis());
            DataBaseManager.insertMessage(SuningApplication.getInstance(), msg);
        }

        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        final ListView[] list = new ListView[1];
        // Any ListView in the decor view qualifies; the wait also needs at least one row, because
        // the adapter fills only after loading.
        MineBackend.waitFor(() -> (list[0] = findView(activity.getWindow().getDecorView(), ListView.class, found -> true)) != null
                && list[0].getAdapter().getCount() > 0);
        // Exactly one row is expected: the conversation stored above. This is why the friend tests
        // delete what they stored.
        assertEquals(1, list[0].getAdapter().getCount());
        // getView with a null convertView inflates a fresh row bound to position 0, independent of
        // what is on screen.
        View row = list[0].getAdapter().getView(0, null, list[0]);
        // The assertions depend on this row layout: child 0 is a group whose first text is the
        // contact name, and child 1 is the unread badge.
        ViewGroup texts = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        assertEquals("Store One", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("3", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());

        // performItemClick calls the list's item click listener directly for position 0; no touch
        // is needed.
        list[0].performItemClick(row, 0, 0);
        // The started intent is read once, with no polling, so the click must start ChatActivity
        // synchronously.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The message centre rebuilt by the system (rotation) stays open. */
    @Test
    public void staysOpenWhenRebuiltByTheSystem() throws Exception {
        // The controller keeps hold of the activity, so recreate() can destroy and rebuild it the
        // way a configuration change does.
        ActivityController<NewsListActivity> centre = Robolectric.buildActivity(NewsListActivity.class).setup();
        centre.recreate();
        // After recreate, get() returns the rebuilt instance; it must not finish itself when it is
        // restored.
        assertFalse(centre.get().isFinishing());
    }

    /**
     * The push conversation (a block, type 4) shows on the centre's page, laid out
     * where the user sees it, and opens the push messages page with its notices.
     */
    @Test
    public void pushConversationShowsAndOpensItsNotices() throws Exception {
        // A conversation of type 4 on channel PUSH01, with a contact name only; its notices are
        // stored separately under the same channel.
        ConversationEntity conv = new ConversationEntity();
        conv.setChannelId("PUSH01");
        conv.setConversationType(4);
        conv.setContactName("Parcel notices");
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        for (int i = 0; i < 2; i++) {
            PushMsgEntity notice = new PushMsgEntity();
            notice.setMsgId("n" + i);
            notice.setChannelId("PUSH01");
            notice.setMsgTitle("Parcel " + (i + 1) + " shipped");
            notice.setMsgContent("on its way " + i);
            // The times step up by one second: i 0 gives now minus 60000 ms, and i 1 gives now
            // minus 59000 ms.
            notice.setMsgTime(System.currentTimeMillis() - 60000 + i * 1000);
            DataBaseManager.insertPushMsg(SuningApplication.getInstance(), notice, true);
        }

        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        final TextView[] name = new TextView[1];
        // find returns the view showing the text; a positive height proves it has been laid out as
        // well as bound.
        MineBackend.waitFor(() -> (name[0] = MineBackend.find(activity.getWindow().getDecorView(), "Parcel notices")) != null
                && name[0].getHeight() > 0);
        // isShown also requires every ancestor to be visible.
        assertTrue(name[0].isShown());
        ((View) name[0].getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Clicking the name's parent row must start the push messages page.
        assertEquals(PushMessageActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the started intent, so it receives the PUSH01 extras.
        PushMessageActivity page = Robolectric.buildActivity(PushMessageActivity.class, next).setup().get();
        final ListView[] list = new ListView[1];
        // The page may hold several ListViews; only one with at least two rows qualifies, and both
        // notice titles must appear among its row texts.
        MineBackend.waitFor(() -> (list[0] = findView(page.getWindow().getDecorView(), ListView.class,
                found -> found.getAdapter() != null && found.getAdapter().getCount() > 1)) != null
                && rowTexts(list[0]).contains("Parcel 1 shipped") && rowTexts(list[0]).contains("Parcel 2 shipped"));
        // the list fills the page under the title bar: the notices are on screen
        View notices = page.getWindow().getDecorView();
        // shown checks that the titles are laid out on screen, which is stricter than the row-text
        // check above.
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(notices, "Parcel 1 shipped") && MineBackendRule.shown(notices, "Parcel 2 shipped"));
    }

    @Test
    public void friendConversationOpensTheFriendChatWithItsMessages() throws Exception {
        // Contact number plus chart type 3 stores a friend conversation through the
        // point-conversation path, not addConversation.
        ConversationEntity friend = new ConversationEntity();
        friend.setContactNo("7000000001");
        friend.setChartType("3");
        friend.setContactName("Ming");
        friend.setLastMsgTime(System.currentTimeMillis());
        DataBaseManager.insertPointConversation(SuningApplication.getInstance(), friend);
        // The friend message is keyed by the contact number; type 100 is the same text type used
        // by the pop-up tests.
        MsgEntity msg = new MsgEntity();
        msg.setMsgId("f1");
        msg.setContactNo("7000000001");
        msg.setMsgDirect(1);
        msg.setMsgType("100");
        msg.setMsgContent("See you at the shop");
        msg.setMsgTime(System.currentTimeMillis());
        DataBaseManager.insertPointMessage(SuningApplication.getInstance(), msg);

        try {
            NewsListActivity centre = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            final ListView[] list = new ListView[1];
            // The wait ends only once a row with the friend's name exists, because other
            // conversations may be listed too.
            MineBackend.waitFor(() -> (list[0] = findView(centre.getWindow().getDecorView(), ListView.class, found -> true)) != null
                    && YunxinSession.rowTexts(list[0]).contains("Ming"));
            // The friend's position is unknown, so every row is built and the one containing Ming
            // is clicked; position and id are both passed as i.
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                View row = list[0].getAdapter().getView(i, null, list[0]);
                if (MineBackend.texts(row).contains("Ming")) {
                    list[0].performItemClick(row, i, i);
                }
            }
            // If no row matched, next is null and the assertion below throws.
            Intent next = shadowOf(centre).getNextStartedActivity();
            assertEquals(PointChatActivity.class.getName(), next.getComponent().getClassName());

            // The friend chat is built from the started intent, so it opens on the friend's
            // contact number.
            PointChatActivity chat = Robolectric.buildActivity(PointChatActivity.class, next).setup().get();
            ListView messages = chat.findViewById(R.id.xlistview);
            // The stored message must appear in the chat's list once loading ends, and the title
            // must be the conversation's contact name.
            MineBackend.waitFor(() -> YunxinSession.rowTexts(messages).contains("See you at the shop"));
            assertEquals("Ming", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        } finally {
            // the IM database outlives the test: the other tests count the conversations they store
            DataBaseManager.deletePointConversation(SuningApplication.getInstance(), "7000000001");
            // Messages are removed by contact number, as the conversation is on the line before.
            DataBaseManager.deletePointMessage(SuningApplication.getInstance(), "7000000001");
        }
    }

    /** A friend chat opened on a stored contact is titled with the remark name given to it. */
    @Test
    public void friendChatIsTitledWithTheStoredRemarkName() throws Exception {
        ContactEntity contact = new ContactEntity();
        contact.setContactId("7000000005");
        contact.setNickName("Ming");
        contact.setRemarksName("Uncle Ming");
        // The contact is stored with both a nickname and a remark name; the title must use the
        // remark name.
        DataBaseManager.insertContact(SuningApplication.getInstance(), contact);
        try {
            Intent intent = new Intent(SuningApplication.getInstance(), PointChatActivity.class);
            // Opening the chat from this page with the contact id extra needs no stored
            // conversation; the finally block still removes any conversation for this id, so
            // nothing is left for the other tests.
            intent.putExtra("comeFrompage", "SNMD");
            intent.putExtra("SNYX_ONLINESERVICE_CONTACT_ID", "7000000005");
            PointChatActivity chat = Robolectric.buildActivity(PointChatActivity.class, intent).setup().get();
            // The title is checked right after setup, so it must be set while the activity is
            // created.
            assertEquals("Uncle Ming", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        } finally {
            DataBaseManager.deleteContact(SuningApplication.getInstance(), "7000000005");
            DataBaseManager.deletePointConversation(SuningApplication.getInstance(), "7000000005");
        }
    }

    /** A friend chat whose header was pushed away while it refreshed can be pulled to refresh again. */
    @Test
    public void friendChatRefreshesAgainAfterItsHeaderWasPushedAway() throws Exception {
        // The chat is opened for a contact id with no stored data.
        Intent intent = new Intent(SuningApplication.getInstance(), PointChatActivity.class);
        intent.putExtra("comeFrompage", "SNMD");
        intent.putExtra("SNYX_ONLINESERVICE_CONTACT_ID", "7000000006");
        try {
            PointChatActivity chat = Robolectric.buildActivity(PointChatActivity.class, intent).setup().get();
            XListView list = chat.findViewById(R.id.xlistview);
            // A 900 px downward drag pulls the header far enough to start refreshing.
            drag(list, 900);
            assertTrue(list.getPullRefreshing());
            // A 900 px upward drag while refreshing pushes the header out of view.
            drag(list, -900);
            // Runs the main-looper tasks due within two seconds of simulated time, so timed
            // callbacks after the push-away complete and refreshing ends.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(list.getPullRefreshing());
            // A third drag must start a refresh again; this fails if the push-away left the list
            // stuck in its refreshing state.
            drag(list, 900);
            assertTrue(list.getPullRefreshing());
        } finally {
            // Conversation and messages for this id are deleted even if an assertion fails.
            DataBaseManager.deletePointConversation(SuningApplication.getInstance(), "7000000006");
            DataBaseManager.deletePointMessage(SuningApplication.getInstance(), "7000000006");
        }
    }

    /** A finger put on the view, moved by dy in steps and lifted. */
    private static void drag(View view, float dy) {
        // Every event shares one down time. The ten moves are 10 ms apart and advance y by a tenth
        // of dy each: for dy 900, y goes 1090, 1180 and so on up to 1900, and the up event comes
        // at 120 ms at y 1900. x stays at 50.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 1000, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, 1000 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 50, 1000 + dy, 0));
    }

    /** The subscription list shows the accounts the user follows, sorted by pinyin. */
    @Test
    public void subscriptionListShowsTheFollowedAccounts() throws Exception {
        SubscriptionListActivity activity = Robolectric.buildActivity(SubscriptionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.act_subscription_recycler_view);
        // At least two rows, because both named accounts must be listed before their order can be
        // checked.
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // the list has the page under the title bar: the accounts are on screen
        View page = activity.getWindow().getDecorView();
        // Waits until both accounts are laid out on screen, not just bound.
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Alpha Phones") && MineBackendRule.shown(page, "Zeta Tea"));
        // The texts come in view order. indexOf returns -1 when a text is missing, so the first
        // check proves presence and the second proves Alpha Phones comes before Zeta Tea.
        List<String> texts = MineBackend.texts(list);
        assertTrue(texts.toString(), texts.indexOf("Alpha Phones") >= 0);
        assertTrue(texts.toString(), texts.indexOf("Alpha Phones") < texts.indexOf("Zeta Tea"));
    }

    /** Once the user has unfollowed the accounts on an account's page, the list shows its empty page. */
    @Test
    public void subscriptionListEmptiesAfterTheLastUnfollow() throws Exception {
        SubscriptionListActivity activity = Robolectric.buildActivity(SubscriptionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.act_subscription_recycler_view);
        View page = activity.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Alpha Phones"));
        // Clicking the first row opens an account page; its intent is kept so a result can be
        // delivered against it.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();

        // the account's page unfollowed: the backend lists no account any more
        JsonObject all = session.backend.server.getData().object("yunxin_subscriptions");
        // Every customer's list is set to an empty array. The keys are copied into a list before
        // the loop writes to the object.
        for (String customer : new ArrayList<>(all.keySet())) {
            all.add(customer, new JsonArray());
        }
        // receiveResult delivers RESULT_OK with the unfollow flag to the activity's
        // onActivityResult for the intent it started, as if the account page had returned.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra(AbsSubscribeMsgActivity.UNFOLLOW, true));
        // The list is expected to reload from the emptied data, show the empty layout and hide
        // itself.
        MineBackend.waitFor(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
