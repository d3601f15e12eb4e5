package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.YunxinEndpoints;
import server.im.YunxinImPeer;

/** Job 7 (message settings): the chat-message category switch shows the backend's state and switching it off is kept. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsActivityTest {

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
    public void chatMessageSwitchTurnsOffAndStaysOff() throws Exception {
        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        View row = chatRow(activity);
        assertEquals("聊天消息提醒", ((TextView) row.findViewById(R.id.categorySwitchName)).getText().toString());
        assertEquals(R.drawable.yunxin_switch_open, switchImage(row));

        row.findViewById(R.id.categorySwitch).performClick();
        ListView list = activity.findViewById(R.id.categoryListView);
        MineBackend.waitFor(() -> switchImage(list.getAdapter().getView(0, null, list)) == R.drawable.yunxin_switch_off);

        MessageSettingsActivity again = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        assertEquals(R.drawable.yunxin_switch_off, switchImage(chatRow(again)));
    }

    private static View chatRow(MessageSettingsActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.categoryListView);
        MineBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    private static int switchImage(View row) {
        return shadowOf(row.findViewById(R.id.categorySwitch).getBackground()).getCreatedFromResId();
    }
}
