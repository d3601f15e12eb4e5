/*
 * Drives the group chat screen of group 1001 with messages written straight into the group's
 * store, then inspects the card view the chat's adapter builds for each. Every test first gets the
 * opening intent from GroupChatScreenTest.openChatFromMyGroups, stores its messages, and only then
 * builds GroupChatActivity, so the chat finds them when it loads; the @After hook removes them
 * again. The tests check which view class renders each message type, that each card shows the
 * sender and its role, and that long-pressing a card's pressable view opens a popup menu with a
 * delete entry.
 */
package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group message cards, in a JVM of their own (the state other chat tests leave in the app's singletons changes which message versions the chat shows). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatCardsTest {
    /**
     * The session is the group's owner, which the force-delete check below relies on.
     */
    @Rule
    public final YunxinSession session = YunxinSession.groupOwner();

    /** The app keeps its database open from test to test, so each test takes the group's messages it stored away again. */
    @After
    public void forgetTheGroupsMessages() {
        // Deleting by group id removes every message these tests insert, since all of them use
        // group 1001.
        YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(SuningApplication.getInstance(), "1001");
    }

    /** The chat lists the group's stored messages from other members, each in its card: text, image, coupon, shared product. */
    @Test
    public void storedMessagesShowInTheirCards() throws Exception {
        Intent open = GroupChatScreenTest.openChatFromMyGroups();
        // Each pair is a message type and its content; in order they render as the text, image,
        // coupon and shared-product cards asserted at the end.
        String[][] messages = {
                {"100", "hi all"},
                {"101", "http://127.0.0.1/img/1.png"},
                {"401", "{\"activityId\":\"A2001\",\"couponValue\":\"10\",\"couponRuleName\":\"10 off orders over 100\"}"},
                {"411", "{\"productName\":\"Rice cooker\",\"productPrice\":\"199\"}"}};
        for (int i = 0; i < messages.length; i++) {
            MsgEntity msg = new MsgEntity();
            msg.setGroupId("1001");
            msg.setChatType("2");
            msg.setFrom("7000000003");
            msg.setAppCode("SNYX");
            // Direction 1 with another member's id as sender makes each of these a message
            // received from that member.
            msg.setMsgDirect(1);
            msg.setMsgType(messages[i][0]);
            msg.setMsgContent(messages[i][1]);
            // Versions 1 to 4 and times of now plus 0 to 3 ms keep the messages distinct and in
            // array order, which is the order the expected card list assumes.
            msg.setMsgVersion(i + 1);
            msg.setMsgTime(System.currentTimeMillis() + i);
            YXGroupChatDataBaseManager.insertGroupMessage(SuningApplication.getInstance(), msg);
        }
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        XListView list = (XListView) chat.findViewById(R.id.xlistview);
        // the chat lists the stored messages once the group's members have come from the backend
        MineBackend.waitFor(() -> java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .filter(i -> list.getAdapter().getItem(i) instanceof MsgEntity).count() == messages.length);
        // Only rows whose item is a MsgEntity are collected, so any other kind of row the adapter
        // holds is passed over.
        List<String> cards = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MsgEntity) {
                // Passing null as the recycled view makes the adapter inflate a fresh card for
                // each row.
                View row = list.getAdapter().getView(i, null, list);
                List<String> texts = MineBackend.texts(row);
                // each from the admin Lan
                assertTrue(texts.toString(), texts.contains("Lan") && texts.contains("管理员"));
                // Each entry is the card's class name plus whether the card shows one of the three
                // texts. The image card shows none of them, so its expected entry ends in false,
                // while the text, coupon and product cards end in true.
                cards.add(row.getClass().getSimpleName() + ":" + (texts.contains("hi all") || texts.contains("10 off orders over 100") || texts.contains("Rice cooker")));
            }
        }
        assertEquals(java.util.Arrays.asList("GroupTextLeftMessageView:true", "GroupImageLeftMessageView:false",
                "GroupCouponLeftMessageView:true", "LeftGroupShareProductView:true"), cards);
    }

    /** The owner long-pressing another member's article card is offered the force delete, as on the group's other cards. */
    @Test
    public void ownerLongPressingAnArticleCardIsOfferedForceDelete() throws Exception {
        Intent open = GroupChatScreenTest.openChatFromMyGroups();
        MsgEntity msg = new MsgEntity();
        msg.setGroupId("1001");
        msg.setChatType("2");
        msg.setFrom("7000000003");
        msg.setAppCode("SNYX");
        msg.setMsgDirect(1);
        msg.setMsgType("406");
        msg.setMsgContent("{\"template\":\"2\",\"title\":\"Spring tea\",\"desc\":\"New leaves\"}");
        // A version of its own keeps this message apart from the other tests' messages.
        msg.setMsgVersion(10);
        msg.setMsgTime(System.currentTimeMillis());
        YXGroupChatDataBaseManager.insertGroupMessage(SuningApplication.getInstance(), msg);
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        XListView list = (XListView) chat.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> list.getAdapter().getItem(i) instanceof MsgEntity && "406".equals(((MsgEntity) list.getAdapter().getItem(i)).getMsgType())));
        // The search stops at the first 406 row; the wait above has already shown that such a row
        // exists.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof MsgEntity && "406".equals(((MsgEntity) list.getAdapter().getItem(row)).getMsgType()))) {
            row++;
        }
        View card = list.getAdapter().getView(row, null, list);
        assertTrue(MineBackend.texts(card).toString(), MineBackend.texts(card).contains("Spring tea"));
        // The long press goes to the card's chat_layout view, and the menu is read from the latest
        // popup window the application shadow recorded.
        card.findViewById(com.mivaro.mobile.yunxin.R.id.chat_layout).performLongClick();
        List<String> menu = MineBackend.texts(org.robolectric.Shadows.shadowOf(SuningApplication.getInstance()).getLatestPopupWindow().getContentView());
        assertTrue(menu.toString(), menu.contains("强制删除"));
    }

    /** Long-pressing a group card of each kind below, received or sent, opens its menu. */
    @Test
    public void longPressingACardOpensItsMenu() throws Exception {
        Intent open = GroupChatScreenTest.openChatFromMyGroups();
        // the message type, its content and the view of its card that takes the long press
        final Object[][] cards = {
                {"100", "hi all", R.id.item_text},
                {"101", "http://127.0.0.1/img/1.png", R.id.chat_picture},
                {"122", "{\"fileUrl\":\"http://127.0.0.1/v/1.mp4\",\"fileSize\":\"1048576\"}", R.id.video_icon},
                {"401", "{\"activityId\":\"A2001\",\"couponValue\":\"10\",\"couponRuleName\":\"10 off orders over 100\"}", R.id.couponLayout},
                {"405", "{\"content\":{\"productDesc\":\"Kettle\",\"productPrice\":\"59.00\"},\"XDEvent\":{\"type\":\"1\",\"url\":\"http://127.0.0.1/product/0000000000/000000001.html\"}}", R.id.chat_layout},
                {"409", "{\"content\":{\"materialTitle\":\"Tea guide\",\"contentLabel\":\"How to brew\"},\"YG_XD_Event\":{\"url\":\"https://www.mall.example/page.html\"}}", R.id.chat_layout},
                {"411", "{\"productName\":\"Rice cooker\",\"productPrice\":\"199\"}", R.id.product_content_layout}};
        // Each kind is stored twice in a row, because i / 2 picks the kind. Even i sends from the
        // other member with direction 1; odd i sends from this session's own member with direction
        // 2. For example, i = 5 stores the 122 kind (index 2) as a sent message. Versions 20 to 33
        // stay clear of the other tests' versions.
        for (int i = 0; i < cards.length * 2; i++) {
            MsgEntity msg = new MsgEntity();
            msg.setGroupId("1001");
            msg.setChatType("2");
            msg.setFrom(i % 2 == 0 ? "7000000003" : "7000000001");
            msg.setAppCode("SNYX");
            msg.setMsgDirect(i % 2 + 1);
            msg.setMsgType((String) cards[i / 2][0]);
            msg.setMsgContent((String) cards[i / 2][1]);
            msg.setMsgVersion(20 + i);
            msg.setMsgTime(System.currentTimeMillis() + i);
            YXGroupChatDataBaseManager.insertGroupMessage(SuningApplication.getInstance(), msg);
        }
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        XListView list = (XListView) chat.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .filter(i -> list.getAdapter().getItem(i) instanceof MsgEntity).count() == cards.length * 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MsgEntity) {
                String type = ((MsgEntity) list.getAdapter().getItem(i)).getMsgType();
                View card = list.getAdapter().getView(i, null, list);
                View pressed = null;
                // Every kind is scanned and the view matching the row's type is kept. The types in
                // the table are distinct, so at most one kind matches; a type missing from the
                // table leaves pressed null, and the assertion then fails with the card's class
                // name.
                for (Object[] kind : cards) {
                    pressed = kind[0].equals(type) ? card.findViewById((Integer) kind[2]) : pressed;
                }
                assertTrue(card.getClass().getSimpleName(), pressed != null);
                pressed.performLongClick();
                PopupWindow menu = org.robolectric.Shadows.shadowOf(SuningApplication.getInstance()).getLatestPopupWindow();
                assertTrue(card.getClass().getSimpleName(), menu != null && menu.isShowing() && MineBackend.texts(menu.getContentView()).contains("删除"));
                // If a later long press opens no popup, the latest popup is still this dismissed
                // one, so the isShowing check fails instead of passing on a stale menu.
                menu.dismiss();
            }
        }
    }

}
