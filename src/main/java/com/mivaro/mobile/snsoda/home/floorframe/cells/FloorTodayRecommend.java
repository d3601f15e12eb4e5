/*
 * Builds one horizontal floor of recommended commodities and fills it from a chain of network
 * tasks. The constructor calls loadBangDanData(false, data). That method asks
 * RecommendedCommodityTask for a commodity page. If that fails or comes back empty, it falls back
 * to loadBangDanSpData and loadGoodList, which fetch commodities for a configured goods list
 * through FavoriteCommodityPicTask. Whichever list arrives is kept in recommendList. refreshView
 * hands it to TodayRecommendAdapter, then starts one coupon request and one price-mark request;
 * each patches recommendList items and notifies the adapter. bindViewHolder builds the
 * RecyclerView adapter chain and the title area from the same FloorBangDanBean. Every method first
 * passes its arguments to PatchProxy.proxy and returns early when the result reports isSupported.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CommodityGroup;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.CommodityPage;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.home.adapter.TodayRecommendAdapter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBangDanBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBangDanSpBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.home.task.FavoriteCommodityPicTask;
import com.mivaro.mobile.snsoda.home.task.RecommendedCommodityTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects its data to be a FloorBangDanBean or null: the constructor and bindViewHolder cast it to
 * that type without a check.
 */
public class FloorTodayRecommend extends BaseFloorCell<BaseBean> {

    /**
     * Static, so every instance shares it; each PatchProxy.proxy call in this class passes it
     * together with a number fixed for that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read only by getViewType, so cells built with different floor indexes report different view
     * types.
     */
    private int floorIndex;
    private ConstraintLayout itemLayout;
    private RecyclerView dataRecycler;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter vLayoutAdapter;
    private TodayRecommendAdapter recommendAdapter;
    /**
     * True from construction until the first bind that builds the adapter chain; bindViewHolder
     * checks it with the adapter comparison.
     */
    private boolean firstBind;

    //标题区域
    private ConstraintLayout titleLayout;
    private TextView titleView;
    private TextView descView;
    private TextView moreView;
    private ImageView moreImage;

    /**
     * May be null; every call through it is guarded by a null check.
     */
    private TodayRecommendCallBack callBack;

    /**
     * 新接口数据
     */
    private CommodityGroup recommendData;
    /**
     * 榜单 接口数据
     */
    private List<CouponInfo> recommendList;

