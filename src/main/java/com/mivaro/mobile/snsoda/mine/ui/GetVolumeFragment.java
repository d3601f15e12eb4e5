/*
 * Shows the coupons the user can claim and lets them claim one. After the view is created,
 * setupViews wires a pull-to-refresh RecyclerView to a FloorAdapter, and loadVolumes then sends a
 * CouponListTask. Both the list task and the claim task come back through onNetResult, which
 * routes each result by task type. A claim sends a GetCouponTask tagged with the clicked item; on
 * success the list is cleared, requested again and a refresh event is posted. Pull-to-refresh, the
 * retry button on the error layout and an incoming event with status 5579287 all clear the adapter
 * and reload. Most methods first ask PatchProxy and return early when it reports the call as
 * supported.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.adapter.GetVolumeItemFloor;
import com.mivaro.mobile.snsoda.mine.adapter.NoDataFloorAdapter;
import com.mivaro.mobile.snsoda.mine.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.mine.bean.GetVolumeItemBean;
import com.mivaro.mobile.snsoda.mine.bean.GetVolumeItemListBean;
import com.mivaro.mobile.snsoda.mine.bean.GetVolumeResultBean;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.CouponListTask;
import com.mivaro.mobile.snsoda.mine.task.GetCouponTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 领券Fragment
 */
