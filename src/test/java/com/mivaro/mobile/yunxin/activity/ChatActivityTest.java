/*
 * Drives the customer-service chat under Robolectric, with one live IM peer shared by the whole
 * class. Chats are opened on conversations stored in the IM database. The chat service the screen
 * starts is run by hand so that it logs in to the peer, and the peer's sendToCustomer pushes
 * service messages into the open chat. Tests check the list's rows, read either as texts or as
 * view class plus texts, for history, replies, cards, recall, pickers, saved state and reused
 * rows. The database and the peer's connection outlive each test, so most tests use a channel of
 * their own, and rows stored under a shared channel are deleted afterwards.
 */
package com.mivaro.mobile.yunxin.activity;

import static com.mivaro.mobile.yunxin.YunxinSession.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.groupchat.ChatService;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.OrderConfirmBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.coupon.CouponRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.coupon.RelevantCouponLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.LeftSingleChatMainGoodsMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderCardLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.picturechain.PictureChainMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.SxyRobotMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.firstask.RobotFirstAskChannelsAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.robot.firstask.RobotFirstAskMsgView;
import com.mivaro.mobile.yunxin.ui.view.message.selectchannel.ChannelNavigationMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.TextRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.tip.TipMessageWithTimeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The customer-service chat opened on a stored conversation shows its history, starts the
 * chat service that logs in to IM (talk token, customerIdentity.do, 0006 on the peer), sends the
 * typed text (0001) and shows the service's reply (0050) below it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The peer is kept for the whole class and not stopped between tests; the talk token is
     * fetched and set before each test, as the IM login needs it.
     */
    @Rule
    public final YunxinSession session = YunxinSession.customer().peerListeningForTheClass().withChatToken();

    @Test
    public void sendsTextAndShowsTheReplyAfterTheHistory() throws Exception {
        // a conversation of an earlier visit, as the message centre lists it
        ConversationEntity conv = YunxinSession.storeOne();
        // A chat id and a last message a minute ago make this an earlier conversation.
        conv.setChatId("chat-SQ001");
        conv.setLastMsgTime(System.currentTimeMillis() - 60000);
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        // One stored message, a minute old, that must show above the new text and its reply.
        MsgEntity old = new MsgEntity();
        old.setMsgId("h1");
        old.setChannelId("SQ001");
        old.setMsgDirect(1);
        old.setMsgType("100");
        old.setMsgContent("welcome back");
        old.setMsgTime(System.currentTimeMillis() - 60000);
        DataBaseManager.insertMessage(SuningApplication.getInstance(), old);

        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ001");
        // Setting up the chat has it start the chat service, which connect then runs.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        connect();

        ListView list = activity.findViewById(R.id.xlistview);
        TextView input = activity.findViewById(R.id.et_sendmessage);
        // Typed into the input and sent with the send button, as a user does.
        input.setText("where is my order");
        activity.findViewById(R.id.send_btn).performClick();
        // The peer answers a text with a fixed prefix followed by that text, so the reply also
        // proves the text arrived.
        MineBackend.waitFor(() -> rowTexts(list).contains("客服已收到：where is my order"));
        List<String> shown = rowTexts(list);
        assertEquals("Store One", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Uses the order of first appearance in the flattened row texts: history, then the sent
        // text, then the reply.
        assertTrue(shown.toString(), shown.indexOf("welcome back") >= 0);
        assertTrue(shown.toString(), shown.indexOf("welcome back") < shown.indexOf("where is my order"));
        assertTrue(shown.toString(), shown.indexOf("where is my order") < shown.indexOf("客服已收到：where is my order"));
        // The input is cleared once the text has been sent.
        assertEquals("", input.getText().toString());
    }

    /**
     * Typed words bring up the questions of the chat's company type that hold them, in the list
     * under the input (shown while the keyboard is up, which this host has not).
     */
    @Test
    public void typedWordsSuggestTheQuestionsHoldingThem() throws Exception {
        ChatActivity activity = openStoreOneChat("SQ001");
        TextView input = activity.findViewById(R.id.et_sendmessage);
        // Setting the text is enough to bring up suggestions; no key event is sent.
        input.setText("order");
        ListView suggestions = activity.findViewById(R.id.sa_listview);
        // Exactly one question holds the word typed.
        MineBackend.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        // The row's texts as a list string, so the single question is compared whole.
        assertEquals("[When does my order arrive?]", MineBackend.texts(suggestions.getAdapter().getView(0, null, suggestions)).toString());
    }

    /**
     * The chat screen starts the IM service while the app is not connected (an earlier test of
     * the class may have left it connected to the peer): it is run here and logs in to the peer.
     */
    private void connect() throws Exception {
        // Robolectric only records a started service; create and startCommand run it here. The
        // result is null when the screen started none.
        Intent service = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        }
        // Either way, the member must be online on the peer before the test goes on.
        MineBackend.waitFor(() -> session.peer.isOnline("7000000003"));
    }

    /** The chat with Store One's channel (one of its own per test) open and connected, as the message centre opens it. */
    private ChatActivity openStoreOneChat(String channelId) throws Exception {
        // Store One's conversation under a channel the caller picks, so one test's messages never
        // show in another test's chat.
        ConversationEntity conv = YunxinSession.storeOne();
        conv.setChannelId(channelId);
        conv.setChatId("chat-" + channelId);
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", channelId);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        connect();
        return activity;
    }

    /** The rows of the chat, each as its view's class name followed by the texts it shows. */
    private static List<String> rows(ListView list) {
        // Null adapter items are skipped, so row indexes count shown messages only.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                View row = list.getAdapter().getView(i, null, list);
                // The class name comes first, so a test can check which view type shows a message.
                rows.add(row.getClass().getSimpleName() + " " + MineBackend.texts(row));
            }
        }
        return rows;
    }

    /** The service's order, coupon, product and link cards each show in their own view with their values. */
    @Test
    public void serviceCardsShowInTheirOwnViews() throws Exception {
        ChatActivity activity = openStoreOneChat("SQ002");
        ListView list = activity.findViewById(R.id.xlistview);
        String user = "7000000003";
        // Four service messages of different types: an order card (131), a coupon card (401), a
        // product card (405) and a picture link (146).
        session.peer.sendToCustomer(user, "SQ002", "chat-SQ002", "131",
                "{\"or\":\"ORD-778\",\"orPrice\":\"59.90\",\"orTime\":\"2026-12-01 10:00\",\"quantity\":\"2\"}");
        session.peer.sendToCustomer(user, "SQ002", "chat-SQ002", "401", "{\"content\":[{\"text\":\"Coupons for the kettle\"}],"
                + "\"productObj\":{\"title\":\"Steel Kettle\",\"price\":\"89\"},\"couponList\":[{\"couponName\":\"Kettle 10 off\",\"couponValue\":\"10\"}]}");
        session.peer.sendToCustomer(user, "SQ002", "chat-SQ002", "405", "{\"goods\":[{\"goodsName\":\"Green Tea 500g\",\"goodsPrice\":\"35.5\","
                + "\"couponList\":[{\"couponName\":\"Tea 5 off\",\"couponValue\":\"5\",\"couponRuleEndTime\":\"2026-12-31\"}]}]}");
        session.peer.sendToCustomer(user, "SQ002", "chat-SQ002", "146", "{\"dialog\":{\"title\":[{\"text\":\"Winter sale page\"}],"
                + "\"imgList\":[{\"imgUrl\":\"" + session.backend.server.getBaseUrl() + "images/product_1.png\",\"event\":{\"url\":\"https://m.example/sale\"}}]}}");
        // Four non-null rows, one per message.
        MineBackend.waitFor(() -> rows(list).size() == 4);
        List<String> rows = rows(list);
        // The order card shows number, price with currency sign, time and the quantity 2 in one
        // text.
        assertTrue(rows.get(0), rows.get(0).startsWith(OrderCardLeftMessageView.class.getSimpleName())
                && rows.get(0).contains("ORD-778, ¥59.90, 2026-12-01 10:00, 2种商品"));
        assertTrue(rows.get(1), rows.get(1).startsWith(RelevantCouponLeftMessageView.class.getSimpleName())
                && rows.get(1).contains("Steel Kettle") && rows.get(1).contains("Coupons for the kettle"));
        // 35.5 shows as ¥35.50: the price is written with two decimals.
        assertTrue(rows.get(2), rows.get(2).startsWith(LeftSingleChatMainGoodsMessageView.class.getSimpleName())
                && rows.get(2).contains("Green Tea 500g") && rows.get(2).contains("¥35.50") && rows.get(2).contains("Tea 5 off"));
        // The picture link shows its title; its image is served by the backend.
        assertTrue(rows.get(3), rows.get(3).startsWith(PictureChainMessageView.class.getSimpleName())
                && rows.get(3).contains("Winter sale page"));
    }

    /** The service's recall (150) turns its message in the open chat into the recall tip. */
    @Test
    public void recallTakesTheMessageOutOfTheOpenChat() throws Exception {
        ChatActivity activity = openStoreOneChat("SQ003");
        ListView list = activity.findViewById(R.id.xlistview);
        // sendToCustomer returns the message id, which the recall then names.
        String wait = session.peer.sendToCustomer("7000000003", "SQ003", "chat-SQ003", "100", "please wait");
        MineBackend.waitFor(() -> rowTexts(list).contains("please wait"));

        // Type 150, carrying the id of the message to recall.
        session.peer.sendToCustomer("7000000003", "SQ003", "chat-SQ003", "150", "{\"msgID\":\"" + wait + "\"}");
        MineBackend.waitFor(() -> !rowTexts(list).contains("please wait"));
        // one row left: the recall tip, under the message's time
        assertEquals(1, rows(list).size());
        // The only row left is the tip view: a time in hh:mm followed by the fixed recall text.
        assertTrue(rows(list).get(0), rows(list).get(0).matches(TipMessageWithTimeView.class.getSimpleName() + " \\[\\d\\d:\\d\\d, 对方撤回了一条消息]"));
    }

    /** A product and a coupon picked in the tools panel's pickers go out and show as sent. */
    @Test
    public void pickedProductAndCouponAreSent() throws Exception {
        ChatActivity activity = openStoreOneChat("SQ004");
        ListView list = activity.findViewById(R.id.xlistview);
        // what the product picker and the coupon picker hand to the chat
        activity.chatFragment.sendMessage(2, "https://m.example/product/1001.html", null, "https://m.example/product/1001.html");
        // Type 13, with the coupon as JSON and no link.
        activity.chatFragment.sendMessage(13, "{\"couponName\":\"Tea 5 off\",\"couponValue\":\"5\",\"couponEndTime\":\"2026-12-31\"}", null, "");
        // The peer replies to each sent message, so both replies mean both messages went out.
        MineBackend.waitFor(() -> rowTexts(list).contains("客服已收到：url#####https://m.example/product/1001.html")
                && rowTexts(list).contains("客服已收到您的消息"));
        List<String> rows = rows(list);
        // The product goes out as a plain text row showing its link, first in the list.
        assertTrue(rows.toString(), rows.get(0).startsWith(TextRightMessageView.class.getSimpleName())
                && rows.get(0).contains("https://m.example/product/1001.html"));
        // The coupon shows in the coupon view, with its end date in the validity text.
        assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.startsWith(CouponRightMessageView.class.getSimpleName())
                && row.contains("Tea 5 off") && row.contains("有效期至2026-12-31")));
    }

    /**
     * A shop with no earlier conversation: the chat opened from a product's customer-service
     * entry sends the text without a chat, the IM server opens a conversation for it and replies.
     */
    @Test
    public void firstMessageToTheServiceOpensAConversationAndGetsTheReply() throws Exception {
        // A bare activity takes the place of the product page that opens the chat.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The launch only records the chat's intent, which is built into the screen next.
        YunXinUtils.launchChatActivityByChannelId(page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Unlike in connect, a started service is required here; the screen must have started it.
        Intent service = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        MineBackend.waitFor(() -> session.peer.isOnline("7000000003"));

        ListView list = activity.findViewById(R.id.xlistview);
        TextView input = activity.findViewById(R.id.et_sendmessage);
        input.setText("is the kettle in stock");
        activity.findViewById(R.id.send_btn).performClick();
        MineBackend.waitFor(() -> rowTexts(list).contains("客服已收到：is the kettle in stock"));
        List<String> shown = rowTexts(list);
        // The sent text must show above the reply.
        assertTrue(shown.toString(), shown.indexOf("is the kettle in stock") < shown.indexOf("客服已收到：is the kettle in stock"));
    }

    /**
     * In a goods chat (contact type 10) the panel's product item opens the picker on the
     * goods the customer browsed; its order tab lists the customer's ordered goods.
     */
    @Test
    public void productPickerListsTheBrowsedGoodsAndTheOrders() throws Exception {
        // The picker opens on its browsed tab.
        View picker = openProductPicker(openGoodsChat());
        ListView list = picker.findViewById(R.id.listView);
        // Desk lamp is one of the browsed goods, so its row shows the tab has loaded.
        MineBackend.waitFor(() -> rowTexts(list).contains("Desk lamp"));
        List<String> browsed = rowTexts(list);
        assertTrue(browsed.toString(), browsed.containsAll(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Desk lamp")));
        // Running shoes is ordered, not browsed.
        assertFalse(browsed.toString(), browsed.contains("Running shoes"));

        // The order tab reloads the same list view.
        picker.findViewById(R.id.order).performClick();
        MineBackend.waitFor(() -> rowTexts(list).contains("Running shoes"));
        assertTrue(rowTexts(list).toString(), rowTexts(list).containsAll(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Running shoes")));
        // Desk lamp is browsed but not ordered, so its absence shows the list was replaced, not
        // added to.
        assertFalse(rowTexts(list).toString(), rowTexts(list).contains("Desk lamp"));
    }

    /** A browsed good picked in the product picker is sent into the chat as its page's link. */
    @Test
    public void aPickedBrowsedGoodIsSentIntoTheChat() throws Exception {
        ChatActivity activity = openGoodsChat();
        ListView picked = openProductPicker(activity).findViewById(R.id.listView);
        MineBackend.waitFor(() -> rowTexts(picked).contains("Desk lamp"));
        // Scans the rows for the lamp's position; the wait above makes sure the row exists, so the
        // loop ends.
        int lamp = 0;
        while (!MineBackend.texts(picked.getAdapter().getView(lamp, null, picked)).contains("Desk lamp")) {
            lamp++;
        }
        // Passes row, position and id as a tap would give them.
        picked.performItemClick(picked.getAdapter().getView(lamp, null, picked), lamp, lamp);
        ListView chat = activity.findViewById(R.id.xlistview);
        // The good's page link, built on the backend's base URL, is what the sent message shows.
        String link = session.backend.server.getBaseUrl() + "product/0070000002/10003.html";
        MineBackend.waitFor(() -> rowTexts(chat).contains(link));
    }

    /** The send picker opened after the channel-switch picker still sends the picked good. */
    @Test
    public void sendPickerAfterTheSwitchPickerSendsThePickedGood() throws Exception {
        ChatActivity activity = openGoodsChat();
        // The switch picker is opened first; the send picker opened after it must still send the
        // good, not switch channel.
        activity.chatFragment.showProductListForJump(new ChannelItemEntity("after-sale"), "0", "", "");
        ListView picked = openProductPicker(activity).findViewById(R.id.listView);
        MineBackend.waitFor(() -> rowTexts(picked).contains("Desk lamp"));
        int lamp = 0;
        while (!MineBackend.texts(picked.getAdapter().getView(lamp, null, picked)).contains("Desk lamp")) {
            lamp++;
        }
        picked.performItemClick(picked.getAdapter().getView(lamp, null, picked), lamp, lamp);
        ListView chat = activity.findViewById(R.id.xlistview);
        String link = session.backend.server.getBaseUrl() + "product/0070000002/10003.html";
        MineBackend.waitFor(() -> rowTexts(chat).contains(link));
    }

    /** A goods chat (contact type 10) of Store One, as the message centre opens it. */
    private static ChatActivity openGoodsChat() {
        // Stored so the chat finds it by channel SQ010, the goods chat shared by the picker tests.
        ConversationEntity conv = new ConversationEntity();
        conv.setChannelId("SQ010");
        conv.setChartType("1");
        conv.setConversationType(1);
        conv.setContactName("Store One goods");
        conv.setContactType("10");
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ010");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The chat panel's product item tapped: the picker dialog it opens. */
    private static View openProductPicker(ChatActivity activity) throws Exception {
        // The quick-ask image opens the tools panel, whose grid lists items by label.
        activity.findViewById(R.id.quick_ask_image).performClick();
        GridView items = activity.findViewById(R.id.gv_items);
        // The grid fills after the click, so the test waits for the product item's label.
        MineBackend.waitFor(() -> rowTexts(items).contains("商品"));
        int product = rowTexts(items).indexOf("商品");
        items.performItemClick(items.getAdapter().getView(product, null, items), product, product);
        // The picker is a dialog; its decor view holds the list to read.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The input bar's plus opens the more-items panel; its album item opens the album. */
    @Test
    public void plusOpensTheToolsPanelAndItsAlbumItemOpensTheAlbum() throws Exception {
        // the album permission was agreed to and granted before
        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix2704", false);
        // Granted in advance, so tapping the album item does not stop at a permission request.
        shadowOf(SuningApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View panel = activity.findViewById(R.id.rl_more_item);
        // The panel is hidden until the plus is tapped.
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.quick_ask_image).performClick();
        MineBackend.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        GridView items = activity.findViewById(R.id.gv_items);
        List<String> names = rowTexts(items);
        int album = names.indexOf("图片");
        assertTrue(names.toString(), album >= 0);
        // Drops starts made while opening, so the next start read is the album's.
        shadowOf(activity).clearNextStartedActivities();
        items.performItemClick(items.getAdapter().getView(album, null, items), album, album);
        // A one-slot array lets the lambda keep the intent it found.
        final Intent[] next = new Intent[1];
        // The start may come after the tap returns, so the intent is polled for.
        MineBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AlbumActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** A tapped picture of the chat opens the full-screen preview at that picture. */
    @Test
    public void tappedPictureOpensThePreviewAtIt() throws Exception {
        for (int i = 1; i <= 2; i++) {
            MsgEntity picture = new MsgEntity();
            picture.setMsgId("p" + i);
            picture.setChannelId("SQ001");
            picture.setMsgDirect(1);
            picture.setMsgType("101");
            // Picture URLs on the backend; a picture view's tag holds its URL, which is how the
            // second one is found.
            picture.setMsgContent1(session.backend.server.getBaseUrl() + "uimg/picture-" + i + ".jpg");
            // Times one millisecond apart keep the two pictures in order.
            picture.setMsgTime(System.currentTimeMillis() - 60000 + i);
            DataBaseManager.insertMessage(SuningApplication.getInstance(), picture);
        }
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> list.getAdapter().getCount() >= 3);
        View second = null;
        for (int i = 0; i < list.getAdapter().getCount() && second == null; i++) {
            View picture = list.getAdapter().getView(i, null, list).findViewById(R.id.chat_picture);
            // The tag ends with the file name, so picture-2's view is found whatever its row.
            second = picture != null && String.valueOf(picture.getTag()).endsWith("picture-2.jpg") ? picture : null;
        }
        assertNotNull(second);
        // Earlier starts are cleared so the next started activity is the preview.
        shadowOf(activity).clearNextStartedActivities();
        second.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, preview).setup().get();
        // The index shows the second of two pictures.
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.yx_image_pager_index)).getText().toString());
    }

    /** The history's video message shows the video's picture with its play icon, and an order-confirm card its texts and buttons. */
    @Test
    public void videoMessageAndOrderConfirmCardShowInTheHistory() throws Exception {
        MsgEntity video = new MsgEntity();
        video.setMsgId("v1");
        video.setChannelId("SQ001");
        video.setMsgDirect(1);
        // Type 122, the video message; its content1 is the picture shown for the video.
        video.setMsgType("122");
        video.setMsgContent1(session.backend.server.getBaseUrl() + "uimg/picture-1.jpg");
        video.setMsgTime(System.currentTimeMillis() - 60000);
        DataBaseManager.insertMessage(SuningApplication.getInstance(), video);
        MsgEntity card = new MsgEntity();
        card.setMsgId("c1");
        card.setChannelId("SQ001");
        card.setMsgDirect(1);
        // Type 305, with a title, a description list, a desc line and two buttons.
        card.setMsgType("305");
        card.setMsgContent("{\"title\":\"Did your order arrive?\",\"content\":{\"descList\":[{\"text\":\"Electric kettle 1.5 L\"},"
                + "{\"text\":\"Order 20261201001\"}]},\"desc\":[{\"text\":\"Delivered on 1 December\"}],"
                + "\"buttons\":[{\"text\":\"Not yet\"},{\"text\":\"Confirm receipt\"}]}");
        card.setMsgTime(System.currentTimeMillis() - 30000);
        DataBaseManager.insertMessage(SuningApplication.getInstance(), card);

        try {
            Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
            intent.putExtra("channelId", "SQ001");
            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            ListView list = activity.findViewById(R.id.xlistview);
            // Waits on the card's title, then checks its other texts.
            MineBackend.waitFor(() -> rowTexts(list).contains("Did your order arrive?"));
            List<String> shown = rowTexts(list);
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Electric kettle 1.5 L", "Order 20261201001",
                    "Not yet", "Confirm receipt")));
            View play = null;
            // The first row with a play view is the video's row.
            for (int i = 0; i < list.getAdapter().getCount() && play == null; i++) {
                play = list.getAdapter().getView(i, null, list).findViewById(R.id.play);
            }
            assertNotNull(play);
            assertEquals(View.VISIBLE, play.getVisibility());
        } finally {
            // the IM database outlives the test: the other tests read the same conversation's history
            DataBaseManager.deleteMessageById(SuningApplication.getInstance(), "v1");
            DataBaseManager.deleteMessageById(SuningApplication.getInstance(), "c1");
        }
    }

    /** A service card (309) from a channel that has no conversation here yet is stored with its new conversation. */
    @Test
    public void cardFromAChannelNotStoredYetIsStored() throws Exception {
        // Opening a chat here only serves to connect the service to the peer; the card comes for
        // another channel.
        openStoreOneChat("SQ005");
        String card = session.peer.sendToCustomer("7000000003", "SQ006", "chat-SQ006", "309", "{\"content\":[{\"text\":\"Parcel sent\"}]}");
        // Both the message and a conversation for SQ006 must be stored, while the open chat is on
        // SQ005.
        MineBackend.waitFor(() -> DataBaseManager.existMessageByMsgId(SuningApplication.getInstance(), card)
                && DataBaseManager.queryConversationByChannelId(SuningApplication.getInstance(), "SQ006") != null);
    }

    /** An order-confirm card (0026) from a channel whose info query fails is still stored, with its conversation. */
    @Test
    public void orderConfirmFromAnUnknownChannelIsStored() throws Exception {
        openStoreOneChat("SQ008");
        // A packet built by hand as the socket would deliver it: biz 0026, sent from the service
        // to the member.
        Header head = new Header();
        head.setId("h-oc1");
        head.setType("2");
        head.setBiz("0026");
        head.setFrom("cs-SQ007");
        head.setTo("7000000003");
        Map<String, Object> body = new HashMap<>();
        body.put("msgID", "oc1");
        body.put("chatID", "chat-SQ007");
        body.put("chatType", "1");
        body.put("channelId", "SQ007");
        body.put("msgType", "305");
        body.put("msgCentent", "{\"title\":\"Did your order arrive?\"}");
        // SQ007 is no channel of the backend: its info query fails
        new OrderConfirmBusiness(SuningApplication.getInstance(), YXUserService.getInstance()).doBusiness(new Packet<Map<String, ?>>(head, body));
        // The message and its conversation must be stored even though the channel query failed.
        MineBackend.waitFor(() -> DataBaseManager.existMessageByMsgId(SuningApplication.getInstance(), "oc1")
                && DataBaseManager.queryConversationByChannelId(SuningApplication.getInstance(), "SQ007") != null);
    }

    /** The chat sent to the background saves its views' state, and comes back with one chat, not a restored second one. */
    @Test
    public void savedStateKeepsTheViewsAndTheChatComesBackOnce() {
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ001");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        Bundle saved = new Bundle();
        // Paused and stopped before saving, as when the chat goes to the background.
        chat.pause().stop().saveInstanceState(saved);
        // The framework's key for the saved state of the view hierarchy.
        assertNotNull(saved.getBundle("android:viewHierarchyState"));
        // Destroyed, then a new chat is built from the saved state.
        chat.destroy();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup(saved).get();
        // One fragment: the restored one is not added beside a new one.
        assertEquals(1, again.getFragmentManager().getFragments().size());
    }

    /** A product card row reused for a card with goods, after a card without goods hid it, shows the card. */
    @Test
    public void productCardRowReusedAfterACardWithoutGoodsShowsTheCard() throws Exception {
        // The first card has no goods, the second has one.
        String[] contents = {"{\"goods\":[]}", "{\"goods\":[{\"goodsName\":\"Green Tea 500g\",\"goodsPrice\":\"35.5\","
                + "\"couponList\":[{\"couponName\":\"Tea 5 off\",\"couponValue\":\"5\"}]}]}"};
        for (int i = 0; i < 2; i++) {
            MsgEntity card = new MsgEntity();
            card.setMsgId("g" + i);
            card.setChannelId("SQ011");
            card.setMsgDirect(1);
            card.setMsgType("405");
            card.setMsgContent(contents[i]);
            // One millisecond apart, to keep the cards in order.
            card.setMsgTime(System.currentTimeMillis() - 60000 + i);
            DataBaseManager.insertMessage(SuningApplication.getInstance(), card);
        }
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ011");
        ListView list = Robolectric.buildActivity(ChatActivity.class, intent).setup().get().findViewById(R.id.xlistview);
        MineBackend.waitFor(() -> rowTexts(list).contains("Green Tea 500g"));
        // Adapter positions of g0 and g1; the id's second character is the index into this array.
        int[] at = new int[2];
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MsgEntity msg = (MsgEntity) list.getAdapter().getItem(i);
            if (msg != null && String.valueOf(msg.getMsgId()).matches("g[01]")) {
                at[msg.getMsgId().charAt(1) - '0'] = i;
            }
        }
        // A fresh row for the empty card hides its whole layout.
        View row = list.getAdapter().getView(at[0], null, list);
        assertEquals(View.GONE, row.findViewById(R.id.whole_layout).getVisibility());
        // The same row, passed back as the reused view for the card with goods, must show the
        // layout again.
        row = list.getAdapter().getView(at[1], row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.whole_layout).getVisibility());
    }

    /** A robot card row reused for a robot message that is not shown keeps neither the old text nor its buttons. */
    @Test
    public void robotRowReusedForAMessageNotShownDropsTheOldButtons() throws Exception {
        ChatActivity activity = openStoreOneChat("SQ012");
        ListView list = activity.findViewById(R.id.xlistview);
        // A robot card that shows, with content and one button.
        session.peer.sendToCustomer("7000000003", "SQ012", "chat-SQ012", "140", "{\"init\":\"show\",\"dialog\":"
                + "{\"content\":[{\"text\":\"Pick a topic\"}],\"buttonList\":[{\"text\":\"Delivery\"}]}}");
        // A second robot card whose init is none, with content but no buttons.
        session.peer.sendToCustomer("7000000003", "SQ012", "chat-SQ012", "140", "{\"init\":\"none\",\"dialog\":"
                + "{\"content\":[{\"text\":\"Later card\"}]}}");
        // Two non-null rows, so both cards are in the list.
        MineBackend.waitFor(() -> rows(list).size() == 2);
        // The adapter may hold a null item first; the first card is at the first non-null
        // position.
        int first = list.getAdapter().getItem(0) != null ? 0 : 1;
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Pick a topic", ((TextView) row.findViewById(R.id.robot_item_chat_content_tv)).getText().toString());
        // The first card's row is reused for the second: its text must be emptied and its button
        // list left without an adapter.
        row = list.getAdapter().getView(first + 1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.robot_item_chat_content_tv)).getText().toString());
        assertEquals(null, ((android.support.v7.widget.RecyclerView) row.findViewById(R.id.mRecycler)).getAdapter());
    }

    /** The sales robot's product card asks for its next page once however often its footer is tapped while it loads. */
    @Test
    public void saleProductFooterTappedWhileLoadingAsksForTheNextPageOnce() throws Exception {
        // twelve products with a Suning price on the backend: three pages of five
        com.google.gson.JsonArray products = session.backend.server.getData().get("products").getAsJsonArray();
        // Copies each product's price into snPrice on the backend.
        for (com.google.gson.JsonElement product : products) {
            product.getAsJsonObject().add("snPrice", product.getAsJsonObject().get("price"));
        }
        // Iterates a copy while adding to the original, doubling six products to twelve, the new
        // ones named with a trailing B.
        for (com.google.gson.JsonElement product : products.deepCopy()) {
            product.getAsJsonObject().addProperty("commodityName", product.getAsJsonObject().get("commodityName").getAsString() + " B");
            products.add(product);
        }
        StringBuilder firstPage = new StringBuilder();
        // The first five names with a fixed price, as page one of the card.
        for (int i = 0; i < 5; i++) {
            firstPage.append(i == 0 ? "" : ",").append("{\"productName\":\"").append(products.get(i).getAsJsonObject().get("commodityName").getAsString())
                    .append("\",\"price\":\"9.90\"}");
        }
        // the card as the chat list shows it: its template read from the content
        MsgEntity card = new MsgEntity();
        card.setMsgId("sale1");
        card.setChannelId("SQ013");
        card.setChatId("chat-SQ013");
        card.setMsgDirect(1);
        card.setMsgType("144");
        // countPage 3 with currentPage 1 leaves two pages to load, of five and two products.
        card.setMsgContent("{\"templateCode\":\"1017\",\"dialog\":{\"content\":[{\"text\":\"Products\"}],\"saleProductBean\":"
                + "{\"queryCondition\":{\"keyword\":\"\"},\"countPage\":\"3\",\"currentPage\":\"1\",\"saleProductList\":[" + firstPage + "]}}}");
        MessageUtils.handleNewRobotMsg(card);
        ChatActivity activity = openStoreOneChat("SQ013");
        // A row built and bound directly, outside the chat list.
        SxyRobotMessageView row = new SxyRobotMessageView(activity);
        row.showMessage(activity, card, null, Arrays.asList(card), 0);
        android.support.v7.widget.RecyclerView cards = row.findViewById(R.id.sxy_recycler_view);
        android.support.v7.widget.RecyclerView.Adapter adapter = cards.getAdapter();
        int last = adapter.getItemCount() - 1;
        // The card list is not laid out, so the footer's holder is created and bound by hand at
        // the last position.
        android.support.v7.widget.RecyclerView.ViewHolder footer = adapter.createViewHolder(cards, adapter.getItemViewType(last));
        adapter.bindViewHolder(footer, last);
        TextView footerText = footer.itemView.findViewById(R.id.load_more_txt);

        // Tapped twice before the page comes; only one request should follow.
        footer.itemView.performClick();
        footer.itemView.performClick();
        MineBackend.waitFor(() -> "查看更多".equals(footerText.getText().toString()));
        // Ten products plus the footer: page two came once, not twice.
        assertEquals(10 + 1, adapter.getItemCount());
        footer.itemView.performClick();
        // After page three, the footer shows the text it keeps at the end of the list.
        MineBackend.waitFor(() -> "别扯了到底啦".equals(footerText.getText().toString()));
        // Twelve products plus the footer.
        assertEquals(12 + 1, adapter.getItemCount());
    }

    /** The sales robot's product card, its footer tapped, shows the next page's products before the footer. */
    @Test
    public void saleProductFooterShowsTheNextPagesProducts() throws Exception {
        // six products with a Suning price on the backend: two pages of five
        com.google.gson.JsonArray products = session.backend.server.getData().get("products").getAsJsonArray();
        StringBuilder firstPage = new StringBuilder();
        for (int i = 0; i < products.size(); i++) {
            com.google.gson.JsonObject product = products.get(i).getAsJsonObject();
            product.add("snPrice", product.get("price"));
            // Five of the six products go into page one; the sixth comes with page two.
            if (i < 5) {
                firstPage.append(i == 0 ? "" : ",").append("{\"productName\":\"").append(product.get("commodityName").getAsString())
                        .append("\",\"price\":\"9.90\"}");
            }
        }
        MsgEntity card = new MsgEntity();
        card.setMsgId("sale2");
        card.setChannelId("SQ015");
        card.setChatId("chat-SQ015");
        card.setMsgDirect(1);
        card.setMsgType("144");
        // Two pages in all, the card currently on the first.
        card.setMsgContent("{\"templateCode\":\"1017\",\"dialog\":{\"content\":[{\"text\":\"Products\"}],\"saleProductBean\":"
                + "{\"queryCondition\":{\"keyword\":\"\"},\"countPage\":\"2\",\"currentPage\":\"1\",\"saleProductList\":[" + firstPage + "]}}}");
        MessageUtils.handleNewRobotMsg(card);
        ChatActivity activity = openStoreOneChat("SQ015");
        SxyRobotMessageView row = new SxyRobotMessageView(activity);
        row.showMessage(activity, card, null, Arrays.asList(card), 0);
        android.support.v7.widget.RecyclerView cards = row.findViewById(R.id.sxy_recycler_view);
        // 4000 wide, so all five cards and the footer are laid out as children.
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 4000, row.getMeasuredHeight());
        // The footer is the last laid-out child.
        View footer = cards.getChildAt(cards.getChildCount() - 1);
        footer.performClick();
        MineBackend.waitFor(() -> MineBackend.texts(footer).contains("别扯了到底啦"));
        // the card scrolled as the page has come, before the next layout pass
        cards.scrollBy(1, 0);
        String sixth = products.get(5).getAsJsonObject().get("commodityName").getAsString();
        // Seven children: six products and the footer.
        assertEquals(7, cards.getChildCount());
        // Index 5 is the sixth product, just before the footer.
        assertTrue(MineBackend.texts(cards.getChildAt(5)).toString(), MineBackend.texts(cards.getChildAt(5)).contains(sixth));
    }

    /** The business-channel card bound again to the same message keeps its grid where the first bind put it. */
    @Test
    public void channelNavigationGridStaysPutWhenBoundAgain() {
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        MsgEntity msg = new MsgEntity();
        msg.setMsgId("nav1");
        msg.setChannelId("SQ001");
        msg.setMsgDirect(1);
        msg.setMsgContent1("2");
        msg.setMsgContent("{\"channelInfoEntity\":{\"channelItemList\":[{\"channelName\":\"Delivery\"},{\"channelName\":\"Returns\"},"
                + "{\"channelName\":\"Invoice\"},{\"channelName\":\"Repair\"}]}}");
        // The card is built on its own and bound twice to the same message.
        ChannelNavigationMessageView card = new ChannelNavigationMessageView(activity);
        View grid = card.findViewById(R.id.channel_xchildview);
        int[] tops = new int[2];
        for (int i = 0; i < 2; i++) {
            card.showMessage(activity, msg, YunxinSession.storeOne(), Arrays.asList(msg), 0);
            // Measured and laid out at 480 wide each time, so the grid's top after the second bind
            // can be compared with the first.
            card.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            card.layout(0, 0, 480, card.getMeasuredHeight());
            tops[i] = grid.getTop();
        }
        assertEquals(tops[0], tops[1]);
    }

    /** The robot's first-ask entries bind an empty entry of the list as nothing, and the entries around it as usual. */
    @Test
    public void firstAskEntriesBindAnEmptyEntryAsNothing() throws Exception {
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ014");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // A real entry followed by a null one.
        List<RobotMsgTemplate.IconList> entries = Arrays.asList(
                new com.google.gson.Gson().fromJson("{\"text\":\"Delivery\",\"icon\":\"\"}", RobotMsgTemplate.IconList.class), null);
        RobotFirstAskChannelsAdapter adapter = new RobotFirstAskChannelsAdapter(activity, entries, new RobotFirstAskMsgView(activity), activity);
        android.support.v7.widget.RecyclerView parent = new android.support.v7.widget.RecyclerView(activity);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity, android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        // Position 0 binds as usual and shows its text.
        adapter.bindViewHolder(holder, 0);
        assertEquals("Delivery", ((TextView) holder.itemView.findViewById(R.id.channel_tv)).getText().toString());
        // Position 1 is the null entry; the test passes if binding it does not throw.
        adapter.bindViewHolder(adapter.createViewHolder(parent, 0), 1);
    }
}
