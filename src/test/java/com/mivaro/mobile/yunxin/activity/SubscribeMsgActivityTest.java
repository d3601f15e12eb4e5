/*
 * Stores messages under a subscription code, opens the subscription's message page with an account
 * of that code in the intent, and reads the list's adapter through titles to check what the page
 * shows. One test checks that a message whose time to live has passed is left out. The other
 * deletes the newest shown message through the long-press dialog and then loads more, checking
 * that the oldest stored message still arrives.
 */
package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The message page of a subscription account lists the account's stored messages. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMsgActivityTest {

    @Rule
    public final YunxinSession session = YunxinSession.customer();

    /** A type-3 account's page shows its live message but not the expired one. */
    @Test
    public void expiredMessageIsNotShown() throws Exception {
        String[] titles = {"Spring sale", "Flash deal over"};
        for (int i = 0; i < titles.length; i++) {
            PushMsgEntity msg = new PushMsgEntity();
            msg.setMsgId("sub3-" + i);
            msg.setChannelId("SUB03");
            msg.setMsgTitle(titles[i]);
            // Later indexes are newer: "Spring sale" is stamped 60000 ms ago and "Flash deal over"
            // 59000 ms ago.
            msg.setMsgTime(System.currentTimeMillis() - 60000 + i * 1000);
            if (i == 1) {
                // Only the second message gets a time to live, written as epoch milliseconds one
                // second in the past, so it has already expired when the page loads.
                msg.setMsgTimeToLive(String.valueOf(System.currentTimeMillis() - 1000));
            }
            DataBaseManager.insertPushMsg(SuningApplication.getInstance(), msg, true);
        }
        SubscriptionEntity account = new SubscriptionEntity();
        account.setSubscriptionCode("SUB03");
        account.setSubscriptionName("Tea House");
        account.setSubscriptionType(3);
        Intent intent = new Intent(SuningApplication.getInstance(), SubscribeMsgActivity.class);
        intent.putExtra("subscribe", account);
        SubscribeMsgActivity activity = Robolectric.buildActivity(SubscribeMsgActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.xlistview);
        ScreenBackend.settleUntil(() -> titles(list).contains("Spring sale"));
        assertFalse(titles(list).toString(), titles(list).contains("Flash deal over"));
    }

    /** After a shown message is deleted, loading more still brings the oldest message of the next page. */
    @Test
    public void deletingAMessageKeepsTheNextPageWhole() throws Exception {
        // Eleven messages are stored, Deal 0 the oldest and Deal 10 the newest. The wait below for
        // ten titles means the first page holds Deal 1 to Deal 10 and leaves Deal 0 for the next
        // page.
        for (int i = 0; i <= 10; i++) {
            PushMsgEntity msg = new PushMsgEntity();
            msg.setMsgId("sub1-" + i);
            msg.setChannelId("SUB01");
            msg.setMsgTitle("Deal " + i);
            msg.setMsgTime(System.currentTimeMillis() - 60000 + i * 1000);
            DataBaseManager.insertPushMsg(SuningApplication.getInstance(), msg, true);
        }
        SubscriptionEntity account = new SubscriptionEntity();
        account.setSubscriptionCode("SUB01");
        account.setSubscriptionName("Phone Shop");
        account.setSubscriptionType(1);
        Intent intent = new Intent(SuningApplication.getInstance(), SubscribeMsgActivity.class);
        intent.putExtra("subscribe", account);
        SubscribeMsgActivity activity = Robolectric.buildActivity(SubscribeMsgActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.xlistview);
        ScreenBackend.settleUntil(() -> titles(list).size() == 10);

        // the first row under the list's header: the newest message
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // The long press opens a dialog; the wait lets it appear before its delete entry is looked
        // up by its string resource.
        ScreenBackend.settleUntil(() -> ShadowDialog.getLatestDialog() != null);
        MineBackend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.chat_dialog_del)).performClick();
        ScreenBackend.settleUntil(() -> !titles(list).contains("Deal 10"));

        // After the delete, ten messages remain stored (Deal 0 to Deal 9) and nine rows are shown;
        // the load-more is checked to bring in Deal 0, the one stored message not yet shown.
        activity.onLoadMore();
        ScreenBackend.settleUntil(() -> titles(list).contains("Deal 0"));
    }

    /** The titles of the messages the list's adapter holds. */
    private static List<String> titles(ListView list) {
        // Only PushMsgEntity items are kept, so any header or footer row the adapter also reports
        // is skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof PushMsgEntity) {
                titles.add(((PushMsgEntity) row).getMsgTitle());
            }
        }
        return titles;
    }
}
