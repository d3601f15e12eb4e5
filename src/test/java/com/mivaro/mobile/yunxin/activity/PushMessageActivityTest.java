/*
 * Stores a push conversation and two of its notices in the app's database, then opens the push
 * message page with an intent built from that conversation. The test then checks that the page's
 * list puts the later notice above the earlier one and shows a notice's content. The conversation
 * and both notices share one channel id, which ties the notices to that conversation.
 */
package com.mivaro.mobile.yunxin.activity;

import static com.mivaro.mobile.yunxin.YunxinSession.findView;
import static com.mivaro.mobile.yunxin.YunxinSession.rowTexts;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages: the push conversation's page lists its stored notices, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    @Rule
    public final YunxinSession session = YunxinSession.customer();

    @Test
    public void listsTheStoredNoticesNewestFirst() throws Exception {
        ConversationEntity conv = new ConversationEntity();
        conv.setChannelId("PUSH01");
        conv.setChartType("2");
        conv.setConversationType(2);
        conv.setContactName("Logistics");
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        String[] titles = {"Order packed", "Order shipped"};
        for (int i = 0; i < titles.length; i++) {
            PushMsgEntity notice = new PushMsgEntity();
            notice.setMsgId("n" + i);
            notice.setChannelId("PUSH01");
            notice.setMsgTitle(titles[i]);
            notice.setMsgContent("parcel " + i);
            // Each later notice is one second newer: the first is stamped 60000 ms ago and the
            // second 59000 ms ago, so "Order shipped" is the newest.
            notice.setMsgTime(System.currentTimeMillis() - 60000 + i * 1000);
            DataBaseManager.insertPushMsg(SuningApplication.getInstance(), notice, true);
        }

        Intent intent = new Intent(SuningApplication.getInstance(), PushMessageActivity.class);
        intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conv));
        intent.putExtra("comeFrompage", "default");
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class, intent).setup().get();
        // A one-element array lets the lambda below keep the ListView it finds, since a lambda
        // cannot assign a local variable.
        final ListView[] list = new ListView[1];
        // The condition holds only once a ListView with more than one adapter row exists and its
        // rows include the older notice, so the list has loaded before the order is read.
        MineBackend.waitFor(() -> (list[0] = findView(activity.getWindow().getDecorView(), ListView.class,
                found -> found.getAdapter() != null && found.getAdapter().getCount() > 1)) != null
                && rowTexts(list[0]).contains("Order packed"));
        List<String> shown = rowTexts(list[0]);
        // A smaller index means a higher row, so the newer notice must come first.
        assertTrue(shown.toString(), shown.indexOf("Order shipped") < shown.indexOf("Order packed"));
        assertTrue(shown.toString(), shown.contains("parcel 1"));
    }
}
