package com.selterel.base.mvp.base;

/**
 * A view that switches between loading, content, empty and error states.
 */
public interface MvpStatusView extends MvpView {

    void showLoading(boolean show);

    void showContent();

    void showEmpty(boolean withRefresh);

    void showError(boolean show);
}
