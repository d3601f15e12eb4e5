package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.YunxinEndpoints;
import server.im.YunxinImPeer;

/** Job 7 (push messages): the push conversation's page lists its stored notices, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    private MineBackend backend;

    private YunxinImPeer peer;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        peer = new YunxinImPeer();
        YunxinEndpoints.register(backend.server, peer);
        YunxinEnvConfig.setServerAddress(backend.server.getBaseUrl().replaceAll("/$", ""), "127.0.0.1", 0);
        backend.login("13800000003", "pass9012");
        SuningApplication.getInstance().getUserService().setLoginState(true);
        YXUserService.getInstance().setUserId("7000000003");
    }

    @After
    public void tearDown() {
        YunxinEnvConfig.setServerAddress(null, null, 0);
        peer.stop();
        backend.stop();
    }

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
            notice.setMsgTime(System.currentTimeMillis() - 60000 + i * 1000);
            DataBaseManager.insertPushMsg(SuningApplication.getInstance(), notice, true);
        }

        Intent intent = new Intent(SuningApplication.getInstance(), PushMessageActivity.class);
        intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conv));
        intent.putExtra("comeFrompage", "default");
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class, intent).setup().get();
        final ListView[] list = new ListView[1];
        MineBackend.waitFor(() -> (list[0] = find(activity.getWindow().getDecorView())) != null
                && texts(list[0]).contains("Order packed"));
        List<String> shown = texts(list[0]);
        assertTrue(shown.toString(), shown.indexOf("Order shipped") < shown.indexOf("Order packed"));
        assertTrue(shown.toString(), shown.contains("parcel 1"));
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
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

    private static ListView find(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 1) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