public class GetVolumeFragment extends MainTabFragment implements View.OnClickListener,
        IPullAction.OnRefreshListener {

    /**
     * Passed to every PatchProxy.proxy call in the class, including those inside the anonymous
     * classes, which resolve to this static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the cells shown in recyclerView. It is created in setupViews, so any method that uses
     * it must run after onViewCreated.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private RecyclerView recyclerView;
    /**
     * Pull-to-refresh wrapper whose content view is the RecyclerView. It is shown when the list
     * request succeeds and hidden in favour of errorLayout when it fails.
     */
    private RefreshLoadRecyclerView refreshView;
    private LinearLayout errorLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, its result is returned as the view
        // instead of inflating the layout.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 20189, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_member_market_get_volume, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 20190, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before initData, because the list result handler writes
        // to refreshView, errorLayout and floorAdapter.
        setupViews(view);
        initData();
    }

    private void setupViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 20191, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        findViews(rootView);
        // The RecyclerView is taken from refreshView rather than found by id, so findViews must
        // run first to set refreshView.
        recyclerView = (RecyclerView) refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        // 不支持加载更多
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        // Pull-down gestures call onRefresh on this fragment.
        refreshView.setOnRefreshListener(this);
        ((RecyclerView) refreshView.getContentView()).setFocusable(false);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 20204, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every row gets the same 12 dp inset on the left and on the right, converted to
                // pixels for the current activity.
                outRect.left = DimenUtils.dip2px(getActivity(), 12.0F);
                outRect.right = DimenUtils.dip2px(getActivity(), 12.0F);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(floorAdapter);
        // The retry button lives inside the error layout, and its clicks land in onClick.
        bindRetryClick(rootView);
    }

    private void findViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 20192, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView = rootView.findViewById(R.id.refresh_view);
        errorLayout = rootView.findViewById(R.id.layout_net_error);
    }

    private void bindRetryClick(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 20193, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rootView.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadVolumes();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Returns true without a PatchProxy check, so page statistics stay enabled for this
        // fragment.
        return true;
    }

    // 加载可领券数据
    private void loadVolumes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CouponListTask couponListTask = new CouponListTask();
        // The result comes back through onNetResult, which recognizes it by its type.
        executeNetTask(couponListTask);
    }

    // 领取优惠券
    private void requestCoupon(GetVolumeItemBean volumeItemBean) {
        if (PatchProxy.proxy(new Object[]{volumeItemBean}, this, changeQuickRedirect, false, 20196, new Class[]{GetVolumeItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        GetCouponTask couponTask = new GetCouponTask(volumeItemBean.getCouponCode());
        // The clicked item travels on the task as its tag, so handleCouponResult can read its
        // coupon count when the response arrives.
        couponTask.setTag(volumeItemBean);
        executeNetTask(couponTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20197, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task or result is ignored, so neither handler ever receives one.
        if (task == null || result == null) {
            return;
        }
        // Tasks of any other type match neither branch and are dropped.
        if (task instanceof CouponListTask) {// 处理可领券列表结果
            handleVolumeListResult(task, result);
        } else if (task instanceof GetCouponTask) {// 处理领券结果
            handleCouponResult(task, result);
        }
    }

    private void handleVolumeListResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20198, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The pull indicator is closed on every list response, success or failure, before the
        // outcome is checked, and load-more is switched off again each time.
        refreshView.refreshCompleted(true);
        refreshView.setPullLoadEnabled(false);
        if (!result.isSuccess()) {// 处理请求失败
            refreshView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_couponlist_fail", "我的会员营销_可领券数据_失败");
            return;
        }
        // On success the error layout is hidden again, so a retry that succeeds brings the list
        // back.
        errorLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        // Returning here leaves the adapter as it was, which after onRefresh or a retry means it
        // is empty.
        if (result.getData() == null) {// 处理返回数据为空
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_couponlist_data_space", "我的会员营销_可领券数据_无数据");
            return;
        }
        // The data must be a GetVolumeItemListBean; any other type throws a ClassCastException at
        // this cast.
        ArrayList<GetVolumeItemBean> volumeList = ((GetVolumeItemListBean) result.getData()).getVolumeList();
        List<BaseFloorCell> floorList = new ArrayList<>();
        // For three coupons, the list becomes three GetVolumeItemFloor cells at indices 0 to 2
        // plus a trailing NoMoreDataCell, four cells in total. A null or empty list gives a single
        // empty-state cell instead.
        if (volumeList != null && !volumeList.isEmpty()) {
            GetVolumeItemFloor volumeItemFloor = null;
            GetVolumeItemBean volumeItemBean = null;
            for (int i = 0; i < volumeList.size(); i++) {
                volumeItemBean = volumeList.get(i);
                // Each cell receives its index i and the shared field adapter.
                volumeItemFloor = new GetVolumeItemFloor(getActivity(), volumeItemBean, floorAdapter, i);
                // A click on a cell's claim control goes straight to requestCoupon with that
                // cell's bean.
                volumeItemFloor.setOnGetVolumeClickListener(new GetVolumeItemFloor.OnGetVolumeClickListener() {
                    @Override
                    public void onGetVolumeClick(GetVolumeItemBean volumeItemBean) {
                        if (PatchProxy.proxy(new Object[]{volumeItemBean}, this, changeQuickRedirect, false, 20205, new Class[]{GetVolumeItemBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        requestCoupon(volumeItemBean);
                    }
                });
                floorList.add(volumeItemFloor);
            }
            floorList.add(new NoMoreDataCell(new FloorNoMoreBean()));
        } else {
            // This local floorAdapter is scoped to the else block and shadows the field only
            // there, so setData below still goes to the field.
            NoDataFloorAdapter floorAdapter = new NoDataFloorAdapter(getActivity(),
                    new FloorNoMoreBean(R.mipmap.dlres_empty_all,
                            getString(R.string.member_marketing_no_can_get), null), 6);
            floorList.add(floorAdapter);
        }
        // Hands the whole built list to the field adapter in a single call.
        floorAdapter.setData(floorList);
    }

    private void handleCouponResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20199, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Failures and empty data are only reported, with no toast and no reload.
        if (!result.isSuccess()) {// 处理请求失败
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_getcoupon_fail", "我的会员营销_领券接口_失败");
            return;
        }
        if (result.getData() == null) {// 处理返回数据为空
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_getcoupon_data_space", "我的会员营销_领券接口_无数据");
            return;
        }
        GetVolumeResultBean resultBean = (GetVolumeResultBean) result.getData();
        // The tag is the GetVolumeItemBean that requestCoupon set on the task.
        GetVolumeItemBean volumeItemBean = (GetVolumeItemBean) task.getTag();
        // Only a return code of exactly "1" counts as success. Any other value, including null,
        // takes the failure branch.
        if ("1".equals(resultBean.getReturnCode())) {// 表示领取成功
            // MessageFormat fills the placeholder in the success string with the item's coupon
            // count.
            SuningToaster.showMessage(getActivity(), MessageFormat.format(getString(R.string.member_marketing_get_success), volumeItemBean.getCouponCount()));
            // 领取成功发通知重新加载数据
            floorAdapter.clear();
            loadVolumes();
            postRefreshEvent();
        } else {// 领取失败
            // A null or empty message from the server falls back to the generic failure string.
            if (TextUtils.isEmpty(resultBean.getRetrunMessage())) {
                SuningToaster.showMessage(getActivity(), getString(R.string.member_marketing_get_fail));
            } else {
                SuningToaster.showMessage(getActivity(), resultBean.getRetrunMessage());
            }
        }
    }

    // 领取成功后发送刷新的事件
    private void postRefreshEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts status 5579288 with no payload. onSuningEvent in this class reacts only to
        // 5579287, so this fragment does not reload from its own event.
        EventBus.getDefault().post(new CommonEvent(5579288, null));
    }

    /**
     * Only status 5579287 triggers a reload; a null event or any other status is ignored.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 20201, new Class[]{CommonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getStatus() == 5579287) {
            // onRefresh never reads its argument, so passing null is allowed.
            onRefresh(null);
        }
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20202, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing before reloading makes the rows disappear until the new list arrives;
        // handleVolumeListResult closes the pull indicator.
        floorAdapter.clear();
        loadVolumes();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20203, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_network_error_refresh://网络加载失败刷新数据
                // Retry clears the adapter and requests again, and handleVolumeListResult hides
                // errorLayout if the new request succeeds.
                floorAdapter.clear();
                loadVolumes();
                break;
        }
    }
}
