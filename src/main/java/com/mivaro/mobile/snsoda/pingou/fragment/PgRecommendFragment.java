/*
 * Shows a paged, pull-to-refresh grid of group-buy goods for one category, fetched from one of two
 * endpoints chosen once by an A/B check. onCreateView reads the category arguments, initView
 * builds the list, spacing and error views, and initAdapter sends the first request. onNetResult
 * routes each response by task id to handlePgBean or handleGoodsResult, which turn goods into
 * floor cells and then ask the shared HomeProductController for prices, coupons, commission rates,
 * status and sales, whose listeners redraw the whole adapter range. page and offset are shared
 * paging state: onLoad increments page, reloadFromStart resets both and clears the adapter, and
 * each goods-endpoint response writes offset. A column switch stored in SwitchManager picks one-
 * or two-column goods cells, and a RefreshListEvent can flip it.
 */
package com.mivaro.mobile.snsoda.pingou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.PgBean;
import com.mivaro.mobile.snsoda.home.bean.PgGoodItemBean;
import com.mivaro.mobile.snsoda.home.bean.PgPriceBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.event.RefreshListEvent;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.PgCommentTask;
import com.mivaro.mobile.snsoda.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.pingou.adapter.BannerFloor;
import com.mivaro.mobile.snsoda.pingou.adapter.PingouGoodsAdapter;
import com.mivaro.mobile.snsoda.pingou.adapter.PingouGoodsFloor;
import com.mivaro.mobile.snsoda.pingou.bean.IPgCommodity;
import com.mivaro.mobile.snsoda.pingou.bean.PgAdvert;
import com.mivaro.mobile.snsoda.pingou.bean.PgGoodsResult;
import com.mivaro.mobile.snsoda.pingou.task.PgGoodsTask;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.pingou.view.GridSpaceDecoration;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拼购 - 推荐
 *
 */
