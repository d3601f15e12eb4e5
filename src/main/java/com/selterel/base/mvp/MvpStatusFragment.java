/*
 * Gives MVP fragments a status container: the view is inflated once in onCreateView, and the hooks
 * there let subclasses fill it before it is returned. The status calls of MvpStatusView are
 * forwarded to the container found by initView, and its error taps come back through onErrorClick.
 */
package com.selterel.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selterel.base.R;
import com.selterel.base.mvp.base.MvpStatusView;
import com.selterel.coreviews.CommonContainer;

/**
 * A fragment built from getLayout(): initView, initData and initListener run in that order on
 * the new view; its CommonContainer (id viewContainer) shows the loading, content, empty and
 * error states.
 */
public abstract class MvpStatusFragment extends Fragment implements MvpStatusView, CommonContainer.CommonView {

    private CommonContainer statusContainer;

    protected abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayout(), container, false);
        initView(rootView);
        initData(savedInstanceState);
        initListener();
        return rootView;
    }

    /**
     * Overrides must call super, or statusContainer stays null and every show call does nothing;
     * the same happens when the layout has no CommonContainer with that id.
     */
    protected void initView(View rootView) {
        View view = rootView.findViewById(R.id.viewContainer);
        if (view instanceof CommonContainer) {
            statusContainer = (CommonContainer) view;
            statusContainer.setCommonView(this);
        }
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    @Override
    public void showLoading(boolean show) {
        if (statusContainer != null) {
            statusContainer.showLoading(show);
        }
    }

    @Override
    public void showContent() {
        if (statusContainer != null) {
            statusContainer.showContent();
        }
    }

    @Override
    public void showEmpty(boolean withRefresh) {
        if (statusContainer != null) {
            statusContainer.showEmpty();
        }
    }

    @Override
    public void showError(boolean show) {
        if (statusContainer != null && show) {
            statusContainer.showError();
        }
    }

    /**
     * Only switches to the loading state; it starts no load itself.
     */
    @Override
    public void onErrorClick(View errorView) {
        showLoading(true);
    }
}
