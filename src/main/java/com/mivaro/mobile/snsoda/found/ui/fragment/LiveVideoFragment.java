/*
 * Lists live-video entries in a pull-to-refresh RecyclerView and shows an optional entrance button
 * with a one-time guide. Pages are requested with LiveVideoListTask through executeNetTask.
 * Replies return in onNetResult and pass through handleResult and buildFloors, which turn them
 * into floor cells, then through updateAdapter, which feeds the FloorAdapter. pageIndex and
 * pageTag are shared by the request and reply paths: page 1 goes out with an empty tag and its
 * reply clears the list, while later pages send the previous reply's tag and append. View setup
 * must finish before the first request, which needs recyclerView and adapter.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.adapter.FoundLiveBannerAdapter;
import com.mivaro.mobile.snsoda.found.adapter.LiveVideoFloorItem;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoBean;
import com.mivaro.mobile.snsoda.found.request.LiveVideoListTask;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.utils.AccountUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现，直播视频
 */
public class LiveVideoFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * 热更
     */
    public static ChangeQuickRedirect sPatchRedirect;

    private RefreshLoadRecyclerView refreshView;

    private RecyclerView recyclerView;

    /**
     * Shown in place of refreshView when a request fails; see setNetErrorVisible.
     */
    private LinearLayout netErrorLayout;

    private FloorAdapter<BaseFloorCell> adapter;

    /**
     * Shared with the banner cells built in buildFloors.
     */
    private ImageLoader imageLoader;

    /**
     * 布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * Every cell shown so far across pages; cleared only when a successful page-1 reply arrives.
     */
    private ArrayList<BaseFloorCell> floorList = new ArrayList<>();

    /**
     * Cells built from the latest reply alone; buildFloors clears it at the start of each reply.
     */
    private List<BaseFloorCell> newFloors = new ArrayList<>();

    /**
     * 是否有banner
     */
    private boolean hasBanner;

    /**
     * 分页
     */
    private int pageIndex = 1;
    /**
     * Tag taken from the latest non-empty reply and sent with every request after page 1; a null
     * tag in the reply is stored as an empty string.
     */
    private String pageTag;

    /**
     * 直播入口按钮及其引导
     */
    private ImageView btnYjkb;

    /**
     * Guide text shown beside btnYjkb until the user closes it; that choice is saved under
     * "guide_yjkb".
     */
    private TextView guideYjkb;

    private ImageView btnClose;

    /**
     * 直播入口开关
     */
    private boolean liveEntranceEnabled;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public LiveVideoFragment() {
    }

    /**
     * The pull view passes its end holder, which is cast to RecyclerView and handed to loadMore;
     * onRefresh below does the same for refreshData.
     */
    @Override
    public void onLoad(Object endViewHolder) {
        RecyclerView endView = (RecyclerView) endViewHolder;
        loadMore(endView);
    }

    @Override
    public void onRefresh(Object headView) {
        RecyclerView header = (RecyclerView) headView;
        refreshData(header);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, parent, savedInstanceState}, this, sPatchRedirect, false, 16702, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        View view = inflater.inflate(R.layout.live_video_fragment, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, sPatchRedirect, false, 16703, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Reads the "liveBroadcastEntrance" switch with "1" as the default; only the exact value
        // "1" enables the entrance. It runs before initViews, which reads the flag.
        liveEntranceEnabled = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("liveBroadcastEntrance", "1"), "1");
        // initViews assigns recyclerView, which initAdapter uses, so this order must stay.
        initViews(view);
        initAdapter();
    }

    /**
     * 适配器
     */
    private void initAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16704, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        // Sends the first request while pageIndex is still 1, so it goes out with an empty tag.
        requestLiveVideos();
        // An empty user id or token triggers an account refresh; the list request above has
        // already been sent and does not wait for it.
        if (TextUtils.isEmpty(AccountUtil.getInstance().getUserId()) || TextUtils.isEmpty(AccountUtil.getInstance().getUserToken())) {
            AccountUtil.refreshAccount();
        }
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, sPatchRedirect, false, 16705, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        findViews(view);
        imageLoader = new ImageLoader(getActivity());
        recyclerView = (RecyclerView) refreshView.getContentView();
        // Only pull-to-refresh starts enabled; both load-more modes start off.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);   //设置刷新监听事件
        refreshView.setOnLoadListener(this);   //设置加载更多监听事件
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        bindClickListeners(view);
        if (liveEntranceEnabled) {
            btnYjkb.setVisibility(View.VISIBLE);
            // The guide is shown while the stored value equals "0", which is also the default
            // passed here; the close button writes "1", which hides it on later creations.
            if (TextUtils.equals(PreferenceUtils.getString("guide_yjkb", "0"), "0")) {
                guideYjkb.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.VISIBLE);
            } else {
                guideYjkb.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
            }
        } else {
            btnYjkb.setVisibility(View.GONE);
            guideYjkb.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定监听
     *
     * @param root
     */
    private void bindClickListeners(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, sPatchRedirect, false, 16706, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        btnYjkb.setOnClickListener(this);
        root.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    /**
     * 初始化view控件
     *
     * @param root
     */
    private void findViews(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, sPatchRedirect, false, 16707, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        btnYjkb = (ImageView) root.findViewById(R.id.btn_yjkb);
        guideYjkb = (TextView) root.findViewById(R.id.guide_yjkb);
        btnClose = (ImageView) root.findViewById(R.id.btn_close);
        refreshView = (RefreshLoadRecyclerView) root.findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) root.findViewById(R.id.layout_net_error);
    }

    /**
     * 刷新数据
     *
     * @param header
     */
    public void refreshData(RecyclerView header) {
        if (PatchProxy.proxy(new Object[]{header}, this, sPatchRedirect, false, 16708, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a network, a refresh restarts at page 1; without one, the refresh is marked
        // complete at once and the list is kept.
        if (isNetworkAvailable()) {
            pageIndex = 1;
            requestLiveVideos();
        } else {
            refreshView.refreshCompleted(true);
        }
    }

    /**
     * 加载更多
     *
     * @param end 滚到到列表末端
     */
    public void loadMore(RecyclerView end) {
        if (PatchProxy.proxy(new Object[]{end}, this, sPatchRedirect, false, 16709, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page number advances before the request, so the reply is treated as a later page and
        // appended. For example, after page 1 this sends page 2 with the stored pageTag.
        pageIndex = pageIndex + 1;

        requestLiveVideos();
    }

    private void requestLiveVideos() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16710, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Page 1 always sends an empty tag, even when an earlier reply stored one, so a refresh
        // starts a new paging sequence.
        if (pageIndex == 1) {
            LiveVideoListTask mSDVideoList = new LiveVideoListTask(pageIndex, "");
            mSDVideoList.setLoadingType(1);
            executeNetTask(mSDVideoList);
        } else {
            LiveVideoListTask mSDVideoList = new LiveVideoListTask(pageIndex, pageTag);
            mSDVideoList.setLoadingType(1);
            executeNetTask(mSDVideoList);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, sPatchRedirect, false, 16711, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task or result is dropped without touching the loading state, and replies from
        // other task types are ignored.
        if (task == null || result == null) {
            return;
        }
        if (task instanceof LiveVideoListTask) {
            handleResult(result);
        }
    }

    /**
     * 处理接口返回的结果
     *
     * @param result
     */
    private void handleResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, sPatchRedirect, false, 16712, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Load and refresh are marked complete before the outcome is checked, so both success and
        // failure end the loading state.
        resetLoadState();
        if (result.isSuccess()) {
            // A successful reply with no data, or with another data type, changes nothing beyond
            // the reset above.
            if (result.getData() != null && (result.getData() instanceof LiveVideoBean)) {
                // A page-1 reply empties both the adapter and floorList before new cells are
                // added, so a refresh replaces the list instead of appending to it.
                if (1 == pageIndex) {
                    adapter.clear();
                    floorList.clear();
                }
                setNetErrorVisible(false);
                LiveVideoBean mLiveVideoBean = (LiveVideoBean) result.getData();
                if (mLiveVideoBean == null) {
                    return;
                }
                buildFloors(mLiveVideoBean);
            }
        } else {
            // A failed reply hides the list and shows the error layout, even when earlier pages
            // are already on screen.
            setNetErrorVisible(true);
        }
    }

    /**
     * 将数据组装为adapter所需类型集合
     */
    private void buildFloors(LiveVideoBean mLiveVideoBean) {
        if (PatchProxy.proxy(new Object[]{mLiveVideoBean}, this, sPatchRedirect, false, 16713, new Class[]{LiveVideoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // newFloors is reused across replies; clearing it keeps the previous reply's cells from
        // being added twice.
        if (newFloors == null) {
            newFloors = new ArrayList<>() ;
        } else {
            newFloors.clear();
        }
        if (mLiveVideoBean == null) {
            setLoadMoreEnabled(false);
            if (pageIndex != 1) {
                newFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
                refreshView.setPullLoadEnabled(false);
            } else {
                newFloors.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无直播数据", "赶紧去推广其他商品吧～"), 6));
            }
            updateAdapter();
            return;
        }
        // A page-1 reply with neither banners nor vertical items shows a single empty-state cell
        // carrying the no-live-data texts.
        if (mLiveVideoBean != null && mLiveVideoBean.bannerList.size() <= 0 && mLiveVideoBean.verticalLiveList.size() <= 0 && pageIndex == 1) {
            newFloors.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无直播数据", "赶紧去推广其他商品吧～"), 6));
            updateAdapter();
            return;
        }
        // The same emptiness on a later page is treated as the end of the list: a no-more-data
        // cell is appended and pull-load is switched off.
        if (mLiveVideoBean != null && mLiveVideoBean.bannerList.size() <= 0 && mLiveVideoBean.verticalLiveList.size() <= 0 && pageIndex != 1) {
            newFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            refreshView.setPullLoadEnabled(false);
            updateAdapter();
            return;
        }
        // Banners go first as a single cell. hasBanner records whether this reply had any and is
        // passed to every item cell built below.
        if (mLiveVideoBean.bannerList != null && mLiveVideoBean.bannerList.size() > 0) {
            FoundLiveBannerAdapter bannerAdapter = new FoundLiveBannerAdapter(getActivity(), imageLoader, mLiveVideoBean, 1, adapter);
            newFloors.add(bannerAdapter);
            hasBanner = true;
        } else {
            hasBanner = false;
        }
        if (mLiveVideoBean.verticalLiveList != null && mLiveVideoBean.verticalLiveList.size() > 0) {
            // One LiveVideoFloorItem is built per vertical entry, in reply order; a reply with
            // banners and 3 entries fills newFloors with 4 cells, banner first.
            for (int i = 0; i < mLiveVideoBean.verticalLiveList.size(); i++) {
                LiveVideoFloorItem liveVideoFloorItem = new LiveVideoFloorItem(getActivity(), this, mLiveVideoBean.verticalLiveList.get(i), adapter, 2, hasBanner);
                newFloors.add(liveVideoFloorItem);
            }
        }
        // pageTag changes only for replies that reach this point; empty replies leave the previous
        // tag in place.
        if (mLiveVideoBean.pageTag != null) {
            pageTag = mLiveVideoBean.pageTag;
        } else {
            pageTag = "";
        }
        updateAdapter();
    }


    /**
     * 重置刷新和加载更多状态
     */
    private void resetLoadState() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16714, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.loadCompleted(true);
        refreshView.refreshCompleted(true);
        setRefreshEnabled(true);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, sPatchRedirect, false, 16715, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullRefreshEnabled(enabled);
    }

    private void setNetErrorVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, sPatchRedirect, false, 16716, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list and the error layout are shown alternately, never both at once.
        refreshView.setVisibility(visible ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) netErrorLayout, visible ? View.VISIBLE : View.GONE);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, sPatchRedirect, false, 16717, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullLoadEnabled(enabled);
    }

    /**
     * 刷新adapter
     */
    private void updateAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16718, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // floorList keeps every cell. If the adapter is empty, the whole list is handed over;
        // otherwise only the new cells are appended, so older ones are not duplicated. For
        // example, page 1 gives 4 cells, floorList holds 4 and setData is called; page 2 gives 3,
        // floorList holds 7 and addData receives 3.
        floorList.addAll(newFloors);
        if (adapter.getItemCount() == 0) {
            adapter.setData(floorList);
        } else {
            adapter.addData(newFloors);

        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16719, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, sPatchRedirect, false, 16720, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_network_error_refresh) {
            // Retry repeats the request with the current pageIndex and pageTag.
            requestLiveVideos();
        } else if (v.getId() == R.id.btn_yjkb) {
            // Opens the fixed entrance page through the router, then records a statistics click
            // with fixed codes.
            PageRouter.getInstance().homeBtnForward("https://m.mall.example/?adTypeCode=3034");
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa")
                    .setSupplierCode("zhibo")
                    .setCommodityName("yjkb").build());
        } else if (v.getId() == R.id.btn_close) {
            guideYjkb.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            // Stores "1" so that initViews hides the guide on later creations; the click is then
            // recorded under its own fixed name.
            PreferenceUtils.putString("guide_yjkb", "1");
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AhF0TrAaaa")
                    .setSupplierCode("zhibo")
                    .setCommodityName("xrydgb").build());
        }
    }
}
