/*
 * Shows the goods of a live session as a bottom dialog: a vlayout RecyclerView list, a goods
 * counter, an empty state and load-more. newInstance stores the LiveDetailBean in the arguments.
 * onViewCreated wires the views and adapter, then creates LiveGoodsPresenter and hands it the
 * whole arguments bundle. The other public methods set the counter, switch between list and empty
 * state, stop loading indicators and toggle load-more. A load-more pull and a tap on the empty
 * view both end in presenter.refresh. onResume sizes the window to full width, 466dp tall, at the
 * bottom of the screen.
 */
package com.mivaro.mobile.snsoda.found.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.bean.LiveDetailBean;
import com.mivaro.mobile.snsoda.found.live.LiveGoodsPresenter;
import com.mivaro.mobile.snsoda.found.ui.view.LiveDialogView;
import com.mivaro.mobile.snsoda.home.view.EmptyView;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.UUID;

public class LiveDialogFragment extends SuningDialogFragment implements IPullAction.OnLoadListener, LiveDialogView, EmptyView.EmptyViewOnlickListener {
    public static ChangeQuickRedirect redirectTarget;

    private RefreshLoadRecyclerView recyclerView;
    private View rootView;
    private TextView goodNumText;

    private LiveGoodsPresenter presenter;

    private EmptyView emptyView;
    /**
     * A random tag per instance, used by showDialog, so two instances never get the same fragment
     * tag.
     */
    private String requestId = UUID.randomUUID().toString();

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter layoutAdapter;
    private View bottomView;

    /**
     * The bean is stored under "live_detail_bean" and reaches the presenter through getArguments
     * in initPresenter.
     */
    public static LiveDialogFragment newInstance(LiveDetailBean liveDetailBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveDetailBean}, null, redirectTarget, true, 16351, new Class[]{LiveDetailBean.class}, LiveDialogFragment.class);
        if (result.isSupported) {
            return (LiveDialogFragment) result.result;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_detail_bean", liveDetailBean);
        LiveDialogFragment liveDialogFragment = new LiveDialogFragment();
        liveDialogFragment.setArguments(bundle);
        return liveDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectTarget, false, 16352, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // The style is set before super.onCreate so it is in place before the dialog is built.
        // DialogFragment ignores setStyle once its dialog exists.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, redirectTarget, false, 16353, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.live_dialog_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, redirectTarget, false, 16354, new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without an activity, the views stay unassigned and the presenter is never created.
        // onEmptyClick and onLoadMore then do nothing.
        if (getActivity() == null) {
            Log.e("LiveDialogFragment", "getActivity() is null");
            return;
        }
        // Every view field is assigned here, and the methods that touch them assume this has
        // already run.
        recyclerView = view.findViewById(R.id.refreshLoadRecyclerView);
        goodNumText = view.findViewById(R.id.tk_live_num);
        emptyView = view.findViewById(R.id.empty_view);
        bottomView = view.findViewById(R.id.bottom_view);
        layoutManager = new VirtualLayoutManager(getActivity());
        // The DelegateAdapter is driven by the VirtualLayoutManager and set as the adapter of the
        // inner RecyclerView. getLayoutAdapter exposes it to callers outside this class.
        layoutAdapter = new DelegateAdapter(layoutManager);
        ((RecyclerView) recyclerView.getContentView()).setLayoutManager(layoutManager);
        ((RecyclerView) recyclerView.getContentView()).setAdapter(layoutAdapter);
        // Pull-to-refresh and automatic loading start off. Manual load-more is switched later
        // through setLoadMoreEnabled.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPullAutoLoadEnabled(false);
        recyclerView.setOnLoadListener(this);
        recyclerView.getContentView().setFocusable(false);
        emptyView.setEmptyViewOnlickListener(this);
        // Must come after the findViewById calls, because initPresenter writes to goodNumText.
        initPresenter();
    }

    private void initPresenter() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16355, new Class[0], void.class).isSupported) {
            return;
        }
        // The counter shows 0 until the presenter supplies a real count.
        setGoodNum(0);
        presenter = new LiveGoodsPresenter(this);
        presenter.init(getArguments());
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16356, new Class[0], void.class).isSupported) {
            return;
        }
        // Without an activity, dialog or window, the window is left at its default size, but
        // super.onResume still runs.
        if (getActivity() == null || getDialog() == null || getDialog().getWindow() == null) {
            super.onResume();
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 466dp converted to pixels for the current screen density.
        params.height = DensityUtils.dip2px(getActivity(), 466f);
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        super.onResume();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16357, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();

    }

    public void setGoodNum(int goodNum) {
        if (PatchProxy.proxy(new Object[]{goodNum}, this, redirectTarget, false, 16358, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Fills the count into the tk_live_list_good_num format string.
        goodNumText.setText(String.format(getString(R.string.tk_live_list_good_num), goodNum));
    }

    @Override
    public void onLoad(Object recyclerView) {
        // The listener passes an Object, which is cast to RecyclerView; any other type throws
        // ClassCastException.
        onLoadMore((RecyclerView) recyclerView);
    }

    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16359, new Class[0], void.class).isSupported) {
            return;
        }
        // Stops any running spinner, then turns load-more off, so no more pages are requested.
        finishLoading();
        setLoadMoreEnabled(false);
    }

    public void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16360, new Class[0], void.class).isSupported) {
            return;
        }
        // The bottom view is shown together with the empty view, and hideEmptyState hides them
        // together.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        emptyView.showNoData();
    }

    @Override
    public void onEmptyClick() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16368, new Class[0], void.class).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public void hideEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16362, new Class[0], void.class).isSupported) {
            return;
        }
        // The views are swapped back only if the empty view is showing. The loading indicators are
        // stopped in either case.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        finishLoading();
    }

    public DelegateAdapter getLayoutAdapter() {
        return layoutAdapter;
    }

    public void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, 16363, new Class[0], void.class).isSupported) {
            return;
        }
        // Both the refresh and the load indicators are completed, so whichever one is running
        // stops.
        recyclerView.refreshCompleted(true);
        recyclerView.loadCompleted(true);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch arguments.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, 16364, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        recyclerView.setPullLoadEnabled(enabled);
    }

    public void onLoadMore(RecyclerView refreshView) {
        if (PatchProxy.proxy(new Object[]{refreshView}, this, redirectTarget, false, 16366, new Class[]{RecyclerView.class}, void.class).isSupported) {
            return;
        }
        // Stays null when onViewCreated returned early with no activity.
        if (presenter != null){
            presenter.refresh();
        }
    }

    public void showDialog(FragmentManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, this, redirectTarget, false, 16367, new Class[]{FragmentManager.class}, void.class).isSupported) {
            return;
        }
        // Shown with this instance's UUID tag.
        showAllowingStateLoss(manager, requestId);
    }
}
