/*
 * Tracks the loaded page count and decides from each page's size whether another page likely
 * exists.
 */
package com.selterel.base.mvp;

import java.util.List;

/**
 * Data paging for list
 *
 */

public class PageLoadHandler {

    private static int DEFAULT_PAGE_SIZE = 30;

    private int pageSize;

    private int pageCount;

    private int savedPageCount;

    private boolean lastHasMore;

    public PageLoadHandler(int pageSize) {
        this.pageSize = pageSize;
    }

    public <T> boolean onPageLoaded(List<T> data) {
        int size = 0;
        if (data != null) {
            size = data.size();
        }
        if (size > 0) {
            pageCount++;
        }
        // A full page means more may follow: with pageSize 30, 30 items gives true, while 12 items
        // or null gives false.
        boolean hasMore = size >= pageSize;
        lastHasMore = hasMore;
        return hasMore;
    }

    public void restorePage() {
        pageCount = savedPageCount;
    }
}
