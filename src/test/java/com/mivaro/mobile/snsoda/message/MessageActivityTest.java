/*
 * Runs the message centre against a MineBackend that is started and logged in before each test and
 * stopped after it. The first category row is checked and clicked, and the intent it starts is
 * used to build MessageListActivity. The list's newest message is then clicked, and the page URL
 * in the resulting intent is read with URL.openStream to check its body.
 */
package com.mivaro.mobile.snsoda.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.message.adapter.UnionMessageListAdapter;

import java.util.Arrays;
import java.util.List;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Message centre: the categories of the backend are shown and a row opens its message list, which
 * shows the category's messages; a message of the list opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class MessageActivityTest {
    /**
     * A new backend for each test, created in setUp and stopped in tearDown.
     */
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        // Login happens before any activity is built, so the screens load data for this member.
        backend.login("13800000002", "pass5678");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsCategoriesAndOpensTheList() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_item_message_title) != null);
        // findViewById returns the first match in the tree, so these read the first category row.
        assertEquals("Notices", ((TextView) activity.findViewById(R.id.tv_item_message_title)).getText().toString());
        assertEquals("New coupon centre", ((TextView) activity.findViewById(R.id.tv_item_message_msg)).getText().toString());

        ((RecyclerView) activity.findViewById(R.id.rv_union_message)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_union_message_list);
        // Rows bind after the list request answers, so the test waits until the newest title
        // appears.
        ScreenBackend.settleUntil(() -> MineBackend.texts(rows).contains("New coupon centre"));
        // the newest first; the rows below the screen are bound when scrolled to
        List<String> shown = MineBackend.texts(rows);
        // texts yields each row's time followed by its title, so the first four entries cover the
        // first two rows, newest first.
        assertEquals(Arrays.asList("2026-12-08 18:00", "New coupon centre", "2026-12-05 09:30", "Withdrawals on Sunday"), shown.subList(0, 4));
        // The adapter holds all three messages, even where fewer rows have been bound.
        assertEquals(3, ((UnionMessageListAdapter) rows.getAdapter()).getData().size());

        // the list's newest message opens its page, which shows the message
        rowOf(MineBackend.find(list.getWindow().getDecorView(), "New coupon centre")).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The "background" extra holds the page URL, and read fetches its body for the content
        // checks.
        String detail = read(page.getStringExtra("background"));
        assertTrue(detail, detail.contains("<h1>New coupon centre</h1>"));
        assertTrue(detail, detail.contains("Coupons for your fans are now in the marketing centre."));
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String read(String url) throws Exception {
        // try-with-resources closes the stream, and the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
