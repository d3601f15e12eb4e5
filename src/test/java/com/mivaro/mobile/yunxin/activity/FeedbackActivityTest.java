package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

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

/** Job 7 (feedback): a feedback of a chosen type is submitted and then listed under My feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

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
    public void submittedFeedbackIsListedUnderMyFeedback() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView types = activity.findViewById(R.id.feedback_type_list);
        MineBackend.waitFor(() -> types.getAdapter().getItemCount() == 4);
        layout(types);
        assertEquals("体验问题", texts(types.getChildAt(1)).get(0));
        types.getChildAt(1).performClick();
        ((TextView) activity.findViewById(R.id.feedback_content)).setText("the chat list scrolls slowly");
        activity.findViewById(R.id.submit).performClick();

        final Intent[] next = new Intent[1];
        MineBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MyFeedbackActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", ((TextView) activity.findViewById(R.id.feedback_content)).getText().toString());

        MyFeedbackActivity mine = Robolectric.buildActivity(MyFeedbackActivity.class, next[0]).setup().get();
        RecyclerView list = find(mine.getWindow().getDecorView());
        assertNotNull(list);
        // the one feedback and the list's footer
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertTrue(texts(list).toString(), texts(list).contains("the chat list scrolls slowly"));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.feedback_list) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
