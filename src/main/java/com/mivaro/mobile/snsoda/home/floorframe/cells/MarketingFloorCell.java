/*
 * Builds one home-page floor of up to four marketing tiles, each keyed in the floor bean's map by
 * a tuike_ string, and keeps up to two goods per tile. The constructor numbers the map entries in
 * iteration order and starts one goods request per known key. bindViewHolder then finds the four
 * tile views and fills each tile whose number matches an entry. Each request callback replaces
 * that key's goods list field and asks the adapter to rebind this floor, so a tile first shows
 * only its text and gains images and earnings on a later bind. When a request fails or returns
 * fewer than two goods, the goods listed in the floor bean are looked up through
 * requestFavoriteGoods instead.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingBean;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingPgBean;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.home.task.CouponCommodityPicTask;
import com.mivaro.mobile.snsoda.home.task.FloorMarketingPgTask;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodityList;
import com.mivaro.mobile.snsoda.limitsale.task.RushingCommodityTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketingFloorCell extends BaseFloorCell<BaseBean>{
    /**
     * Every PatchProxy.proxy call in the outer class passes this static field; each anonymous
     * listener declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Tile views cached by bindViewHolder and reached by number through getMarketingView; they
     * stay null until the first bind, so any fill attempted before then does nothing.
     */
    private View marketingView1;
    private View marketingView2;
    private View marketingView3;
    private View marketingView4;

    /**
     * Goods drawn in each tile, one list per key. They start empty, are replaced whole by the
     * request callbacks rather than appended to, and only their first two entries are ever drawn.
     */
    private List<FloorItemGoodBean> zhutuiGoods = new ArrayList<>();
    /**
     * Typed as ArrayList because the quan callback assigns a new ArrayList trimmed to two goods;
     * gaoyongGoods below is typed the same way for the same reason.
     */
    private ArrayList<FloorItemGoodBean> quanGoods= new ArrayList<>();
    private List<FloorItemGoodBean> temaiGoods= new ArrayList<>();
    private List<FloorItemGoodBean> baoyouGoods= new ArrayList<>();
    private ArrayList<FloorItemGoodBean> gaoyongGoods= new ArrayList<>();

    /**
     * Index passed in by the caller; in this class it only feeds getViewType.
     */
    private int floorIndex;
    /**
     * Running count used to number the map entries; after the constructor it equals the map size,
     * entries with unmatched keys included.
     */
    private int itemCount;


    /**
     * The requests start here, before any view exists, so their callbacks only update the lists
     * and notify the adapter; drawing happens in bindViewHolder.
     */
    public MarketingFloorCell(Activity activity, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorAdapter = adapter;
        // The data is cast without a type check, so this constructor expects a FloorMarketingBean,
        // whereas bindViewHolder checks the type first.
        Map<String, FloorMarketingBean.FloorMarketingItemBean> map = ((FloorMarketingBean)this.data).getMap();
        itemCount = 0;
        for (Map.Entry<String,FloorMarketingBean.FloorMarketingItemBean> entry: map.entrySet()) {
            // The count is raised before it is stored, so numbering starts at 1. For a three-entry
            // map the tiles get 1, 2 and 3. An unknown key still takes a number, and a fifth entry
            // would get 5, which getMarketingView maps to no view.
            itemCount ++;
            String key = entry.getKey();
            FloorMarketingBean.FloorMarketingItemBean value = entry.getValue();
            // The number is stored on the entry itself so bindViewHolder can place each tile
            // without counting again.
            value.setPostion(itemCount);
            if("tuike_zhutui".equals(key)) {
                loadZhutuiGoods();
            } else if("tuike_quan".equals(key)) {
                // Only the quan key passes its show-earn flag into its load call.
                loadQuanGoods(value.getIsShowEarn());
            } else if("tuike_temai".equals(key)) {
                loadTemaiGoods();
            } else if("tuike_baoyou".equals(key)) {
                loadBaoyouGoods();
            } else if("tuike_gaoyong".equals(key)) {
                loadGaoyongGoods();
            }
        }
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // For example floorIndex 3 gives view type 3000, so floors at different indexes report
        // different types.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports the call as supported, its result is returned and the normal
        // body below is skipped; the same guard opens the other methods of this class and its
        // listeners.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18010, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
        // view is not added to it here.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_marketing, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 18011, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Null or other-typed data skips all tile work and hands this cell to dispatchData
        // instead.
        if (data != null && data instanceof FloorMarketingBean) {
            FloorMarketingBean marketingFloor = (FloorMarketingBean) data;
            // These lookups must come before the loop below, because every bind method and
            // fillMarketingItem reach the tiles through these fields by number.
            marketingView1 = holder.itemView.findViewById(R.id.marketing_1);
            marketingView2 = holder.itemView.findViewById(R.id.marketing_2);
            marketingView3 = holder.itemView.findViewById(R.id.marketing_3);
            marketingView4 = holder.itemView.findViewById(R.id.marketing_4);

            View layoutHalfBelow = holder.itemView.findViewById(R.id.layout_half_below);
            View middleLine = holder.itemView.findViewById(R.id.middle_line);

            Map<String, FloorMarketingBean.FloorMarketingItemBean> map = marketingFloor.getMap();
            // With exactly four entries the lower half is shown and any other count hides it; the
            // middle line is made visible in both branches.
            if(map.size() == 4) {
                layoutHalfBelow.setVisibility(View.VISIBLE);
                middleLine.setVisibility(View.VISIBLE);
            } else {
                layoutHalfBelow.setVisibility(View.GONE);
                middleLine.setVisibility(View.VISIBLE);
            }
            // Each pass records an exposure event for its tile, except gaoyong, and fills the tile
            // at the number set in the constructor. This runs on every bind, so exposure is
            // recorded again whenever a goods callback triggers a rebind.
            for(Map.Entry<String,FloorMarketingBean.FloorMarketingItemBean> entry: map.entrySet()) {
                String key = entry.getKey();
                FloorMarketingBean.FloorMarketingItemBean value = entry.getValue();
                if("tuike_zhutui".equals(key)) {
                    StatisticsUtil.trackExposureWithShop("o6Cs", "meirizhutui", "meirizhutui", "", "");
                    bindZhutuiItem(value.getPostion(), value);
                } else if("tuike_quan".equals(key)) {
                    StatisticsUtil.trackExposureWithShop("o6Cs", "zhuanshuquan", "zhuanshuquan", "", "");
                    bindQuanItem(value.getPostion(), value);
                } else if("tuike_temai".equals(key)) {
                    StatisticsUtil.trackExposureWithShop("o6Cs", "xianshiqianggou", "xianshiqianggou", "", "");
                    bindTemaiItem(value.getPostion(), value);
                } else if("tuike_baoyou".equals(key)) {
                    StatisticsUtil.trackExposureWithShop("o6Cs", "xianshiqianggou", "xianshiqianggou", "", "");
                    bindBaoyouItem(value.getPostion(), value);
                } else if("tuike_gaoyong".equals(key)) {
                    bindGaoyongItem(value.getPostion(), value);
                }
            }
            View line1 = holder.itemView.findViewById(R.id.home_marketing_line1);
            // One params object is built, 1dp wide per the dimension resource and as tall as the
            // parent, and is set on both divider lines, replacing the params they had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_1dp), ViewGroup.LayoutParams.MATCH_PARENT);
            line1.setLayoutParams(params);

            View line2 = holder.itemView.findViewById(R.id.home_marketing_line2);
            line2.setLayoutParams(params);
        } else {
            dispatchData(this);
        }
    }

    /**
     * Fills the tile, then attaches a click listener that records two click events and calls
     * ActivityNavigator.goToPinGou.
     */
    private void bindZhutuiItem(int postion, final FloorMarketingBean.FloorMarketingItemBean itemData) {
        if (PatchProxy.proxy(new Object[]{new Integer(postion), itemData}, this, changeRedirect, false, 18012, new Class[]{Integer.TYPE, FloorMarketingBean.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        fillMarketingItem(postion, itemData, zhutuiGoods);
        // A postion outside 1 to 4, or views not yet bound, gives no view and no listener is set.
        if (getMarketingView(postion) == null) { return; }
        // Each bind sets a new listener, replacing the one from the previous bind on the same
        // view.
        getMarketingView(postion).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18026, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsUtil.trackClickWithShop("o6Cs", "meirizhutui", "meirizhutui", "", "");
                StatisticsTools.setClickEvent("100010001");
                //每日主推
                ActivityNavigator activityNavigator = new ActivityNavigator(activity);
                activityNavigator.goToPinGou();
            }
        });
    }

    /**
     * Fills the tile; on click it records two click events and opens the ad commodities list with
     * adTypeCode 3003 in the bundle.
     */
    private void bindQuanItem(int postion, final FloorMarketingBean.FloorMarketingItemBean itemData) {
        if (PatchProxy.proxy(new Object[]{new Integer(postion), itemData}, this, changeRedirect, false, 18013, new Class[]{Integer.TYPE, FloorMarketingBean.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        fillMarketingItem(postion, itemData, quanGoods);
        if (getMarketingView(postion) == null) { return; }
        getMarketingView(postion).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18028, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("100010003");
                StatisticsUtil.trackClickWithShop("o6Cs", "zhuanshuquan", "zhuanshuquan", "", "");
                ActivityNavigator navigator = new ActivityNavigator(activity);
                Bundle bundle = new Bundle();
                bundle.putInt("adTypeCode", 3003);
                navigator.goToHomeAdCommodities(bundle);
            }
        });
    }

    /**
     * Fills the tile; on click it records one click event and opens the page reached through
     * goToLimitSale.
     */
    private void bindTemaiItem(int postion, final FloorMarketingBean.FloorMarketingItemBean itemData) {
        if (PatchProxy.proxy(new Object[]{new Integer(postion), itemData}, this, changeRedirect, false, 18014, new Class[]{Integer.TYPE, FloorMarketingBean.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        fillMarketingItem(postion, itemData, temaiGoods);
        if (getMarketingView(postion) == null) { return; }
        getMarketingView(postion).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18029, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsUtil.trackClickWithShop("o6Cs", "xianshiqianggou", "xianshiqianggou", "", "");
                ActivityNavigator navigator = new ActivityNavigator(activity);
                navigator.goToLimitSale();
            }
        });
    }

    /**
     * Fills the tile; the click does nothing unless the entry has a non-empty link URL, in which
     * case the click is recorded and the URL is passed to PageRouterUtils.homeBtnForward.
     */
    private void bindBaoyouItem(int postion, final FloorMarketingBean.FloorMarketingItemBean itemData) {
        if (PatchProxy.proxy(new Object[]{new Integer(postion), itemData}, this, changeRedirect, false, 18015, new Class[]{Integer.TYPE, FloorMarketingBean.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        fillMarketingItem(postion, itemData, baoyouGoods);
        if (getMarketingView(postion) == null) { return; }
        getMarketingView(postion).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18030, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // itemData is the entry captured at bind time, so the link is read from that
                // object when the click happens.
                if(!TextUtils.isEmpty(itemData.getLinkUrl())) {
                    StatisticsUtil.trackClickWithShop("o6Cs", "suofenzhuanqu", "suofenzhuanqu", "", "");
                    PageRouterUtils.homeBtnForward(itemData.getLinkUrl());
                }
            }
        });
    }

    /**
     * Same pattern as the quan tile, but with adTypeCode 3020 and no click tracking.
     */
    private void bindGaoyongItem(int postion, final FloorMarketingBean.FloorMarketingItemBean itemData) {
        if (PatchProxy.proxy(new Object[]{new Integer(postion), itemData}, this, changeRedirect, false, 18016, new Class[]{Integer.TYPE, FloorMarketingBean.FloorMarketingItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        fillMarketingItem(postion, itemData, gaoyongGoods);
        if (getMarketingView(postion) == null) { return; }
        getMarketingView(postion).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18031, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivityNavigator navigator = new ActivityNavigator(activity);
                Bundle bundle = new Bundle();
                bundle.putInt("adTypeCode", 3020);
                navigator.goToHomeAdCommodities(bundle);
            }
        });
    }

    /**
     * Fills tile number postion from its entry and goods list. A number without a view, meaning
     * outside 1 to 4 or before the first bind, returns at once.
     */
    private void fillMarketingItem(int postion, FloorMarketingBean.FloorMarketingItemBean itemData, List<FloorItemGoodBean> data) {
        if (PatchProxy.proxy(new Object[]{new Integer(postion), itemData, data}, this, changeRedirect, false, 18017, new Class[]{Integer.TYPE, FloorMarketingBean.FloorMarketingItemBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        View ItemView = getMarketingView(postion);
        if(ItemView == null) {
            return;
        }
        TextView marketingTitle = (TextView) ItemView.findViewById(R.id.marketing_title);
        TextView marketingSubTitle = (TextView) ItemView.findViewById(R.id.marketing_sub_title);
        TextView marketingEarn1 = (TextView) ItemView.findViewById(R.id.marketing_earn_1);
        TextView marketingEarn2 = (TextView) ItemView.findViewById(R.id.marketing_earn_2);
        ImageView marketingImge1 = (ImageView) ItemView.findViewById(R.id.marketing_imge_1);
        ImageView marketingImge2 = (ImageView) ItemView.findViewById(R.id.marketing_imge_2);

        // An empty title, title color or subtitle leaves that view's current value as it is; a
        // color is applied only when it starts with #.
        if(!TextUtils.isEmpty(itemData.getTitle())) {
            marketingTitle.setText(itemData.getTitle());
        }
        if(!TextUtils.isEmpty(itemData.getTitleColor()) && itemData.getTitleColor().startsWith("#")) {
            marketingTitle.setTextColor(Color.parseColor(itemData.getTitleColor()));
        }
        if(!TextUtils.isEmpty(itemData.getSubTitle())) {
            marketingSubTitle.setText(itemData.getSubTitle());
        }
        // With no goods yet, before any callback has replaced the list, only the text is set and
        // both images keep whatever they showed.
        if(data.isEmpty()) {
            return;
        }
        // Only indexes 0 and 1 are used: index 0 fills image 1 and earn label 1, index 1 fills
        // image 2 and earn label 2, and index 2 breaks out. A one-good list therefore leaves the
        // second image and label unchanged.
        for(int i=0; i < data.size(); i++) {
            FloorItemGoodBean goodData = data.get(i);
            if(0 == i) {
                // The good's own image URL is used when non-empty; otherwise one is built by
                // ImageUrlBuilder.buildImgMoreURI from its commodity code, supplier code and image
                // version.
                String imageUrl = !TextUtils.isEmpty(goodData.getImgUrl()) ? goodData.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(goodData.getCommodityCode(), goodData.getSupplierCode(), 1, 200, goodData.getImgVersion());
                Meteor.with(activity).loadImage(imageUrl, marketingImge1);
                // The earn label is shown only when the entry's show-earn flag is exactly "1" and
                // the commission text is non-empty; in every other case it is set to GONE.
                if (TextUtils.equals("1", itemData.getIsShowEarn()) && !TextUtils.isEmpty(getEarnText(goodData))) {
                    marketingEarn1.setVisibility(View.VISIBLE);
                    marketingEarn1.setText(getEarnText(goodData));
                } else {
                    marketingEarn1.setVisibility(View.GONE);
                }
            } else if(1 == i) {
                String imageUrl = !TextUtils.isEmpty(goodData.getImgUrl()) ? goodData.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(goodData.getCommodityCode(), goodData.getSupplierCode(), 1, 200, goodData.getImgVersion());
                Meteor.with(activity).loadImage(imageUrl, marketingImge2);
                if (TextUtils.equals("1", itemData.getIsShowEarn()) && !TextUtils.isEmpty(getEarnText(goodData))) {
                    marketingEarn2.setVisibility(View.VISIBLE);
                    marketingEarn2.setText(getEarnText(goodData));
                } else {
                    marketingEarn2.setVisibility(View.GONE);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Turns the good's commission price into display text through
     * PriceSpanUtils.createMakeMoneyPrice, using the activity as context; fillMarketingItem calls
     * it twice per shown label.
     */
    private CharSequence getEarnText(FloorItemGoodBean goodData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goodData}, this, changeRedirect, false, 18018, new Class[]{FloorItemGoodBean.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        return PriceSpanUtils.createMakeMoneyPrice(activity, goodData.getCommissionPrice());
    }

    /**
     * Maps tile numbers 1 to 4 onto the cached views. Any other number, 0 or 5 for example, gives
     * null, which every caller checks for.
     */
    private View getMarketingView(int postion) {
        if(1 == postion) {
            return marketingView1;
        } else if(2 == postion) {
            return marketingView2;
        } else if(3 == postion) {
            return marketingView3;
        } else if(4 == postion) {
            return marketingView4;
        }
        return null;
    }

    /**
     * Requests goods for the zhutui tile. If the answer holds at least two goods they replace
     * zhutuiGoods; otherwise the goods listed for tuike_zhutui in the floor bean are looked up
     * instead.
     */
    private void loadZhutuiGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FloorMarketingPgTask floorMarketingPgTask = new FloorMarketingPgTask();
        floorMarketingPgTask.setPageAndImageSize(2, 200);
        floorMarketingPgTask.setId(8805);
        floorMarketingPgTask.setLoadingType(0);
        floorMarketingPgTask.setOnResultListener(new SuningNetTask.OnResultListener(){
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 18032, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null task or result ends the callback with no list change and no fallback
                // lookup.
                if(task == null || result == null) {
                    return;
                }
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof FloorMarketingPgBean) {
                    FloorMarketingPgBean marketingPgBean = (FloorMarketingPgBean)result.getData();
                    // The whole list is kept even when longer than two, since fillMarketingItem
                    // draws only the first two; a single good falls through to the fallback
                    // lookup.
                    if(marketingPgBean.getPgList().size() >= 2) {
                        zhutuiGoods = marketingPgBean.getPgList();
                        // Notifying the adapter makes bindViewHolder run again and draw the new
                        // goods.
                        floorAdapter.notifyItemChanged(getFloorPosition());
                    } else {
                        Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) data).getMap();
                        if (lowGoodMap.containsKey("tuike_zhutui")) {
                            requestFavoriteGoods(lowGoodMap.get("tuike_zhutui").getGoodList(), "tuike_zhutui", lowGoodMap.get("tuike_zhutui").getIsShowEarn());
                        }
                    }
                } else {
                    //上传至错误平台
                    String url = UrlConfig.sumfsUrl;
                    // On failure an error is reported with a URL built from UrlConfig.sumfsUrl,
                    // and then the fallback lookup runs.
                    ErrorReporter.report(MainActivity.class, url + "tuike/homepage/pgsList.json", "tkapp-0223-2001", "调用首页乐拼购商品查询接口失败");
                    Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) data).getMap();
                    if (lowGoodMap.containsKey("tuike_zhutui")) {
                        requestFavoriteGoods(lowGoodMap.get("tuike_zhutui").getGoodList(), "tuike_zhutui", lowGoodMap.get("tuike_zhutui").getIsShowEarn());
                    }
                }
                return;
            }
        });
        // The listener is set before execute so the callback is in place when the request starts.
        floorMarketingPgTask.execute();
    }

    private void loadQuanGoods(final String isShowCommission) {
        if (PatchProxy.proxy(new Object[]{isShowCommission}, this, changeRedirect, false, 18020, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requests coupon goods for the quan tile with the fixed parameters shown.
        CouponCommodityPicTask couponCommodityPicTask = new CouponCommodityPicTask();
        couponCommodityPicTask.setParams("1", 0, 20, "640", "640");
        couponCommodityPicTask.setId(8713);
        couponCommodityPicTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 18033, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()){
                    // A successful result whose data is not a HomeAdCommoditiesListBean ends the
                    // callback with no list change and no fallback lookup.
                    if (result.getData() != null && result.getData() instanceof HomeAdCommoditiesListBean) {
                        HomeAdCommoditiesListBean homeAdCommoditiesListBean = (HomeAdCommoditiesListBean) result.getData();
                        // At least two commodities are needed. The loop copies at most the first
                        // two, so five commodities become a new list of two, and a single
                        // commodity goes to the fallback lookup.
                        if(homeAdCommoditiesListBean.getCommodityList().size() >= 2) {
                            ArrayList<FloorItemGoodBean> commodityList = new ArrayList<>();
                            for (int i = 0; i < homeAdCommoditiesListBean.getCommodityList().size(); i++) {
                                if (i == 2) {
                                    break ;
                                }
                                commodityList.add(homeAdCommoditiesListBean.getCommodityList().get(i));
                            }
                            quanGoods = commodityList;
                            floorAdapter.notifyItemChanged(getFloorPosition());
                        } else {
                            Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) data).getMap();
                            if (lowGoodMap.containsKey("tuike_quan")) {
                                requestFavoriteGoods(lowGoodMap.get("tuike_quan").getGoodList(), "tuike_quan", lowGoodMap.get("tuike_quan").getIsShowEarn());
                            }
                        }
                    }
                } else {
                    //上传至错误平台
                    String url = UrlConfig.sucsUrl;
                    // On failure an error is reported with a URL built from UrlConfig.sucsUrl, and
                    // then the fallback lookup runs.
                    ErrorReporter.report(MainActivity.class, url + "/api/tuike/cmmdty/couponCmmdtyPic.json", "tkapp-1208-2001", "调用专享好券商品与图片合并接口失败");
                    Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) data).getMap();
                    if (lowGoodMap.containsKey("tuike_quan")) {
                        requestFavoriteGoods(lowGoodMap.get("tuike_quan").getGoodList(), "tuike_quan", lowGoodMap.get("tuike_quan").getIsShowEarn());
                    }
                }
            }
        });
        couponCommodityPicTask.execute();
    }

    private void loadTemaiGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests limit-sale goods for the temai tile; the task is built with an empty string
        // argument.
        RushingCommodityTask rushCommodityTask = new RushingCommodityTask("");
        rushCommodityTask.setLoadingType(0);
        rushCommodityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 18034, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(task == null || result == null) {
                    return;
                }
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof LimitSaleCommodityList) {
                    // This local is named data and hides the cell's field, so inside this branch
                    // the floor bean is reached through MarketingFloorCell.this.data.
                    LimitSaleCommodityList data = (LimitSaleCommodityList)result.getData();
                    if(data.getFloorItemGoods().size() >= 2) {
                        temaiGoods = data.getFloorItemGoods();
                        floorAdapter.notifyItemChanged(getFloorPosition());
                    } else {
                        Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) MarketingFloorCell.this.data).getMap();
                        if (lowGoodMap.containsKey("tuike_temai")) {
                            requestFavoriteGoods(lowGoodMap.get("tuike_temai").getGoodList(), "tuike_temai", lowGoodMap.get("tuike_temai").getIsShowEarn());
                        }
                    }
                } else {
                    //上传至错误平台
                    String url = UrlConfig.sumfsUrl;
                    ErrorReporter.report(MainActivity.class, url + "tuike/homepage/shoppingRushingCommodity.json", "tkapp-0226-2001", "调用限时抢购正在抢购商品列表接口失败");
                    // The local from the success branch is out of scope here, so data again means
                    // the cell's field.
                    Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) data).getMap();
                    if (lowGoodMap.containsKey("tuike_temai")) {
                        requestFavoriteGoods(lowGoodMap.get("tuike_temai").getGoodList(), "tuike_temai", lowGoodMap.get("tuike_temai").getIsShowEarn());
                    }
                }
            }
        });
        rushCommodityTask.execute();
    }

    /**
     * Sends no request of its own: the baoyou tile always takes its goods from the floor bean's
     * list through requestFavoriteGoods.
     */
    private void loadBaoyouGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) MarketingFloorCell.this.data).getMap();
        if (lowGoodMap.containsKey("tuike_baoyou")) {
            requestFavoriteGoods(lowGoodMap.get("tuike_baoyou").getGoodList(), "tuike_baoyou", lowGoodMap.get("tuike_baoyou").getIsShowEarn());
        }
    }

    private void loadGaoyongGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests category goods for the gaoyong tile with the fixed parameters shown.
        CategoryCommodityTask categoryCommodityTask = new CategoryCommodityTask();
        categoryCommodityTask.setParams("", 0, 2, "200", "200");
        categoryCommodityTask.setOnResultListener(new SuningNetTask.OnResultListener(){
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 18035, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof HomeAdCommoditiesListBean) {
                        HomeAdCommoditiesListBean homeAdCommoditiesListBean = (HomeAdCommoditiesListBean) result.getData();
                        // Same trimming as the quan callback: two or more commodities become a new
                        // list of the first two, and fewer go to the fallback lookup.
                        if(homeAdCommoditiesListBean.getCommodityList().size() >= 2) {
                            ArrayList<FloorItemGoodBean> commodityList = new ArrayList<>();
                            for (int i = 0; i < homeAdCommoditiesListBean.getCommodityList().size(); i++) {
                                if (i == 2) {
                                    break;
                                }
                                commodityList.add(homeAdCommoditiesListBean.getCommodityList().get(i));
                            }
                            gaoyongGoods = commodityList;
                            floorAdapter.notifyItemChanged(getFloorPosition());
                        } else {
                            Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) data).getMap();
                            if (lowGoodMap.containsKey("tuike_gaoyong")) {
                                requestFavoriteGoods(lowGoodMap.get("tuike_gaoyong").getGoodList(), "tuike_gaoyong", lowGoodMap.get("tuike_gaoyong").getIsShowEarn());
                            }
                        }
                    }
                } else {
                    // A failed request is not reported here; it goes straight to the fallback
                    // lookup.
                    Map<String, FloorMarketingBean.FloorMarketingItemBean> lowGoodMap = ((FloorMarketingBean) MarketingFloorCell.this.data).getMap();
                    if (lowGoodMap.containsKey("tuike_gaoyong")) {
                        requestFavoriteGoods(lowGoodMap.get("tuike_gaoyong").getGoodList(), "tuike_gaoyong", lowGoodMap.get("tuike_gaoyong").getIsShowEarn());
                    }
                }
            }
        });
        categoryCommodityTask.execute();
    }


    /**
     * Looks up details for a given goods list and stores the answer in the list field named by
     * tuikeType. The method is synchronized, so calls from different callbacks build and start
     * their tasks one at a time on this cell.
     */
    private synchronized void requestFavoriteGoods(List<FloorItemGoodBean> data, final String tuikeType, final String isShowCommission) {
        if (PatchProxy.proxy(new Object[]{data, tuikeType, isShowCommission}, this, changeRedirect, false, 18024, new Class[]{List.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The goods' commodity codes are joined into one string by CommonUtil.joinCommodityCodes;
        // if that string is empty, no request is sent.
        String infos = CommonUtil.joinCommodityCodes(data);
        if (TextUtils.isEmpty(infos)) {
            return;
        }
        FavoriteCmmdtyPicTask favoriteCmmdtyPicTask = new FavoriteCmmdtyPicTask();
        // The request carries the current city code from CommonUtil.getCurrentCityCode along with
        // the joined codes.
        favoriteCmmdtyPicTask.setParams(CommonUtil.getCurrentCityCode(), infos, "200", "200");
        favoriteCmmdtyPicTask.setId(8806);
        favoriteCmmdtyPicTask.setLoadingType(0);
        favoriteCmmdtyPicTask.setOnResultListener(new SuningNetTask.OnResultListener(){
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 18027, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof FloorGoodsLoader ) {
                        ArrayList<FloorItemGoodBean> allGoods = ((FloorGoodsLoader)result.getData()).getGoods();
                        // An empty answer changes no list and triggers no rebind.
                        if (!allGoods.isEmpty()) {
                            // A non-empty answer replaces the field matching tuikeType whatever
                            // its length. An unmatched type changes no field but still notifies
                            // the adapter.
                            if(TextUtils.equals("tuike_zhutui", tuikeType)) {
                                zhutuiGoods = allGoods;
                            } else if(TextUtils.equals("tuike_quan", tuikeType)) {
                                quanGoods = allGoods;
                            } else if(TextUtils.equals("tuike_temai", tuikeType)) {
                                temaiGoods = allGoods;
                            } else if(TextUtils.equals("tuike_baoyou", tuikeType)) {
                                baoyouGoods = allGoods;
                            } else if(TextUtils.equals("tuike_gaoyong", tuikeType)) {
                                gaoyongGoods = allGoods;
                            }
                            floorAdapter.notifyItemChanged(getFloorPosition());
                        }
                    } else {
                        // A successful result without FloorGoodsLoader data is reported as an
                        // empty-data error, and the lists stay as they were.
                        ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite",
                                "tk_sy_cms_favorite_data_space",
                                "首页_首页联合获取商品详细接口_无数据");
                    }
                } else {
                    // A failed request is reported with a URL built from UrlConfig.sucsUrl, and
                    // the lists stay as they were.
                    String url = UrlConfig.sucsUrl;
                    ErrorReporter.report(MainActivity.class, url + "/api/tuike/cmmdty/favoriteCmmdtyPic.json", "tkapp-1211-2001", "调用收藏夹页面商品与图片合并接口失败");
                }
            }
        });
        favoriteCmmdtyPicTask.execute();
    }

    /**
     * Finds the adapter index passed to notifyItemChanged by scanning the adapter's cells and
     * returning the index of the first MarketingFloorCell. If the first cell is of another type
     * and the second is a MarketingFloorCell, it returns 1. A null cell list or no match gives -1.
     */
    private int getFloorPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18025, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        List<BaseFloorCell> allfloor = this.floorAdapter.getCells();
        if (allfloor != null) {
            for (int i = 0; i < allfloor.size(); i++) {
                BaseFloorCell baseFloorCell = allfloor.get(i);
                if (baseFloorCell != null && (baseFloorCell instanceof MarketingFloorCell)) {
                    return i;
                }
            }
        }
        return -1;
    }


}
