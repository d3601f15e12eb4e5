/*
 * Shows a paged feed of note and video material items in a pull-to-refresh list, with an error
 * layout swapped in when loading fails. onViewCreated wires the views and adapter, then requests
 * page pageNum with UnionVideoTask. onNetResult dispatches each reply by task type: a list reply
 * is turned into floor cells and appended, and it then starts two follow-up requests that carry
 * the same item list as their tag. The share-count and coupon replies change those item objects in
 * place and redraw the adapter. The state shared across these steps is pageNum, the cumulative
 * cells list, the per-page newCells list and the adapter.
 */
package com.mivaro.mobile.snsoda.snsoda.material;

import android.content.Context;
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
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.adapter.FoundGraphicAdapter;
import com.mivaro.mobile.snsoda.found.bean.ShareCntBean;
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;
import com.mivaro.mobile.snsoda.home.FoundFragment;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.material.adapter.MaterialGraphicAdapter2;
import com.mivaro.mobile.snsoda.snsoda.material.adapter.MaterialVideoAdapter;
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialItem;
import com.mivaro.mobile.snsoda.snsoda.material.product.MaterialListBean;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.snsoda.material.share.UnionVideoTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Every method first passes its arguments to PatchProxy.proxy with this field. When the
     * returned result reports isSupported, the method returns at once (with proxy.result where it
     * returns a value) and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;// 列表
    private RefreshLoadRecyclerView refreshView;
    /**
     * Created in initAdapter. The reply handlers change the MaterialItem objects behind its cells
     * and then call notifyDataSetChanged on it.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    private LinearLayout networkErrorLayout; // 网络失败
    private StatisticsPageBean pageStatistics = new StatisticsPageBean(); // 统计数据
    /**
     * Holds the cells of every loaded page in order. It is cleared when a page-1 result arrives
     * and is handed whole to adapter.setData whenever the adapter is empty.
     */
    private ArrayList<BaseFloorCell> cells = new ArrayList<>();// 楼层数据
    /**
     * Holds only the cells built from the most recent page, because bindMaterialList clears it
     * first. onSuningEvent(CommonEvent) reads index 1 of it.
     */
    private List<BaseFloorCell> newCells = new ArrayList<>();
    //发圈必备列表
    ArrayList<MaterialItem> materialItems = new ArrayList<>();
    /**
     * Page index that starts at 1. onRefresh resets it to 1 and onLoad increments it before
     * requesting; a result that arrives while it is 1 replaces the list instead of appending.
     */
    private int pageNum = 1;

    /**
     * Compared with CommonEvent.getStatus() to decide whether to hide the guide on the second
     * cell.
     */
    public final int graphicEventStatus = 6688;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 24484, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Passes attachToRoot as false because the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_material, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 24485, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Must run before initAdapter, which sets the adapter on the recyclerView that initViews
        // takes from refreshView.
        initViews(view);
        //初始化statush
        adjustTitleMargin(view);
        initAdapter();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        //上报统计
        pageStatistics.setPageid("au42xBaAaa");
        pageStatistics.setPgcate("10005");
        pageStatistics.setPgtitle("发圈必备");
        StatisticsUtil.onPageResume(getActivity());
        StatisticsUtil.onPagePause(getActivity(), "发圈必备", "", pageStatistics.getPageValue(), "");
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 24487, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must come first: the next line reads refreshView, which findViews assigns.
        findViews(view);
        recyclerView = (RecyclerView) refreshView.getContentView();
        // Only pull-to-refresh starts enabled. Load-more stays off here and is changed only
        // through setLoadEnabled.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        refreshView.getContentView().setFocusable(false);

        // Adds a 12dp inset on the left and right of every row, converted to pixels per screen; at
        // density 3.0 that is about 36px a side.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, itemPosition, parent}, this, changeQuickRedirect, false, 24511, new Class[]{Rect.class, int.class, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }

                outRect.left = DimenUtils.dip2px(getActivity(), 12.0f);
                outRect.right = DimenUtils.dip2px(getActivity(), 12.0f);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        bindRetryClick(view);
    }

    private void findViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 24488, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView = view.findViewById(R.id.refresh_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);

    }

    private void bindRetryClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 24489, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        View networkErrorRetry = view.findViewById(R.id.tv_network_error_refresh);
        // Routes the retry button to onClick, which reloads the current pageNum.
        networkErrorRetry.setOnClickListener(this);
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter = new FloorAdapter<>();
        // The adapter is attached before loadMaterials so that handleMaterialList has an adapter
        // to clear and fill when the reply arrives.
        recyclerView.setAdapter(adapter);
        loadMaterials();

    }

    private void loadMaterials() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asks for page pageNum. executeNetTask delivers the reply to onNetResult, where
        // handleMaterialList processes it.
        UnionVideoTask unionVideoTask = new UnionVideoTask(pageNum);
        executeNetTask(unionVideoTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 24492, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task or result is dropped, so nothing runs, not even finishLoading.
        if (task == null || result == null) {
            return;
        }
        // All three request types report through this one callback and are told apart by task
        // class alone.
        if (task instanceof UnionVideoTask) {
            handleMaterialList((UnionVideoTask) task, result);
        } else if (task instanceof ShareCntlistTask) {
            applyShareCounts(result, task);
        } else if (task instanceof CouponInfoTask) {
            applyCouponInfo(result, task);
        }
    }

    private void applyCouponInfo(SuningNetResult result, SuningJsonTask task) {

        if (PatchProxy.proxy(new Object[]{result, task}, this, quickRedirect, false, 24493, new Class[]{SuningNetResult.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof CouponDetailBundle)) {
            return;
        }

        // The tag is the item list that requestViewCounts attached, which is the same objects the
        // page's cells show, so changing them here updates the visible rows.
        List<MaterialItem> materialItems = (List<MaterialItem>) task.getTag();
        CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();

        List<CouponDetail> couponDetails = couponDetailBundle.getCouponDetails();
        if (CollectionUtils.isEmpty(couponDetails)) {
            return;
        }
        // For each coupon detail, scans the items for the first one whose commodity and supplier
        // codes both match. It stops at that match even when the detail has no coupon data or no
        // positive price. For example, an after-coupon price of "19.9" sets the price, marks the
        // item selected and stores the activity id as its tag; a price of "0" leaves the item
        // unchanged.
        for (CouponDetail couponDetail : couponDetails) {
            for (MaterialItem item : materialItems) {
                if (TextUtils.equals(couponDetail.getCommodityCode(), item.getCommodityCode()) && TextUtils.equals(couponDetail.getSupplierCode(), item.getSupplierCode())) {
                    if (couponDetail.getCouponDetail() != null) {
                        String price = couponDetail.getCouponDetail().getAfterCouponPrice();
                        if (CommonUtil.parseDoubleSafe(price) > 0) {
                            item.setPrice(price);
                            item.setSelected(true);
                            item.setTag(couponDetail.getCouponDetail().getActivityId());
                        }
                    }
                    break;
                }
            }
        }
        // Redraws once after all matches instead of once per item.
        adapter.notifyDataSetChanged();

    }

    private void handleMaterialList(UnionVideoTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 24494, new Class[]{UnionVideoTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resets the pull indicators first, so they stop on success, empty data and failure alike.
        finishLoading();
        if (result.isSuccess()) {
            if (result.getData() != null && result.getData() instanceof MaterialListBean) {
                // A page-1 reply, from the first load or a refresh, empties both the adapter and
                // cells so the new page replaces the old one instead of appending.
                if (pageNum == 1) {
                    adapter.clearData();
                    cells.clear();
                }
                // Shows the list and hides the error layout before binding.
                updateErrorState(false, true);
                MaterialListBean bean = (MaterialListBean) result.getData();
                if (bean != null) {
                    bindMaterialList(bean, task);
                } else {
                    // The first report is sent on every page; the first-page check adds a second
                    // report under its own key.
                    ErrorReporter.report(LockFansActivity.class, task.getUrl(),
                            "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                    if (task.isFirstPage()) {
                        ErrorReporter.report(getActivity(), task.getUrl(),
                                "quan_contentvido_space", "发圈必备列表_空数据");
                    }
                }
            } else {
                ErrorReporter.report(LockFansActivity.class, task.getUrl(),
                        "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                if (task.isFirstPage()) {
                    ErrorReporter.report(getActivity(), task.getUrl(),
                            "quan_contentvido_space", "发圈必备列表_空数据");
                }
            }
        } else {
            ErrorReporter.report(LockFansActivity.class, task.getUrl(),
                    "tk_sc_queryfortkfind_fail", "素材_素材图文列表数据_失败");
            if (task.isFirstPage()) {
                ErrorReporter.report(getActivity(), task.getUrl(),
                        "quan_contentvido_fail", "发圈必备列表_失败");
            }

            // Both branches show the error layout and hide the list; they differ only in the
            // second argument.
            if (!isNetworkAvailable()) {
                updateErrorState(true, false);
            } else {
                updateErrorState(true, true);
            }
        }
    }

    private void bindMaterialList(MaterialListBean data, SuningJsonTask task) {

        if (PatchProxy.proxy(new Object[]{data, task}, this, quickRedirect, false, 24495, new Class[]{MaterialListBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // getItems() may be null or empty; both cases are handled below.
        ArrayList<MaterialItem> itemArrayList = data.getItems();

        // Reuses one list, cleared here, so it holds only this page's cells when
        // refreshAdapterData appends it.
        if(null == newCells){
            newCells = new ArrayList<>();
        }else{
            newCells.clear();
        }
        // An empty page turns load-more off and adds one placeholder cell. Later pages get a "no
        // more" footer, while page 1 gets a full empty-state cell. The method then returns early,
        // so no share-count or coupon request is sent.
        if (itemArrayList == null || itemArrayList.isEmpty()) {
            setLoadEnabled(false);

            if (pageNum != 1) {
                newCells.add(new NoMoreDataCell(new FloorNoMoreBean()));

            } else {
                newCells.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无数据", "赶紧去推广其他商品吧～"), 6));

            }
            refreshAdapterData();
            return;
        }

        // Only content types "note" and "video" become cells; other types add no cell but still go
        // to the follow-up requests. For example, a page of [note, video, other] yields two cells
        // and three items in each request.
        for (int i = 0; i < itemArrayList.size(); i++) {
            MaterialGraphicAdapter2 graphicAdapter2;
            if(TextUtils.equals(itemArrayList.get(i).getContentType(),"note")){

                graphicAdapter2 = new MaterialGraphicAdapter2(getSuningActivity(), MaterialFragment.this,itemArrayList.get(i), adapter, 2);
                newCells.add(graphicAdapter2);

            }else if(TextUtils.equals(itemArrayList.get(i).getContentType(),"video")){
                //添加video
                MaterialItem materialItem = itemArrayList.get(i);
                MaterialVideoAdapter videoAdapter = new MaterialVideoAdapter(getSuningActivity(), materialItem, adapter,3);
                newCells.add(videoAdapter);
            }

        }
        // Cells are shown before the follow-up requests start, so share counts and coupon prices
        // appear later through notifyDataSetChanged.
        refreshAdapterData();

        materialItems.addAll(itemArrayList);

        //发送请求：有多张图片分享
        requestShareCounts("1", itemArrayList);

        //获取券后价格列表
        requestViewCounts(itemArrayList);
    }

    /**
     * 更新数据
     */
    private void refreshAdapterData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24496, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果是第一次刷新
        cells.addAll(newCells);

        if (adapter.getItemCount() == 0) {

            adapter.setData(cells);
        } else {

            adapter.addData(newCells);

        }
    }

    /**
     * @desc: 下拉刷新，上啦加载复位
     */
    private void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends both the load and the refresh states whichever one started the request, then turns
        // pull-to-refresh back on.
        refreshView.loadCompleted(true);
        refreshView.refreshCompleted(true);
        setRefreshEnabled(true);
    }

    private void setRefreshEnabled(boolean flag) {

        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 24498, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        refreshView.setPullRefreshEnabled(flag);

    }


    private void setLoadEnabled(boolean flag) {

        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 24499, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        refreshView.setPullLoadEnabled(flag);

    }

    @Override
    public void onRefresh(Object identify) {

        if (PatchProxy.proxy(new Object[]{identify}, this, quickRedirect, false, 24500, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no network, pageNum is left as it is and only the refresh spinner is stopped.
        if (isNetworkAvailable()) {
            // 检查网络，有网
            pageNum = 1;
            loadMaterials();
        } else {
            // 无网，刷新结束
            refreshView.refreshCompleted(true);
        }
    }

    @Override
    public void onLoad(Object identify) {
        if (PatchProxy.proxy(new Object[]{identify}, this, quickRedirect, false, 24501, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Advances the page before requesting, so handleMaterialList sees pageNum above 1 and
        // appends.
        pageNum++;
        loadMaterials();
    }

    private void updateErrorState(boolean hasError, boolean needRefresh) {

        if (PatchProxy.proxy(new Object[]{new Byte(hasError ? (byte) 1 : (byte) 0), new Byte(needRefresh ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 24502, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The list and the error layout are always shown opposite each other.
        refreshView.setVisibility(hasError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, hasError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 24503, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_network_error_refresh) {
            loadMaterials();
        }
    }

    /**
     * Callback that the host supplies through setLoginInfo; it is run after a login while the host
     * shows FoundFragment.
     */
    public interface LoginResult {
        void refreshData();
    }

    private LoginResult loginResult;
    private String custNo;

    /**
     * Stores the callback that onSuningEvent(UserEvent) uses, together with custNo.
     */
    public void setLoginInfo(LoginResult loginResult, String custNo) {
        this.loginResult = loginResult;
        this.custNo = custNo;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 24504, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity " + event.getEventType());
        // Only login and auto-login events start a custNo fetch. All other user events are only
        // logged.
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN
                || event.getEventType() == UserEvent.TYPE_LOGIN) {
            //重新获取custNo
            MemberIDController.getInstance().fetchCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCustNoResult(String custNo) {
                    if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 24512, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Refreshes only when custNo is non-empty, a callback was set, the host is
                    // MainActivity, and that activity's current fragment is a FoundFragment.
                    if (!TextUtils.isEmpty(custNo) && loginResult != null) {
                        if (getActivity() instanceof MainActivity) {
                            if (((MainActivity) getActivity()).getCurrentFragment() instanceof FoundFragment)
                                loginResult.refreshData();
                        }
                    }
                }
            });
        }
    }

    public void onSuningEvent(CommonEvent commonEvent) {
        if (PatchProxy.proxy(new Object[]{commonEvent}, this, quickRedirect, false, 24505, new Class[]{CommonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only on status 6688 and only when the latest page produced at least two cells. It
        // then hides the guide on the cell at index 1 if that cell is a FoundGraphicAdapter,
        // redraws adapter position 1 and stores the FOUNDGRAPHIC_FIRST flag as false.
        if (commonEvent.getStatus() == graphicEventStatus && newCells.size() > 1) {
            //去除显示引导
            BaseFloorCell baseFloorCell = newCells.get(1);
            if (baseFloorCell instanceof FoundGraphicAdapter) {
                FoundGraphicAdapter adapter1 = (FoundGraphicAdapter) baseFloorCell;
                adapter1.showGuide = false;
                adapter.notifyItemChanged(1);
                PreferenceUtils.putBoolean("FOUNDGRAPHIC_FIRST", false);
            }

        }
    }

    /**
     * 调整图文页面的StatusBarUtil
     */
    private void adjustTitleMargin(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 24506, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pushes the title bar down by the status bar height, so the title is drawn below the
        // status bar and not under it.
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.material_title_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getSuningActivity());
        layoutParams.topMargin = statusBarHeight;
        rl.setLayoutParams(layoutParams);
    }

    //获取N图分享
    private void requestShareCounts(String shareTag, List<MaterialItem> itemList) {
        if (PatchProxy.proxy(new Object[]{shareTag, itemList}, this, quickRedirect, false, 24507, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tags the task with the page's item list so applyShareCounts can match the reply against
        // the same objects.
        ShareCntlistTask shareCntlistTask = new ShareCntlistTask();
        shareCntlistTask.setLoadingType(1);
        shareCntlistTask.setId(8217);
        shareCntlistTask.setParams(shareTag, joinContentIds(itemList));
        shareCntlistTask.setTag(itemList);
        executeNetTask(shareCntlistTask);
    }

    private String joinContentIds(List<MaterialItem> itemList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{itemList}, this, quickRedirect, false, 24508, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder builder = new StringBuilder();
        // Joins the content ids with commas and no trailing comma; ids 11, 12 and 13 give
        // "11,12,13", and an empty list gives "".
        for (int i = 0; i < itemList.size(); i++) {
            if (i == itemList.size() - 1) {
                builder.append(itemList.get(i).getRefOuterContId());
            } else {
                builder.append(itemList.get(i).getRefOuterContId()).append(",");
            }
        }
        return builder.toString();
    }

    //给分享赋值
    private void applyShareCounts(SuningNetResult result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, quickRedirect, false, 24509, new Class[]{SuningNetResult.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }

        // Only a ShareCntlistBean reply is used; any other reply is ignored without changing the
        // list.
        if (result.getData() != null && result.getData() instanceof ShareCntlistBean) {
            ShareCntlistBean shareCntlistBean = (ShareCntlistBean) result.getData();
            if (shareCntlistBean == null) {
                return;
            }
            List<ShareCntBean> shareCntBeanList = shareCntlistBean.getShareCntList();
            if (task instanceof ShareCntlistTask) {
                List<MaterialItem> itemList = (List<MaterialItem>) task.getTag();
                // For each share count, the first item whose content id, taken as a string, equals
                // the bean's content id gets viewCnt as its sold value. For example, a reference
                // id of 42 compares as "42".
                for (int i = 0; i < shareCntBeanList.size(); i++) {
                    ShareCntBean shareCntBean = shareCntBeanList.get(i);
                    for (int j = 0; j < itemList.size(); j++) {
                        MaterialItem itemBean = itemList.get(j);
                        if (TextUtils.equals(shareCntBean.getContentId(), itemBean.getRefOuterContId() + "")) {
                            //相等赋值
                            itemBean.setSold(shareCntBean.getViewCnt());
                            break;
                        }
                    }
                }
                // Redraws once after all counts are applied.
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Despite its name, this sends a CouponInfoTask with product ids formatted from the items. The
     * list rides along as the tag, so applyCouponInfo updates prices on these same objects.
     */
    public void requestViewCounts(ArrayList<MaterialItem> materialItems) {
        if (PatchProxy.proxy(new Object[]{materialItems}, this, quickRedirect, false, 24510, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        CouponInfoTask task = new CouponInfoTask();
        String productIds = task.formatMaterialQuery(materialItems);
        task.setProductIds(productIds);
        task.setTag(materialItems);
        executeNetTask(task);
    }
}
