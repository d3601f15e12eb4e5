package com.mivaro.mobile.snsoda.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.snsoda.category.bean.History;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Search history as the search pages keep it: newest first, a keyword searched again moves to the
 * front, blank keywords are not kept, at most ten, one list per search (main, Carrefour, SoDa)
 * and each cleared on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchHistoryTest {

    private static List<String> words(List<History> histories) {
        List<String> words = new ArrayList<>();
        for (History history : histories) {
            words.add(history.getHistory());
        }
        return words;
    }

    @Test
    public void newestFirstDeduplicatedAndCapped() {
        History.saveSearchKey("kettle");
        History.saveSearchKey(" mouse ");
        History.saveSearchKey("   ");
        History.saveSearchKey("kettle");
        assertEquals(List.of("kettle", "mouse"), words(History.parseHistory()));

        for (int i = 0; i < 12; i++) {
            History.saveSearchKey("word" + i);
        }
        List<String> words = words(History.parseHistory());
        assertEquals(10, words.size());
        assertEquals("word11", words.get(0));
        assertEquals("word2", words.get(9));
    }

    @Test
    public void listsAreSeparateAndClearedOnTheirOwn() {
        History.saveSearchKey("kettle");
        History.saveCarrefourSearchKey("towel");
        History.saveSoDaSearchKey("tea");
        assertEquals(List.of("towel"), words(History.parseCarrefourHistory()));
        assertEquals(List.of("tea"), words(History.parseSoDaHistory()));

        History.removeHistory();
        assertTrue(History.parseHistory().isEmpty());
        assertEquals(List.of("towel"), words(History.parseCarrefourHistory()));
        History.removeCarrefourHistory();
        assertTrue(History.parseCarrefourHistory().isEmpty());
        assertEquals(List.of("tea"), words(History.parseSoDaHistory()));
    }
}
