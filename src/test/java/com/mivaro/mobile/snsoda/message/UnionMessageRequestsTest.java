/*
 * Sends the message-centre requests directly through MineBackend.run, with no screen, and checks
 * the data they return. The first test logs in and reads the categories. It then opens the single
 * message of category "2" and reads the categories again to see the read flag change. The second
 * test runs without login and checks an empty list for category "0" at index 1 and an unsuccessful
 * detail for an unknown id.
 */
package com.mivaro.mobile.snsoda.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.message.bean.UnionMessage;
import com.mivaro.mobile.snsoda.message.bean.UnionMessageDetail;
import com.mivaro.mobile.snsoda.message.bean.UnionMessageList;
import com.mivaro.mobile.snsoda.message.request.UnionMessageCategoriesRequest;
import com.mivaro.mobile.snsoda.message.request.UnionMessageDetailRequest;
import com.mivaro.mobile.snsoda.message.request.UnionMessageListRequest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message centre data: categories with their newest message, a category's list, a message's
 * detail; a category counts as read once each of its messages was opened.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionMessageRequestsTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test keeps the read state set in one test from reaching the other.
        backend = new MineBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void categoriesListAndDetailWithReadState() throws Exception {
        backend.login("13800000002", "pass5678");
        List<UnionMessage> categories = categories();
        assertEquals(2, categories.size());
        assertEquals("Notices", categories.get(0).getCategoryName());
        assertEquals("New coupon centre", categories.get(0).getLastMessageTitle());
        // The second category starts unread, which gives the later assertion something to change.
        assertFalse(categories.get(1).isReadStatus());

        UnionMessageListRequest list = new UnionMessageListRequest();
        list.setCategoryId("2");
        List<UnionMessageList> rules = (List<UnionMessageList>) MineBackend.run(list).getData();
        assertEquals(1, rules.size());
        // The message URL is expected to be absolute on the backend's base URL.
        assertEquals(backend.server.getBaseUrl() + "staticRes/web/message/detail.html", rules.get(0).getMsgUrl());

        UnionMessageDetailRequest detail = new UnionMessageDetailRequest();
        detail.setMessageId(rules.get(0).getId());
        // Opening this detail is the step the read-state assertions below depend on.
        assertEquals("Commission rules updated", ((UnionMessageDetail) MineBackend.run(detail).getData()).getTitle());

        categories = categories();
        // Worked example: the second category holds one message, and it has now been opened, so it
        // counts as read. The first category's messages were not opened, so it stays unread.
        assertFalse(categories.get(0).isReadStatus());
        assertTrue(categories.get(1).isReadStatus());
    }

    @Test
    public void listPagesAndUnknownMessage() throws Exception {
        UnionMessageListRequest list = new UnionMessageListRequest();
        list.setCategoryId("0");
        list.setCurrIndex(1);
        // A page with nothing in it yields an empty list and not a failure.
        assertTrue(((List<?>) MineBackend.run(list).getData()).isEmpty());

        UnionMessageDetailRequest detail = new UnionMessageDetailRequest();
        detail.setMessageId("9999");
        SuningNetResult result = MineBackend.run(detail);
        // An unknown message id gives an unsuccessful result rather than an exception.
        assertFalse(result.isSuccess());
    }

    private List<UnionMessage> categories() throws Exception {
        UnionMessageCategoriesRequest request = new UnionMessageCategoriesRequest();
        request.setCustNum("7000000002");
        return (List<UnionMessage>) MineBackend.run(request).getData();
    }
}