    /**
     * The load started here is asynchronous and needDispatch is false, so its callback only stores
     * recommendList. The first bind's refreshView later pushes that list into the adapter. If the
     * response arrives after that bind, the non-dispatching path calls callBack.onEmpty instead of
     * refreshing the view.
     */
    public FloorTodayRecommend(Activity activity, BaseBean data, int floorIndex,
                               FloorAdapter<BaseFloorCell> floorAdapter,
                               TodayRecommendCallBack callBack) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.firstBind = true;
        this.floorAdapter = floorAdapter;
        this.callBack = callBack;
        loadBangDanData(false, (FloorBangDanBean) data);
    }

    @Override
    public int getViewType() {
        // Example: floorIndex 3 gives 3 * 1000 + 700 = 3700.
        return (floorIndex * 1000) + 700;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18199, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself while
        // still using the parent for layout parameters.
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_floor_today_recommend, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18200, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // dispatchData is called when data is missing or of another type, but binding continues
        // afterwards.
        if (this.data == null || !(data instanceof FloorBangDanBean)) {
            dispatchData(this);
        }
        itemLayout = holder.itemView.findViewById(R.id.item_lay);
        titleLayout = holder.itemView.findViewById(R.id.title_cl);
        dataRecycler = holder.itemView.findViewById(R.id.data_rv);
        titleView = holder.itemView.findViewById(R.id.title_tv);
        descView = holder.itemView.findViewById(R.id.desc_tv);
        moreView = holder.itemView.findViewById(R.id.more_tv);
        moreImage = holder.itemView.findViewById(R.id.more_img);
        // The adapter chain, title colors, texts and click listeners are set on the first bind and
        // whenever the holder's list does not yet carry this cell's adapter. Other binds skip all
        // of it and only notify the adapter.
        if (firstBind || dataRecycler.getAdapter() != vLayoutAdapter) {
            // A rebuild replaces the layout manager, DelegateAdapter and TodayRecommendAdapter.
            // The new recommendAdapter starts without data until refreshView at the end of this
            // branch sets it.
            layoutManager = new VirtualLayoutManager(activity, RecyclerView.HORIZONTAL);
            dataRecycler.setLayoutManager(layoutManager);
            vLayoutAdapter = new DelegateAdapter(layoutManager);
            dataRecycler.setAdapter(vLayoutAdapter);
            recommendAdapter = new TodayRecommendAdapter(activity, DensityUtils.dip2px(activity, 100.0f));
            vLayoutAdapter.addAdapter(recommendAdapter);
            firstBind = false;
            // With a null bean the method returns here after firstBind is already false.
            // refreshView is then skipped, and the next bind with the same adapter only notifies
            // an adapter that has no data.
            FloorBangDanBean bangDan = (FloorBangDanBean) data;
            if (bangDan == null){
                return;
            }
            if (!CollectionUtils.isEmpty(bangDan.getBangDanList())) {
                for (BaseBean bangDanItem : bangDan.getBangDanList()) {
                    if (!(bangDanItem instanceof FloorBean)) {
                        continue;
                    }
                    final FloorBean floorBean = (FloorBean) bangDanItem;

                    // Each recognised floor type styles one part of the title area, always from
                    // the first entry of its floorBeen list. Unknown types and entries without a
                    // FloorBean are skipped, so missing entries leave the layout's defaults in
                    // place.
                    if (TextUtils.equals(floorBean.getFloorType(), "jrbq_btlds")){
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()){
                            // A color is applied only when it is non-empty and passes
                            // CommonUtil.isHexColor, which keeps Color.parseColor from being given
                            // text it cannot parse.
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor())
                                    && CommonUtil.isHexColor(floorBean.getFloorBeen().get(0).getColor())){
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setCornerRadius(12);
                                // setCornerRadii replaces the single radius set just before. The
                                // eight values are x/y pairs for top-left, top-right, bottom-right
                                // and bottom-left, so only the top corners are rounded (16px) and
                                // the bottom edge stays square.
                                gradientDrawable.setCornerRadii(new float[]{16,16,16,16,0,0,0,0});
                                gradientDrawable.setColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                                titleLayout.setBackground(gradientDrawable);
                            }
                        }
                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbq_title")){
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()){
                            // The title text and the title color are checked separately, so either
                            // can be set without the other.
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getTitle())){
                                titleView.setText(floorBean.getFloorBeen().get(0).getTitle());
                            }

                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor())
                                    && CommonUtil.isHexColor(floorBean.getFloorBeen().get(0).getColor())){
                                titleView.setTextColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                            }
                        }
                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbq_title_fu")){
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()){
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getTitle())){
                                descView.setText(floorBean.getFloorBeen().get(0).getTitle());
                            }

                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor())
                                    && CommonUtil.isHexColor(floorBean.getFloorBeen().get(0).getColor())){
                                descView.setTextColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                            }
                        }
                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbq_more")){
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()){
                            // The more link and its image are shown and clickable only when a url
                            // is present. The title only turns moreView visible when it is
                            // non-empty, and the image only turns moreImage visible when it is
                            // non-empty.
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getUrl())){
                                if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getTitle())){
                                    moreView.setText(floorBean.getFloorBeen().get(0).getTitle());
                                    moreView.setVisibility(View.VISIBLE);
                                }

                                if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor())
                                        && CommonUtil.isHexColor(floorBean.getFloorBeen().get(0).getColor())){
                                    moreView.setTextColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                                }

                                if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getImg())) {
                                    Meteor.with(activity).loadImage(floorBean.getFloorBeen().get(0).getImg(), moreImage);
                                    moreImage.setVisibility(View.VISIBLE);
                                }

                                // Both listeners read the url from the captured floorBean when
                                // clicked, not when bound. Each logs the same fixed click bean
                                // before routing.
                                moreView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18208, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("jinribitui").setCommodityName("gd").build());
                                        String url = floorBean.getFloorBeen().get(0).getUrl();
                                        // The suffix starts with '&', so the configured url is
                                        // expected to already carry a query string.
                                        AdRouter.getInstance().route(url+"&fromType=3");
                                    }
                                });
                                moreImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18209, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("jinribitui").setCommodityName("gd").build());
                                        String url = floorBean.getFloorBeen().get(0).getUrl();
                                        AdRouter.getInstance().route(url+"&fromType=3");
                                    }
                                });
                            } else {
                                // INVISIBLE rather than GONE keeps the space of the more text and
                                // image in the title layout.
                                moreView.setVisibility(View.INVISIBLE);
                                moreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
            // Pushes whatever the constructor's load has stored so far into the freshly built
            // adapter; it does nothing while recommendList is still empty.
            refreshView();
        } else if (recommendAdapter != null) {
            // On later binds the adapter chain is reused and only redrawn; title styling and
            // listeners set earlier stay as they are.
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载楼层数据更多数据
     *
     * @param needDispatch 是否需要通知数据刷新
     */
    public synchronized void loadBangDanData(final boolean needDispatch, final FloorBangDanBean bangDan) {
        // Loads the primary recommendation list. needDispatch is passed to the proxy as a Byte (1
        // or 0) to match the Boolean.TYPE entry in the class array. The method is synchronized,
        // but its work ends at execute and the result listener runs later, outside that lock.
        if (PatchProxy.proxy(new Object[]{new Byte(needDispatch ? (byte) 1 : (byte) 0), bangDan}, this, changeQuickRedirect, false, 18201, new Class[]{Boolean.TYPE, FloorBangDanBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stays empty if no "jrbq_adid" entry with a non-empty floorBeen list is found; the
        // request is still sent with that key.
        String recommendCommodityRequestKey = "";

        if (bangDan == null){
            return;
        }
        if (!CollectionUtils.isEmpty(bangDan.getBangDanList())) {
            for (BaseBean bangDanItem : bangDan.getBangDanList()) {
                if (!(bangDanItem instanceof FloorBean)) {
                    continue;
                }
                FloorBean floorBean = (FloorBean) bangDanItem;
                // Only the first matching entry counts: its first child's title becomes the
                // request key and the loop breaks.
                if (TextUtils.equals(floorBean.getFloorType(), "jrbq_adid")) {
                    if (CollectionUtils.isNotEmpty(floorBean.getFloorBeen())) {
                        recommendCommodityRequestKey = floorBean.getFloorBeen().get(0).getTitle();
                        break;
                    }
                }
            }
        }

        final RecommendedCommodityTask recommendedCommodityTask = new RecommendedCommodityTask();
        recommendedCommodityTask.setShowFlag(true);
        recommendedCommodityTask.setParamsWithSize(recommendCommodityRequestKey, "", "0", "6");
        recommendedCommodityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18210, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request and a null page both fall back to the goods-list source. That
                // fallback reads the data field, not the bangDan argument.
                if (!result.isSuccess()) {
                    loadBangDanSpData(needDispatch, (FloorBangDanBean)data);
                    return;
                }
                CommodityPage page = (CommodityPage) result.getData();
                if (page == null) {
                    loadBangDanSpData(needDispatch, (FloorBangDanBean)data);
                    return;
                }
                // The page's commodities replace recommendList even before the emptiness check. An
                // empty page therefore clears the list before the fallback runs.
                recommendList = page.getCommodities();
                if (CollectionUtils.isNotEmpty(recommendList)) {
                    //数据不为空，刷新楼层
                    if (needDispatch) {
                        refreshView();
                    } else {
                        // With needDispatch false, a non-empty list is stored and the view is not
                        // refreshed here; refreshView from bindViewHolder picks it up.
                        if (callBack != null) {
                            callBack.onEmpty();
                        }
                    }
                } else {
                    //数据为空
                    loadBangDanSpData(needDispatch, bangDan);
                }
            }
        });
        recommendedCommodityTask.execute();
    }

    /**
     * Fallback source. It takes the first FloorBangDanSpBean of type "jrbq_sp" in the SP list and
     * loads its goods. If there is no such entry, or the list is empty or the bean is null,
     * nothing is requested and nothing is dispatched.
     */
    public synchronized void loadBangDanSpData(final boolean needDispatch, final FloorBangDanBean bangDan) {
        if (PatchProxy.proxy(new Object[]{new Byte(needDispatch ? (byte) 1 : (byte) 0), bangDan}, this, changeQuickRedirect, false, 18202, new Class[]{Boolean.TYPE, FloorBangDanBean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (bangDan == null){
            return;
        }

        if (!CollectionUtils.isEmpty(bangDan.getBangDanSPList())) {
            for (BaseBean bangDanItem : bangDan.getBangDanSPList()) {
                if (!(bangDanItem instanceof FloorBangDanSpBean)) continue;
                FloorBangDanSpBean floorBean = (FloorBangDanSpBean) bangDanItem;
                if (TextUtils.equals(floorBean.getFloorType(), "jrbq_sp")) {
                    List<FloorItemGoodBean> goodList = floorBean.getGoodList();
                    loadGoodList(goodList,needDispatch);
                    return;
                }
            }
        }
    }

    /**
     * Fetches commodity details for a goods list and stores them as the recommendation list. A
     * null or empty list, or one whose joined commodity codes come out empty, ends in
     * dispatchData(this) without a request.
     */
    public synchronized void loadGoodList(List<FloorItemGoodBean> goodList, final boolean needDispatch){
        if (PatchProxy.proxy(new Object[]{goodList,new Byte(needDispatch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18203, new Class[]{List.class,Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (goodList != null && !goodList.isEmpty()){

        } else {
            dispatchData(this);
            return;
        }

        String skuIds = CommonUtil.joinCommodityCodes(goodList);
        if (TextUtils.isEmpty(skuIds)) {
            dispatchData(this);
            return;
        }
        FavoriteCommodityPicTask commodityPicTask = new FavoriteCommodityPicTask();
        // The city code comes from CommonUtil.getCurrentCityCode at request time, so the result
        // follows whatever city is current when the load runs.
        commodityPicTask.setParams(CommonUtil.getCurrentCityCode(), skuIds, "200", "200");
        commodityPicTask.setId(8806);
        commodityPicTask.setLoadingType(0);
        commodityPicTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18211, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success with data that is not a CommodityGroup (null included), the cell is
                // dispatched and the case is reported. On failure the case is only reported:
                // recommendList keeps its previous value and no dispatch happens.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommodityGroup)) {
                        dispatchData(FloorTodayRecommend.this);
                        ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
                        return;
                    }
                    // recommendData holds the whole group; only its commodities list is used
                    // further down.
                    recommendData = (CommodityGroup) result.getData();
                    if (recommendData == null) {
                        if (floorAdapter != null && !CollectionUtils.isEmpty(floorAdapter.getCells()) && floorAdapter.getCells().contains(FloorTodayRecommend.this)) {
                            dispatchData(FloorTodayRecommend.this);
                            if (callBack != null) {
                                callBack.onEmptyChanged(true);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onEmptyChanged(false);
                            }
                        }
                    }
                    // Replaces recommendList even when the new list is empty. An empty result then
                    // leaves the adapter showing its last data, because refreshView is not called.
                    recommendList = recommendData.getCommodities();

                    if (CollectionUtils.isNotEmpty(recommendList)) {
                        //数据不为空，刷新楼层
                        if (needDispatch) {
                            refreshView();
                        } else {
                            if (callBack != null) {
                                callBack.onEmpty();
                            }
                        }
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json", "tkapp-1211-2001",
                            "首页榜单调用收藏夹页面商品与图片合并接口失败");
                }
            }
        });
        commodityPicTask.execute();
    }

    /**
     * Does nothing while recommendList is null or empty. Otherwise it shows the list from position
     * 0, then starts two independent requests whose callbacks annotate the same items: a coupon
     * request chosen by a switch, and the price-mark request.
     */
    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isNotEmpty(recommendList)) {
            if (recommendAdapter != null) {
                // recommendAdapter and dataRecycler are null until the first bind. A load that
                // finishes before binding with needDispatch true only starts the follow-up
                // requests here.
                recommendAdapter.setData(recommendList);
            }
            if (dataRecycler != null) {
                dataRecycler.scrollToPosition(0);
            }
            // A value of "1" (also the value passed as the second argument) selects
            // loadCouponList; any other value selects the older loadCouponInfo.
            String recommendFlag = SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch", "1");
            if (TextUtils.equals(recommendFlag, "1")) {
                loadCouponList();
            } else {
                loadCouponInfo();
            }
            if (!CollectionUtils.isEmpty(recommendList)) {
                loadSkuPrices(CommodityHelper.buildPlaceholderKeys(recommendList));
            }
        }
    }
    //优惠券查询
    private void loadCouponInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18205, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Coupon lookup on the older path. The request tokens come from
        // CommodityHelper.buildCommodityTokens over the current list.
        if (CollectionUtils.isEmpty(recommendList)) {
            return;
        }
        ArrayList<String> products = CommodityHelper.buildCommodityTokens(recommendList);
        CouponInfoTask couponInfoTask = new CouponInfoTask();
        couponInfoTask.setLoadingType(0);
        couponInfoTask.setProducts(products);
        couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18212, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                // Failure, a null bean or an empty coupon list all leave the items untouched and
                // skip the adapter notification.
                HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean) result.getData();
                if (couponInfoBean == null) {
                    return;
                }
                ArrayList<HomeCouponItemInfoBean> couponItemInfoBeens = couponInfoBean.getCouponInfoBeen();
                if (CollectionUtils.isEmpty(couponItemInfoBeens)) {
                    return;
                }
                //优惠券信息解析
                for (HomeCouponItemInfoBean couponItemInfoBean : couponItemInfoBeens) {
                    // Each coupon is matched to an item by subtitle equal to its commodity code
                    // and description equal to its supplier code. Only the first matching item
                    // receives it, and coupons with no match are dropped. recommendList is read at
                    // callback time, so a list replaced in the meantime is the one matched.
                    String commodityCode = couponItemInfoBean.getCommodityCode();
                    String supplierCode = couponItemInfoBean.getSupplierCode();
                    for (CouponInfo item : recommendList) {
                        if (item.getSubtitle().equals(commodityCode) && item.getDescription().equals(supplierCode)) {
                            item.setLegacyHomeItem(couponItemInfoBean);
                            break;
                        }
                    }
                }
                // Items are changed in place, so the adapter has to be told to redraw them.
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });
        couponInfoTask.execute();
    }
    /**
     * Coupon lookup selected by the switch. It sends the tokens as one bracketed, comma-separated
     * string, and on success stores each matching CouponDetail on its item through
     * setLegacyCouponBean.
     */
    private void loadCouponList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(recommendList)) {
            return;
        }
        ArrayList<String> products = CommodityHelper.buildCommodityTokens(recommendList);
        StringBuilder stringBuilder;
        if (products == null) {
            return;
        }
        // Example: tokens ["a", "b", "c"] become "[a,b,c]". A single token "a" becomes "[a]", and
        // an empty list becomes "[]".
        stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < products.size(); i++) {
            if (i != products.size() - 1) {
                stringBuilder.append(products.get(i)).append(",");
            } else {
                stringBuilder.append(products.get(i));
            }
        }
        stringBuilder.append("]");
        TuikeParticularCouponTask couponListTask = new TuikeParticularCouponTask();
        couponListTask.setLoadingType(0);
        couponListTask.setProducts(stringBuilder.toString());
        couponListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18213, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    // The instanceof check also rejects null data, so anything but a
                    // CouponDetailBundle ends the callback silently.
                    if (!(result.getData() instanceof CouponDetailBundle)) {
                        return;
                    }
                    CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();
                    if (couponDetailBundle == null) {
                        return;
                    }
                    List<CouponDetail> couponDetails = couponDetailBundle.getCouponDetails();
                    if (CollectionUtils.isEmpty(couponDetails)) {
                        return;
                    }
                    //优惠券信息解析
                    for (CouponDetail couponDetailBean : couponDetails) {
                        String commodityCode = couponDetailBean.getCommodityCode();
                        String supplierCode = couponDetailBean.getSupplierCode();
                        for (CouponInfo item : recommendList) {
                            // Matching is the same as in loadCouponInfo: both codes must equal,
                            // and only the first matching item takes the coupon.
                            if (item.getSubtitle().equals(commodityCode) && item.getDescription().equals(supplierCode)) {
                                item.setLegacyCouponBean(couponDetailBean);
                                break;
                            }
                        }
                    }
                    if (recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        couponListTask.execute();
    }
    /**
     * Requests marks for the given codes and writes each item's remark setting from the reward
     * flag of its matching CommodityInfo. The codes are joined with commas and no brackets, e.g.
     * ["x", "y"] becomes "x,y".
     */
    public void loadSkuPrices(List<String> productCodes) {
        if (PatchProxy.proxy(new Object[]{productCodes}, this, changeQuickRedirect, false, 18207, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < productCodes.size(); i++) {
            if (i != productCodes.size() - 1) {
                builder.append(productCodes.get(i)).append(",");
            } else {
                builder.append(productCodes.get(i));
            }
        }

        CommodityMarkBatchTask task = new CommodityMarkBatchTask();
        task.setLoadingType(0);
        task.setCommodityCodes(builder.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 18214, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    // Non-success results and data that is not a CommodityInfoList leave all items
                    // as they are. An empty info list also skips the adapter notification.
                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }
                    CommodityInfoList infoList = (CommodityInfoList) result.getData();
                    if (!CollectionUtils.isEmpty(infoList.getInfos())) {
                        List<CommodityInfo> temp = infoList.getInfos();
                        for (int j = 0; j < temp.size(); j++) {
                            // For each returned info, the first item whose subtitle equals its
                            // commodity code is updated and the inner loop stops. Infos that match
                            // no item are ignored.
                            for (int i = 0; i < recommendList.size(); i++) {
                                if (TextUtils.equals(recommendList.get(i).getSubtitle(), temp.get(j).getCommodityCode())) {
                                    // An empty reward flag is stored as "0", so matched items
                                    // always get a non-empty setting: a flag "1" is kept as "1",
                                    // and a flag "" becomes "0".
                                    recommendList.get(i).setRemarkSetting(TextUtils.isEmpty(temp.get(j).getRewardFlag()) ? "0" : temp.get(j).getRewardFlag());
                                    break;
                                }
                            }
                        }
                        if (recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        task.execute();
    }
    @Override
    public void getItemView() {

    }

    /**
     * Implemented by the owner of the floor. onEmpty is called when a load with needDispatch false
     * finds a non-empty list. onEmptyChanged receives whether this cell is among the floor
     * adapter's cells.
     */
    public interface TodayRecommendCallBack {
        void onEmpty();
        void onEmptyChanged(boolean empty);
    }
}
