package com.mivaro.mobile.yunxin.activity;

import static com.mivaro.mobile.yunxin.YunxinSession.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.groupchat.ChatService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2: the customer-service chat opened on a stored conversation shows its history, starts the
 * chat service that logs in to IM (talk token, customerIdentity.do, 0006 on the peer), sends the
 * typed text (0001) and shows the service's reply (0050) below it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public final YunxinSession session = YunxinSession.customer().peerListeningForTheClass().withChatToken();

    @Test
    public void sendsTextAndShowsTheReplyAfterTheHistory() throws Exception {
        // a conversation of an earlier visit, as the message centre lists it
        ConversationEntity conv = YunxinSession.storeOne();
        conv.setChatId("chat-SQ001");
        conv.setLastMsgTime(System.currentTimeMillis() - 60000);
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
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
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Intent service = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        MineBackend.waitFor(() -> session.peer.isOnline("7000000003"));

        ListView list = activity.findViewById(R.id.xlistview);
        TextView input = activity.findViewById(R.id.et_sendmessage);
        input.setText("where is my order");
        activity.findViewById(R.id.send_btn).performClick();
        MineBackend.waitFor(() -> rowTexts(list).contains("客服已收到：where is my order"));
        List<String> shown = rowTexts(list);
        assertEquals("Store One", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(shown.toString(), shown.indexOf("welcome back") >= 0);
        assertTrue(shown.toString(), shown.indexOf("welcome back") < shown.indexOf("where is my order"));
        assertTrue(shown.toString(), shown.indexOf("where is my order") < shown.indexOf("客服已收到：where is my order"));
        assertEquals("", input.getText().toString());
    }

    /**
     * Job 2, a shop with no earlier conversation: the chat opened from a product's customer-service
     * entry sends the text without a chat, the IM server opens a conversation for it and replies.
     */
    @Test
    public void firstMessageToTheServiceOpensAConversationAndGetsTheReply() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        YunXinUtils.launchChatActivityByChannelId(page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Intent service = shadowOf(SuningApplication.getInstance()).getNextStartedService();
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        MineBackend.waitFor(() -> session.peer.isOnline("7000000003"));

        ListView list = activity.findViewById(R.id.xlistview);
        TextView input = activity.findViewById(R.id.et_sendmessage);
        input.setText("is the kettle in stock");
        activity.findViewById(R.id.send_btn).performClick();
        MineBackend.waitFor(() -> rowTexts(list).contains("客服已收到：is the kettle in stock"));
        List<String> shown = rowTexts(list);
        assertTrue(shown.toString(), shown.indexOf("is the kettle in stock") < shown.indexOf("客服已收到：is the kettle in stock"));
    }

    /**
     * Job 4: in a goods chat (contact type 10) the panel's product item opens the picker on the
     * goods the customer browsed; its order tab lists the customer's ordered goods.
     */
    @Test
    public void productPickerListsTheBrowsedGoodsAndTheOrders() throws Exception {
        ConversationEntity conv = new ConversationEntity();
        conv.setChannelId("SQ010");
        conv.setChartType("1");
        conv.setConversationType(1);
        conv.setContactName("Store One goods");
        conv.setContactType("10");
        DataBaseManager.addConversation(SuningApplication.getInstance(), conv, false);
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ010");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        activity.findViewById(R.id.quick_ask_image).performClick();
        GridView items = activity.findViewById(R.id.gv_items);
        MineBackend.waitFor(() -> rowTexts(items).contains("商品"));
        int product = rowTexts(items).indexOf("商品");
        items.performItemClick(items.getAdapter().getView(product, null, items), product, product);

        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = picker.findViewById(R.id.listView);
        MineBackend.waitFor(() -> rowTexts(list).contains("Desk lamp"));
        List<String> browsed = rowTexts(list);
        assertTrue(browsed.toString(), browsed.containsAll(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Desk lamp")));
        assertFalse(browsed.toString(), browsed.contains("Running shoes"));

        picker.findViewById(R.id.order).performClick();
        MineBackend.waitFor(() -> rowTexts(list).contains("Running shoes"));
        assertTrue(rowTexts(list).toString(), rowTexts(list).containsAll(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Running shoes")));
        assertFalse(rowTexts(list).toString(), rowTexts(list).contains("Desk lamp"));
    }

    /** Job 4: the input bar's plus opens the more-items panel; its album item opens the album. */
    @Test
    public void plusOpensTheToolsPanelAndItsAlbumItemOpensTheAlbum() throws Exception {
        // the album permission was agreed to and granted before
        SuningSP.getInstance().putPreferencesVal("show_bus_dialog_prefix2704", false);
        shadowOf(SuningApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(SuningApplication.getInstance(), ChatActivity.class);
        intent.putExtra("channelId", "SQ001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View panel = activity.findViewById(R.id.rl_more_item);
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.quick_ask_image).performClick();
        MineBackend.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        GridView items = activity.findViewById(R.id.gv_items);
        List<String> names = rowTexts(items);
        int album = names.indexOf("图片");
        assertTrue(names.toString(), album >= 0);
        shadowOf(activity).clearNextStartedActivities();
        items.performItemClick(items.getAdapter().getView(album, null, items), album, album);
        final Intent[] next = new Intent[1];
        MineBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AlbumActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Job 5: a tapped picture of the chat opens the full-screen preview at that picture. */
    @Test
    public void tappedPictureOpensThePreviewAtIt() throws Exception {
        for (int i = 1; i <= 2; i++) {
            MsgEntity picture = new MsgEntity();
            picture.setMsgId("p" + i);
            picture.setChannelId("SQ001");
            picture.setMsgDirect(1);
            picture.setMsgType("101");
            picture.setMsgContent1(session.backend.server.getBaseUrl() + "uimg/picture-" + i + ".jpg");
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
            second = picture != null && String.valueOf(picture.getTag()).endsWith("picture-2.jpg") ? picture : null;
        }
        assertNotNull(second);
        shadowOf(activity).clearNextStartedActivities();
        second.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, preview).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.yx_image_pager_index)).getText().toString());
    }
}
