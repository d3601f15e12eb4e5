/*
 * Presenter for paged lists. Each loaded page goes through PageLoadHandler, which decides whether
 * more pages exist, and that answer is passed to the view. The view then receives the result of
 * handleData. On error the page count is restored, and the view is told the load completed and
 * then given the error.
 */
package com.selterel.base.mvp;

import android.arch.lifecycle.Lifecycle;

import com.selterel.base.mvp.base.MvpListView;

import java.util.List;

/**
 * 列表基类
 *
 */

public class MvpListPresenter<T, V extends MvpListView> extends BasePresenter<V> {

    protected PageLoadHandler loadPageHandler = new PageLoadHandler(getView().getPageSize());

    public MvpListPresenter(Lifecycle lifecycle, V view) {
        super(lifecycle, view);
    }

    public void onLoadSuccess(boolean refresh, List<T> data) {
        onLoadSuccess(refresh, data, false);
    }

    /**
     * ignoreHasMore leaves the view's has-more state untouched, though the page is still counted.
     * For example, with page size 30, a page of 30 items yields hasMore true.
     */
    public void onLoadSuccess(boolean refresh, List<T> data, boolean ignoreHasMore) {
        if (getView() == null) {
            return;
        }

        boolean hasMore = loadPageHandler.onPageLoaded(data);
        if (!ignoreHasMore) {
            getView().setHasMore(hasMore);
        }
        getView().onLoadSuccess(handleData(data, refresh), refresh);
    }

    public void onLoadError(Throwable e, boolean refresh) {
        if (getView() == null) {
            return;
        }
        loadPageHandler.restorePage();
        getView().onCompleted();
        getView().onLoadError(null, e, refresh);
    }

    protected List<T> handleData(final List<T> data, final boolean refresh) {
        return data;
    }
}
