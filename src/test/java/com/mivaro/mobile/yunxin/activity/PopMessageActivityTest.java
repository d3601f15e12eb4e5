/*
 * Robolectric tests of the pop-up for an incoming message. Each test builds the pop-up from an
 * intent carrying a conversation's intent data, a message type and a text. A short tap on the
 * pop-up's card must start PopChatActivity, and that page's whole-chat link must then start
 * ChatActivity with the conversation's channel map. A long diagonal swipe must start nothing. Taps
 * and swipes are made as a down event and an up event dispatched straight to the card view.
 */
package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pop-up of a new service message shows the sender and text; a tap opens the pop-up
 * chat of that conversation, whose link opens the full chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PopMessageActivityTest {

    /**
     * The customer session rule is applied around each test method.
     */
    @Rule
    public final YunxinSession session = YunxinSession.customer();

    @Test
    public void popupOpensThePopupChatAndThenTheFullChat() throws Exception {
        ConversationEntity conv = YunxinSession.storeOne();
        conv.setChatId("chat-SQ001");
        // The contact image URL points at the session backend's server, so any image request goes
        // to the test server.
        conv.setContactUrl(session.backend.server.getBaseUrl() + "uimg/store-one.png");
        // The conversation is stored before the pop-up opens.
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);

        // as the message business starts it for a received text
        Intent pop = new Intent(SuningApplication.getInstance(), PopMessageActivity.class);
        // The conversation is turned into the extra the pop-up reads for its title.
        pop.putExtra("channelInfoMap", ConversationUtils.getIntentDataFromConversation(conv));
        // Type 100 is sent with a plain text body, which the pop-up shows unchanged.
        pop.putExtra("msgType", "100");
        pop.putExtra("msgContent", "your parcel left the store");
        PopMessageActivity popup = Robolectric.buildActivity(PopMessageActivity.class, pop).setup().get();
        assertEquals("Store One", ((TextView) popup.findViewById(R.id.pop_message_title)).getText().toString());
        assertEquals("your parcel left the store", ((TextView) popup.findViewById(R.id.pop_message_content)).getText().toString());

        View card = popup.findViewById(R.id.pop_message_layout);
        // Down at (10, 10), then up at (12, 11) 50 ms later: a move of 2 px and 1 px, which counts
        // as a tap.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
        // The chat must already be started when the up event has been handled; there is no
        // polling.
        Intent chatIntent = shadowOf(popup).getNextStartedActivity();
        assertNotNull(chatIntent);
        assertEquals(PopChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        // The pop-up chat is built from the started intent and must carry the same contact name in
        // its title.
        PopChatActivity chat = Robolectric.buildActivity(PopChatActivity.class, chatIntent).setup().get();
        assertEquals("Store One", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        chat.findViewById(R.id.tx_whole_chat).performClick();
        final Intent[] full = new Intent[1];
        // Only a ChatActivity intent ends the wait; getNextStartedActivity removes each intent it
        // returns, so any other started intent is dropped and polling goes on.
        MineBackend.waitFor(() -> (full[0] = shadowOf(chat).getNextStartedActivity()) != null
                && ChatActivity.class.getName().equals(full[0].getComponent().getClassName()));
        // The full chat receives the conversation as a serializable map, whose channelId must be
        // the store conversation's SQ001.
        assertEquals("SQ001", ((java.util.Map<?, ?>) full[0].getSerializableExtra("map")).get("channelId"));
    }

    /** A long diagonal swipe across the pop-up only closes it; the chat is not opened. */
    @Test
    public void diagonalSwipeDoesNotOpenTheChat() throws Exception {
        Intent pop = new Intent(SuningApplication.getInstance(), PopMessageActivity.class);
        // The conversation is not stored here; the pop-up only needs its intent data.
        pop.putExtra("channelInfoMap", ConversationUtils.getIntentDataFromConversation(YunxinSession.storeOne()));
        pop.putExtra("msgType", "100");
        pop.putExtra("msgContent", "your parcel left the store");
        PopMessageActivity popup = Robolectric.buildActivity(PopMessageActivity.class, pop).setup().get();

        View card = popup.findViewById(R.id.pop_message_layout);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event lands 200 px right and 210 px down from the down event within 50 ms, far
        // beyond a tap.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 210, 220, 0));
        // No chat intent may have been started.
        assertNull(shadowOf(popup).getNextStartedActivity());
    }
}
