/*
 * Base fragment that delays its first data load until its view exists and it is visible, and
 * restores saved data instead of loading again. onViewCreated marks the view ready and calls
 * initView. onResume, onHiddenChanged and setUserVisibleHint each re-check through checkLoadData,
 * which calls loadData only while dataLoaded is false. Subclass state leaves through saveState,
 * into the system Bundle or the in-memory savedState when the view is torn down. It comes back
 * through onRestoreState in onActivityCreated, which also marks the data as loaded.
 */
package com.mivaro.mobile.snsoda.report.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;

public abstract class ReportLazyFragment extends SuningBaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle key that records whether loadData had run when the state was saved.
     */
    private static final String DATA_LOADED = "report_lazy_data_loaded";

    private boolean dataLoaded;
    // True until a hint says otherwise, as Fragment's own hint: a fragment shown outside a pager
    // gets no setUserVisibleHint call.
    private boolean visibleToUser = true;
    /**
     * Set in onViewCreated and cleared in onDestroyView, so visibility changes while there is no
     * view never trigger loadData.
     */
    private boolean viewCreated;
    /**
     * Exists only in this instance: created on the first onDestroyView after a load and reused by
     * later ones.
     */
    private Bundle savedState;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22752, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported)
            return;

        super.onViewCreated(view, savedInstanceState);
        // checkLoadData is not called here, so the first load waits for onResume or a later
        // visibility change.
        viewCreated = true;
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22753, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;

        super.onActivityCreated(savedInstanceState);
        // The system's Bundle takes precedence when loadData had run before it was saved.
        // savedState only holds what onDestroyView stored while this instance stayed alive.
        if (savedInstanceState != null && savedInstanceState.getBoolean(DATA_LOADED)) {
            restoreFromBundle(savedInstanceState);
        } else if (savedState != null) {
            restoreFromBundle(savedState);
        }
    }

    private void restoreFromBundle(Bundle savedState) {
        if (PatchProxy.proxy(new Object[]{savedState}, this, changeQuickRedirect, false, 22754, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;

        // Marked before onRestoreState so the following onResume skips loadData.
        dataLoaded = true;
        onRestoreState(savedState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22755, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        super.onHiddenChanged(hidden);
        visibleToUser = !hidden;
        checkLoadData();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22756, new Class[0], Void.TYPE).isSupported)
            return;

        super.onResume();
        checkLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22757, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        checkLoadData();
    }

    private void checkLoadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22758, new Class[0], Void.TYPE).isSupported)
            return;

        // Example: a pager page gets hint false, then true after onResume; the true hint finds the
        // view created and loads once. dataLoaded is set before loadData so a visibility callback
        // raised during the load cannot start a second one.
        if (visibleToUser && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 22759, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;

        super.onSaveInstanceState(outState);
        // Written even when nothing was loaded; a restore that reads false then falls back to
        // savedState or a fresh load. saveState runs in both cases.
        outState.putBoolean(DATA_LOADED, dataLoaded);
        saveState(outState);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22760, new Class[0], Void.TYPE).isSupported)
            return;

        super.onDestroyView();
        // Saves only after a load; an unloaded fragment keeps dataLoaded false and loads once a
        // new view is visible.
        if (dataLoaded) {
            if (savedState == null) {
                savedState = new Bundle();
            }
            saveState(savedState);
        }
        viewCreated = false;
    }

    /**
     * 初始化视图
     *
     * @param view onViewCreated()提供的View
     */
    public abstract void initView(View view);

    /**
     * 加载数据，子类需要复写该方法加载数据
     */
    public abstract void loadData();

    /**
     * 数据被销毁后，onSaveInstanceState()会保存数据的状态。当该fragment再次恢复时，会调用该方法，恢复数据状态。
     *
     * @param savedState onSaveInstanceState()方法保存的数据
     */
    public abstract void onRestoreState(Bundle savedState);

    /**
     * 保存数据，该方法会在onSaveInstanceState()以及onDestroyView（）中调用。
     *
     * @param savedState 保存数据的bundle。
     */
    public abstract void saveState(Bundle savedState);

}
