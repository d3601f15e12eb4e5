package com.mivaro.mobile.snsoda.snsoda.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** SoDa search: the CMS hot words, a keyword searched opens its result screen and joins the history. */
@RunWith(RobolectricTestRunner.class)
public class SoDaSearchTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        SuningUrl.initEnvironment(server.getBaseUrl());
        UrlConfig.setEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void hotWordsShowAndASearchedKeywordOpensItsResultsAndJoinsTheHistory() throws Exception {
        ActivityController<SoDaSearchActivity> first = Robolectric.buildActivity(SoDaSearchActivity.class).setup();
        settle();
        Activity search = first.get();
        assertEquals(Arrays.asList("tea", "shoes", "lamp"), texts(search.findViewById(R.id.view_hot_words_flow)));
        assertEquals(new ArrayList<String>(), texts(search.findViewById(R.id.rv_fragment_search_history)));

        EditText input = search.findViewById(R.id.et_search);
        input.setText("tea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SoDaSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("tea", result.getStringExtra("search_key"));
        first.pause().stop().destroy();

        Activity again = Robolectric.buildActivity(SoDaSearchActivity.class).setup().get();
        settle();
        assertEquals(Arrays.asList("tea"), texts(again.findViewById(R.id.rv_fragment_search_history)));
    }
}
