/*
 * Paged list view: it gives the page size and hears whether more pages exist, plus each load's
 * start, result, error and end.
 */
package com.selterel.base.mvp.base;

import java.util.List;

/**
 * A paged list view fed by MvpListPresenter.
 */
public interface MvpListView<T> extends MvpStatusView {

    int getPageSize();

    void setHasMore(boolean hasMore);

    void onLoading(boolean isRefresh);

    void onLoadSuccess(List<T> data, boolean isRefresh);

    void onLoadError(List<T> data, Throwable error, boolean isRefresh);

    void onCompleted();
}