public class PgRecommendFragment extends SuningBaseFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Hook field read by each PatchProxy.isSupport check below; when a check reports support, the
     * call is handed to PatchProxy.accessDispatch and the rest of that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host activity, taken in initView; used as the context for image loading, switch values and
     * every floor cell built from a response.
     */
    private SuningActivity activity;
    /**
     * Created in initView and passed to banner floors; onDestroyView releases it and sets it to
     * null, so only code that runs while the view exists can rely on it.
     */
    private ImageLoader imageLoader;
    /**
     * 底Fragment的布局
     */
    private View rootView;
    /**
     * 包含RecyclerView和上拉下拉异常提示的刷新布局控件
     */
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * 主RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 楼层列表
     */
    private List<BaseFloorCell> floorItems;
    /**
     * LayoutManager
     */
    private MyHomeGrideLayoutManager layoutManager;
    /**
     * adapter
     */
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * 切换时使用，切换时会更换LayoutManager，间隔方法等
     */
    private GridSpaceDecoration itemDecoration;
    /**
     * 关联选品控制器
     */
    private HomeProductController productController;

    /**
     * 异常布局
     */
    private LinearLayout errorLayout;
    /**
     * 网络异常布局
     */
    private RelativeLayout networkErrorLayout;
    /**
     * 无数据异常布局
     */
    private RelativeLayout noDataLayout;
    /**
     * 网络异常重新加载按钮
     */
    private TextView refreshButton;
    /**
     * 返回顶部
     */
    private ImageView backTopButton;
    /**
     * Category id from the "pgCategoryId" argument. Only the goods-endpoint request sends it, and
     * it stays null when the fragment has no arguments.
     */
    private String categoryId;
    // 请求页数
    private int page = 1;
    // 偏移量
    private int offset = 0;
    /**
     * Written when a drag starts and on every scroll event; after a scroll it is true only when
     * the latest vertical delta was positive.
     */
    private boolean scrolledDown = false;
    // 当前分类的index
    private int categoryIndex = 0;
    // 布局方式
    private boolean twoColumnLayout = true;

    // 为true时请求拼购商品数据接口
    private boolean networkAvailable;

    /**
     * 商品数据集
     */
    private ArrayList<FloorItemGoodBean> goodList;

    /**
     * Reads the category index and id before initView, because initView ends by sending the first
     * request, which needs categoryId. Without arguments, the index stays 0 and the id stays null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 20693, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 20693, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_pg_recommend, container, false);
        Bundle extras = getArguments();
        if (extras != null) {
            categoryIndex = extras.getInt("category_index");
            categoryId = extras.getString("pgCategoryId");
        }
        initView();
        return rootView;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20694, new Class[0], Void.TYPE);
            return;
        }
        activity = getSuningActivity();
        // Any stored value other than "0" means two columns, so the default "0" gives one column.
        // toggleLayoutMode writes "0" or "1" back under the same key, so the choice survives a new
        // view.
        twoColumnLayout = !TextUtils.equals("0", SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns", "0"));
        imageLoader = new ImageLoader(activity);

        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_pg_recommend);
        refreshRecyclerView.setId(rootView.hashCode());
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        /* 设置刷新、 加载更多监听 */
        refreshRecyclerView.setOnRefreshListener(this);
        // Pull-to-refresh and manual pull-to-load start on and auto load stays off.
        // setLoadMoreEnabled later turns pull-to-load off when a page is the last one or a request
        // fails.
        refreshRecyclerView.setOnLoadListener(this);
        /* 设置上拉下拉特性 */
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);

        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);
        // 初始化RecyclerView
        layoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        // The grid has 2 spans. Goods cells (PingouGoodsFloor or PingouGoodsAdapter) take 2 spans
        // when twoColumnLayout is true and 1 when false, and any other cell always takes both. The
        // flag is read at call time. The lookup indexes adapter.getFloors() by position; adapter
        // is assigned in initAdapter, later in this same initView call, before any layout pass
        // asks for spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 20720, new Class[]{int.class}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 20720, new Class[]{int.class}, Integer.TYPE);
                }
                BaseFloorCell floorCell = adapter.getFloors().get(position);
                if (floorCell instanceof PingouGoodsFloor || floorCell instanceof PingouGoodsAdapter)
                    return twoColumnLayout ? 2 : 1;
                else
                    return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // scrollListener is a field initializer, so it already exists when initView runs.
        recyclerView.setOnScrollListener(scrollListener);

        // Spacing values of 6dp and 12dp are converted to pixels here. The decoration keeps its
        // own column flag, which must match twoColumnLayout, so toggleLayoutMode always updates
        // both together.
        itemDecoration = new GridSpaceDecoration(DensityUtils.dip2px(SuningApplication.initServices(), 6), DensityUtils.dip2px(SuningApplication.initServices(), 12));
        itemDecoration.setTwoColumns(twoColumnLayout);
        recyclerView.addItemDecoration(itemDecoration);

        backTopButton = (ImageView) rootView.findViewById(R.id.pg_recommend_iv_back_top);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_pg_recommend_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_recommend_error_network);
        refreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_recommend_error_no_data);

        // 判断是否是ABTest的数据
        networkAvailable = ABTestUtil.isPgjxTestEnabled(getSuningActivity());

        // Both buttons are handled by onClick, which switches on the view id.
        refreshButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);

        // Must stay last, because initAdapter sends the first request, and the response handling
        // uses the views, flags and decoration set up above.
        initAdapter();
    }

    /**
     * isPagerStatisticsEnable always returns true in this class, so page statistics are recorded
     * on every resume, and onPause records the matching pause.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20695, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        //统计PV
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20696, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        //统计PV
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    /**
     * Removes the decoration and releases the image loader. If the view is created again, initView
     * makes a new decoration and a new loader.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20697, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * Each call makes a new FloorAdapter and then requests the current page. page and offset are
     * left as they are; reloadFromStart is what resets them.
     */
    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20698, new Class[0], Void.TYPE);
            return;
        }
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        requestData();
    }

    /**
     * Sends one request for the current page, and the answer comes back through onNetResult
     * matched by task id. The goods request sends categoryId, offset and page as strings; for
     * example, offset 20 and page 3 become "20" and "3". The other request passes page between two
     * fixed values and sends neither categoryId nor offset.
     */
    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20699, new Class[0], Void.TYPE);
            return;
        }
        if (networkAvailable) {
            PgGoodsTask goodsRequest = new PgGoodsTask();
            goodsRequest.setParams(categoryId, "" + offset, "" + page);
            goodsRequest.setId(8979);
            executeNetTask(goodsRequest);
        } else {
            // 拼购接口数据
            PgCommentTask task = new PgCommentTask();
            task.setPagination(5, page, 10);
            task.setId(8726);
            executeNetTask(task);
        }
    }

    /**
     * 更新拼购接口楼层数据
     *
     * @param bean
     */
    private void handlePgBean(PgBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 20700, new Class[]{PgBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 20700, new Class[]{PgBean.class}, Void.TYPE);
            return;
        }
        // floorItems holds only this response's cells. On page 1, setFloors makes it the adapter's
        // full list. On later pages, addFloors appends its cells after the rows already shown.
        if (floorItems == null)
            floorItems = new ArrayList<>();
        else
            floorItems.clear();
        // Banner
        List<PgAdvert> banners = bean.getBanner();
        // A banner floor is added only on page 1, and only when the response carries banners.
        if (banners != null && !banners.isEmpty() && 1 == page) {
            floorItems.add(new BannerFloor(activity, imageLoader, bean, 0));
        }

        List<PgGoodItemBean> goods = bean.getGoods();
        // With no goods, page 1 shows the no-data panel unless banners came back. A later page
        // turns pull-to-load off and appends a no-more cell, so the list ends there.
        if (goods == null || goods.isEmpty()) {
            if (1 == page) {
                if (banners == null || banners.isEmpty()) {
                    showNoData();
                }
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addFloors(floorItems);
            }
            return;
        }
        // Goods are present, so both error panels are hidden and the list is shown.
        showErrorState(false);
        // goodList is replaced on each response. The price, coupon, rate and reward-flag updates
        // therefore touch only the latest page's goods, not the goods of earlier pages.
        goodList = new ArrayList<>();
        // 一次性获取商品价格
        ArrayList<IPgCommodity> priceGoodList = new ArrayList<>();
        // Each raw item goes into priceGoodList for one batch price query. Its converted bean goes
        // into both a PingouGoodsFloor cell and goodList. The cell type is 2222 when
        // twoColumnLayout is true and 1111 otherwise.
        for (int i = 0; i < goods.size(); i++) {
            PgGoodItemBean item = goods.get(i);
            priceGoodList.add(item);
            FloorItemGoodBean itemGoodBean = convertToFloorItem(item);
            PingouGoodsFloor floor = new PingouGoodsFloor(activity, itemGoodBean, 1, adapter,
                    getProductController(), "", "", "推客精选");
            floor.setFloorType(twoColumnLayout ? 2222 : 1111);
            floorItems.add(floor);
            goodList.add(itemGoodBean);
        }
        // Page 1 replaces the adapter's floors and later pages append. For example, a first page
        // with 7 goods gets 7 cells plus a no-more cell and turns pull-to-load off. A first page
        // with 10 goods keeps pull-to-load on, so the next onLoad asks for page 2.
        if (1 == page) {
            if (goods.size() < 10) {
                setLoadMoreEnabled(false);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            adapter.setFloors(floorItems);
        } else {
            adapter.addFloors(floorItems);
        }

        // The listener is set right after the price query is sent. It reads the goodList field
        // when it fires, so it works on whatever list the latest response left there.
        getProductController().queryPgPrice(this, priceGoodList);
        getProductController().setPgPriceUpdateListener(new HomeProductController.IPgPriceUpdate() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPgPriceUpdated() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 20721, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 20721, new Class[0], Void.TYPE);
                    return;
                }
                // Nothing to redraw or update while the adapter is empty or gone.
                if (adapter == null || adapter.getItemCount() <= 0)
                    return;
                // Redraws every row, writes cached prices into goodList, then builds codes from
                // goodList. With those codes it asks for coupon counts when "new_coupon_switch" is
                // "1", which is also the default, and for commodity status otherwise. An empty
                // code list stops the chain.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                updatePricesFromCache(goodList);
                ArrayList<String> commodityCode = getProductController().buildPriceParam(goodList);
                if (commodityCode == null || commodityCode.isEmpty())
                    return;
                if (TextUtils.equals("1",
                        SwitchManager.getInstance(PgRecommendFragment.this.getActivity()).getSwitchValue("new_coupon_switch",
                                "1"))) {
                    getProductController().queryCouponCount(PgRecommendFragment.this, commodityCode);
                } else {
                    getProductController().queryCommodityStatus(PgRecommendFragment.this, commodityCode);
                }
            }
        });
        // On this path, coupon and selection updates redraw every row, and sales updates do
        // nothing. handleGoodsResult installs its own listener that reacts to sales instead.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 20722, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 20722, new Class[0], Void.TYPE);
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= 0)
                    return;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            // Sales counts are never queried on this path, so there is nothing to redraw.
            @Override
            public void onSalesUpdated() {
            }

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 20723, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 20723, new Class[0], Void.TYPE);
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= 0)
                    return;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
        // The commission-rate query follows the same pattern: when its answer arrives, the
        // listener redraws the whole range.
        getProductController().queryCommodityRate(this, goodList);
        getProductController().setComissionRateUpdateListener(new HomeProductController.IComissionRateUpdate() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onComissionRateUpdated() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 20724, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 20724, new Class[0], Void.TYPE);
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= 0)
                    return;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
        // The status query uses buildCodeParam codes, which are separate from the buildPriceParam
        // codes used in the price listener. When the list is null or empty, no request is sent.
        ArrayList<String> code = getProductController().buildCodeParam(goodList);
        if (code == null || code.isEmpty())
            return;

        getProductController().queryCommodityStatus(this, code);
    }

    /**
     * 更新拼购商品楼层数据
     *
     * @param goods
     * @param task
     */
    private void handleGoodsResult(ArrayList<FloorItemGoodBean> goods, SuningJsonTask task) {
        if (PatchProxy.isSupport(new Object[]{goods, task}, this, changeQuickRedirect, false, 20701, new Class[]{ArrayList.class, SuningJsonTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goods, task}, this, changeQuickRedirect, false, 20701, new Class[]{ArrayList.class, SuningJsonTask.class}, Void.TYPE);
            return;
        }
        // goodList is reset before the empty check, so an empty page leaves it empty and later
        // reward-flag results find nothing to match.
        goodList = new ArrayList<>();
        if (floorItems == null)
            floorItems = new ArrayList<>();
        else
            floorItems.clear();
        // With no goods, page 1 reports the empty result with the task URL and shows the no-data
        // panel. A later page ends the list with a no-more cell, as handlePgBean does.
        if (goods == null || goods.isEmpty()) {
            if (1 == page) {
                ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_commission_data_space", "苏宁拼购_拼购商品数据接口_无数据");
                showNoData();
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addFloors(floorItems);
            }
            return;
        }
        showErrorState(false);
        PingouGoodsAdapter floor;
        ArrayList<FloorItemGoodBean> pgGood = new ArrayList<>();
        // Items already arrive as FloorItemGoodBean and are used as given. Only items flagged
        // isPgGood are collected into pgGood for the sales query.
        for (int i = 0; i < goods.size(); i++) {
            FloorItemGoodBean itemGoodBean = goods.get(i);
            floor = new PingouGoodsAdapter(activity, itemGoodBean, 2, adapter, getProductController(), "", "", "推客精选");
            floor.setFloorType(twoColumnLayout ? 2222 : 1111);
            floorItems.add(floor);
            if (goods.get(i).isPgGood())
                pgGood.add(goods.get(i));
        }
        goodList.addAll(goods);
        // Same paging rule as handlePgBean: fewer than 10 goods on page 1 means there is no next
        // page, page 1 replaces the floors, and later pages append.
        if (1 == page) {
            if (goods.size() < 10) {
                setLoadMoreEnabled(false);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            adapter.setFloors(floorItems);
        } else {
            adapter.addFloors(floorItems);
        }
        // 商品状态的请求
        ArrayList<String> code = getProductController().buildPriceParam(goods);
        if (code != null && !code.isEmpty()) {
            if (TextUtils.equals("1", SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"))) {
                getProductController().queryCouponCount(this, code);
            } else {
                getProductController().queryCommodityStatus(this, code);
            }
        }
        ArrayList<String> codeParam = getProductController().buildCodeParam(goodList);
        if (codeParam != null && !codeParam.isEmpty()) {
            getProductController().queryCommodityStatus(this, codeParam);
        }

        // 拼购销量的查询
        if (!pgGood.isEmpty()) {
            getProductController().querySalesCount(this, pgGood);
        }
        // This listener redraws every row on coupon and sales updates and ignores selection
        // updates, unlike the one in handlePgBean.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 20725, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 20725, new Class[0], Void.TYPE);
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= 0)
                    return;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 20726, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 20726, new Class[0], Void.TYPE);
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= 0)
                    return;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            @Override
            public void onMySelectedUpdated() {
            }
        });
    }

    /**
     * Builds a list bean from a group-buy item. Numbers become strings by concatenation; for
     * example, a member count of 3 becomes "3". Every converted item gets price type "99", both
     * group-buy flags true and baoyou 1. Origins "6", "7" and "10" set isIndepent to 1, which
     * makes updatePricesFromCache use the plain price instead of the group price.
     */
    private FloorItemGoodBean convertToFloorItem(PgGoodItemBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 20702, new Class[]{PgGoodItemBean.class}, FloorItemGoodBean.class)) {
            return (FloorItemGoodBean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 20702, new Class[]{PgGoodItemBean.class}, FloorItemGoodBean.class);
        }
        FloorItemGoodBean itemGoodBean = new FloorItemGoodBean();
        itemGoodBean.setCommodityName(bean.getItemName());
        itemGoodBean.setCommodityCode(bean.getProductCode());
        itemGoodBean.setSupplierCode(bean.getVenderCode());
        itemGoodBean.setCommodityType(PgUtils.convertOrigin(bean.getOrigin()));
        itemGoodBean.setPgNum(bean.getMemberNum() + "");
        itemGoodBean.setCommodityPrice(bean.getPrice() + "");
        itemGoodBean.setPriceTypeCode("99");
        itemGoodBean.setPgGood(true);
        itemGoodBean.setPgInterface(true);
        itemGoodBean.setBaoyou(1);
        itemGoodBean.setPgActionId(bean.getActId() + "");
        if ("6".equals(bean.getOrigin()) || "7".equals(bean.getOrigin()) || "10".equals(bean.getOrigin())) {
            itemGoodBean.setIsIndepent(1L);
        }
        return itemGoodBean;
    }

    /**
     * 更新拼购的商品的前台价以及拼购价
     *
     * @param items
     */
    private void updatePricesFromCache(ArrayList<FloorItemGoodBean> items) {
        // Changes the items in place, looking each one up by commodity code plus supplier code;
        // for example, "A100" and "S7" give the key "A100S7". Items without a cache entry keep
        // their price. Independent items take getPrice, and all others take getPgPrice. A cached
        // "0.00" is ignored, so an item at "19.90" stays at "19.90". An empty list or empty cache
        // returns at once.
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 20703, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 20703, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        if (items == null || items.isEmpty())
            return;
        ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> priceItemMap = getProductController().getPgPriceMap();
        if (priceItemMap.isEmpty())
            return;
        String price;
        for (FloorItemGoodBean item : items) {
            PgPriceBean.PgPriceItemBean itemBean = priceItemMap.get(item.getCommodityCode() + item.getSupplierCode());
            if (itemBean == null)
                continue;
            price = item.getCommodityPrice();
            if (1L != item.getIsIndepent()) {
                if (!TextUtils.equals("0.00", itemBean.getPgPrice())) {
                    price = itemBean.getPgPrice();
                }
            } else {
                if (!TextUtils.equals("0.00", itemBean.getPrice())) {
                    price = itemBean.getPrice();
                }
            }
            item.setCommodityPrice(price);
        }
    }

    /**
     * Created on the first call and reused afterwards, so every page shares one controller, its
     * price map and its listeners.
     */
    public HomeProductController getProductController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20704, new Class[0], HomeProductController.class)) {
            return (HomeProductController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20704, new Class[0], HomeProductController.class);
        }
        if (productController == null)
            productController = new HomeProductController();
        return productController;
    }

    /**
     * 去加载更多
     *
     * @param var
     */
    @Override
    public void onLoad(Object var) {
        // Advances page and then requests it. On the goods endpoint, the offset from the last
        // response is sent along with it.
        if (PatchProxy.isSupport(new Object[]{var}, this, changeQuickRedirect, false, 20705, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{var}, this, changeQuickRedirect, false, 20705, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        page++;
        requestData();
    }

    /**
     * 去刷新
     *
     * @param var
     */
    @Override
    public void onRefresh(Object var) {
        if (PatchProxy.isSupport(new Object[]{var}, this, changeQuickRedirect, false, 20706, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{var}, this, changeQuickRedirect, false, 20706, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        reloadFromStart();
    }

    /**
     * Resets paging and clears the adapter before the request, so the page-1 answer fills an empty
     * list through setFloors. Both pull-to-refresh and the retry button use this.
     */
    private void reloadFromStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20707, new Class[0], Void.TYPE);
            return;
        }
        page = 1;
        offset = 0;
        adapter.clearFloors();
        requestData();
    }


    /**
     * Field initializer, so the listener exists before initView attaches it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * 滑动状态改变
         *
         * @param recyclerView
         * @param newState
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 20718, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 20718, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                scrolledDown = recyclerView.getScrollY() >= 0;
            }
        }

        /**
         * 已经滑动
         *
         * @param recyclerView
         * @param dx           水平滑动
         * @param dy           垂直滑动
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 20719, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 20719, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // 滑动方向
            scrolledDown = dy > 0;
            // The cast holds because the grid manager is a GridLayoutManager, which extends
            // LinearLayoutManager. The button appears above an offset of 1000 and hides below it;
            // for example, 1200 shows it and 800 hides it, while exactly 1000 leaves it unchanged.
            int sOffset = CommonUtil.getScrollOffset((LinearLayoutManager) PgRecommendFragment.this.recyclerView.getLayoutManager());
            if (sOffset > 1000 && backTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);

            } else if (sOffset < 1000 && backTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
        }
    };

    /**
     * Toggles only while the fragment is added and the event's status differs from the current
     * flag. After the toggle, twoColumnLayout equals event.getStatus().
     */
    public void onSuningEvent(RefreshListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20709, new Class[]{RefreshListEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20709, new Class[]{RefreshListEvent.class}, Void.TYPE);
            return;
        }
        if (!isAdded() || event == null || event.getStatus() == twoColumnLayout)
            return;
        toggleLayoutMode();
    }

    /**
     * 切换布局方式
     */
    private void toggleLayoutMode() {
        // Records the first fully visible position before the change and scrolls back to it
        // afterwards; for example, row 12 stays at the top. Flips the flag and the decoration
        // together, stores "0" or "1" under the key initView reads, sets the new type on every
        // goods cell, installs a lookup with the same span rule, and redraws all rows.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20710, new Class[0], Void.TYPE);
            return;
        }
        //设置切换布局后停留在当前位置
        int firstVisibility = 0;
        if (recyclerView.getLayoutManager() != null)
            firstVisibility = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        String layoutSwitchValue;
        if (twoColumnLayout) {
            twoColumnLayout = false;
            itemDecoration.setTwoColumns(false);
            layoutSwitchValue = "0";
        } else {
            twoColumnLayout = true;
            itemDecoration.setTwoColumns(true);
            layoutSwitchValue = "1";
        }
        if (isAdded()) {
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", layoutSwitchValue);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }

        for (BaseFloorCell floor : adapter.getFloors()) {
            if (floor instanceof PingouGoodsFloor) {
                ((PingouGoodsFloor) floor).setFloorType(twoColumnLayout ? 2222 : 1111);
            } else if (floor instanceof PingouGoodsAdapter) {
                ((PingouGoodsAdapter) floor).setFloorType(twoColumnLayout ? 2222 : 1111);
            }
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 20727, new Class[]{int.class}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 20727, new Class[]{int.class}, Integer.TYPE);
                }
                BaseFloorCell cell = adapter.getFloors().get(position);
                if (cell instanceof PingouGoodsFloor || cell instanceof PingouGoodsAdapter)
                    return twoColumnLayout ? 2 : 1;
                else
                    return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Every row is rebound so that the goods cells draw with their new floor type.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        recyclerView.scrollToPosition(firstVisibility);
    }

    /**
     * Null tasks or results are ignored. Every other result goes to the controller first, so its
     * own price, coupon, rate, status and sales answers reach the listeners set above. Then the
     * two list endpoints and id 8992 are handled here by id.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.isSupport(new Object[]{task, result}, this, changeQuickRedirect, false, 20711, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, result}, this, changeQuickRedirect, false, 20711, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE);
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null)
            return;
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8726:
                // Both list endpoints end the refresh and load indicators first, whether the
                // request succeeded or failed.
                completeLoading();
                // 处理拼购接口数据
                if (result.isSuccess()) {
                    // Data of the wrong type is reported, and the list is left unchanged.
                    if (result.getData() == null || !(result.getData() instanceof PgBean)) {
                        ErrorReporter.report(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_data_space", "苏宁拼购_拼购tab下二级类目_无数据");
                        return;
                    }
                    PgBean pgBean = (PgBean) result.getData();
                    if (pgBean == null)
                        return;
                    handlePgBean(pgBean);
                } else {
                    // On failure, the error is reported, pull-to-load is turned off, the network
                    // panel is shown and a toast is displayed. The retry button then reloads from
                    // page 1.
                    ErrorReporter.report(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_fail", "苏宁拼购_拼购tab下二级类目_失败");
                    setLoadMoreEnabled(false);
                    showErrorState(true);
                    displayToast(R.string.network_error_title);
                }
                break;
            case 8979:
                completeLoading();
                // 处理拼购商品楼层数据
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PgGoodsResult)) {
                        return;
                    }
                    PgGoodsResult homeData = (PgGoodsResult) result
                            .getData();
                    if (homeData == null) {
                        return;
                    }
                    // offset is stored before the goods are handled, so the next requestData sends
                    // it.
                    offset = homeData.getOffset();
                    handleGoodsResult(homeData.getGoods(), task); //商品楼层
                } else {
                    ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "苏宁拼购_拼购商品数据接口_失败");
                    setLoadMoreEnabled(false);
                    showErrorState(true);
                    displayToast(R.string.network_error_title);
                }
                break;
            // For each returned info, the first goodList entry with the same commodity and
            // supplier code gets its reward flag, and an empty flag becomes "0". The loops cost
            // infos times goods, and the whole list is redrawn at the end.
            case 8992:
                if (!result.isSuccess()) {
                    return;
                }
                if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                    return;
                }
                CommodityInfoList commissionBean = (CommodityInfoList) result.getData();
                if (CollectionUtils.isEmpty(commissionBean.getInfos())) {
                    return;
                }
                List<CommodityInfo> commodityInfo = commissionBean.getInfos();
                for (int i = 0; i < commodityInfo.size(); i++) {
                    for (int j = 0; j < goodList.size(); j++) {
                        // 更新推客花币
                        if (TextUtils.equals(goodList.get(j).getCommodityCode(), commodityInfo.get(i).getCommodityCode())
                                && TextUtils.equals(goodList.get(j).getSupplierCode(), commodityInfo.get(i).getSupplierCode())) {
                            goodList.get(j).setRewardFlag(TextUtils.isEmpty(commodityInfo.get(i).getRewardFlag()) ? "0" : commodityInfo.get(i).getRewardFlag());
                            break;
                        }

                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Ends both pull states, because a request may have started from either a refresh or a load.
     */
    private void completeLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20712, new Class[0], Void.TYPE);
            return;
        }
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }

    /**
     * Changes only pull-to-load; pull-to-refresh stays on.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20713, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20713, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20714, new Class[]{UserEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20714, new Class[]{UserEvent.class}, Void.TYPE);
            return;
        }
        // Hands user events to the base class unchanged.
        super.onSuningEvent(event);
    }

    /**
     * 按钮事件处理
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20715, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20715, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Retry hides the error panel and reloads from page 1. Back-to-top scrolls smoothly to the
        // first row.
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                reloadFromStart();
                break;
            case R.id.pg_recommend_iv_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * true hides the list and shows the network-error panel, and false shows the list and hides
     * the error panel. The no-data panel is hidden in both cases.
     */
    private void showErrorState(boolean showErr) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showErr ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20716, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showErr ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20716, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        refreshRecyclerView.setVisibility(showErr ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showErr ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, showErr ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * The list stays visible together with the no-data panel, and the network-error panel is
     * hidden.
     */
    private void showNoData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20717, new Class[0], Void.TYPE);
            return;
        }
        refreshRecyclerView.setVisibility(View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    /**
     * Returns an empty page name for the statistics.
     */
    @Override
    public String getPagerStatistics() {
        return "";
    }

    /**
     * Always true, so the resume and pause statistics above always run.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
