/*
 * Builds one home-page floor cell that shows up to three ranking boards, each in a view slot with
 * a title, a subtitle and one product image, and each opening a page through ActivityNavigator
 * when tapped. The constructor numbers the first three map entries 1 to 3 and starts one goods
 * request for each known key ("tk_zcb", "tk_sfb", "tk_gyb"). When a callback gets goods, it stores
 * them in that key's list field and asks the adapter to rebind this cell. bindViewHolder caches
 * the three slot views, paints each slot's fixed artwork, and fills the slot matching each entry's
 * stored position. If a goods request fails or returns nothing, mergeGoodsWithImages sends the
 * entry's own goods to a second request and stores either that request's goods or the original
 * list.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorRankingListBean;
import com.mivaro.mobile.snsoda.home.bean.HighCommissionGoodsListBean;
import com.mivaro.mobile.snsoda.home.bean.LockFansGoodsListBean;
import com.mivaro.mobile.snsoda.home.bean.PresidentGoodsListBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.HighCommissionTask;
import com.mivaro.mobile.snsoda.home.task.LockFansGoodsTask;
import com.mivaro.mobile.snsoda.home.task.PresidentGoodsListTask;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页中排行榜小楼层类
 */
public class RankingListFloorCell extends BaseFloorCell<BaseBean> {
    /**
     * Static redirect passed to every PatchProxy.proxy guard in this class; when a guard reports
     * the call as supported, the method returns the proxied result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Goods lists for each board start empty and are replaced whole by the request callbacks,
     * never changed in place; fillRankingItem only ever reads element 0.
     */
    private List<FloorItemGoodBean> zcbGoodsList = new ArrayList();
    private List<FloorItemGoodBean> sfbGoodsList = new ArrayList();
    private List<FloorItemGoodBean> gybGoodsList = new ArrayList();
    /**
     * Slot views stay null until the first bindViewHolder, so getRankingView and everything built
     * on it does nothing before a bind.
     */
    private View rankingView1;
    private View rankingView2;
    private View rankingView3;
    /**
     * Only used to derive the view type, so each floor index gets its own type.
     */
    private int floorIndex;
    /**
     * Counts how many map entries were given a position; it stops at 3, which matches the three
     * slot views in the layout.
     */
    private int rankingCount;

    /**
     * Expects data to be a FloorRankingListBean with a non-null map, because the cast below is
     * made without a type check. The goods requests start here, so results can arrive before the
     * first bind; they only take effect on the rebind they trigger.
     */
    public RankingListFloorCell(Activity activity, BaseBean baseBean, int floorIndex, FloorAdapter<BaseFloorCell> floorAdapter) {
        super(baseBean);

        this.activity = activity;
        this.floorIndex = floorIndex;
        this.floorAdapter = floorAdapter;

        //只拿数据
        Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
        // Positions are handed out in the map's iteration order. For keys "x", "tk_zcb", "tk_gyb",
        // "tk_sfb", "x" takes position 1, "tk_zcb" 2 and "tk_gyb" 3, and "tk_sfb" is never
        // numbered and never requested, because an unknown key still uses a slot.
        rankingCount = 0;
        for (Map.Entry<String, FloorRankingListBean.FloorRankingListItemBean> entry : map.entrySet()) {
            // The check comes before the increment, so at most three entries are numbered and
            // requested.
            if (rankingCount == 3) {
                break;
            }

            rankingCount++;
            String key = entry.getKey();

            // The position is stored on the entry itself, because bindViewHolder reads it back to
            // choose the slot, the exposure value and the click value.
            entry.getValue().setPostion(rankingCount);
            if ("tk_zcb".equals(key)) {
                requestZcbGoods();
            } else if ("tk_sfb".equals(key)) {
                requestSfbGoods();
            } else if ("tk_gyb".equals(key)) {
                requestGybGoods();
            }
        }
    }

    @Override
    public int getViewType() {
        // For example, floorIndex 2 gives view type 2000, so two cells of this class at different
        // floor indices never share a type.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 18163, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (FloorViewHolder) proxyResult.result;
        }
        // The layout must contain rankinglist_1, rankinglist_2 and rankinglist_3, each holding the
        // title, bottom text and image views that fillRankingItem and setRankingImages look up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_ranking_list, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 18164, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A missing or wrongly typed bean is handed to dispatchData instead of being bound, which
        // also keeps the casts below from throwing.
        if (data == null || !(data instanceof FloorRankingListBean)) {
            dispatchData(this);
            return;
        }

        FloorRankingListBean listBean = (FloorRankingListBean) data;
        // The slot views are cached on every bind, so after a recycle the fields point at the
        // holder currently shown.
        rankingView1 = holder.itemView.findViewById(R.id.rankinglist_1);
        rankingView2 = holder.itemView.findViewById(R.id.rankinglist_2);
        rankingView3 = holder.itemView.findViewById(R.id.rankinglist_3);

        // The artwork is tied to the slot number, not to which board lands in that slot, so slot 1
        // always gets the first title and bottom image.
        setRankingImages(rankingView1, 1);
        setRankingImages(rankingView2, 2);
        setRankingImages(rankingView3, 3);

        // Runs on every bind, including each rebind caused by a request callback, so exposure is
        // tracked again on each one.
        Map<String, FloorRankingListBean.FloorRankingListItemBean> map = listBean.getMap();
        for (Map.Entry<String, FloorRankingListBean.FloorRankingListItemBean> entry : map.entrySet()) {
            String key = entry.getKey();
            FloorRankingListBean.FloorRankingListItemBean value = entry.getValue();

            if ("tk_zcb".equals(key)) {
                // The position sent as the exposure value is the one stored in the constructor,
                // for example "2" for the second entry.
                StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "bangdan", String.valueOf(value.getPostion()), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(),
                        "tk_zcb", "", "", "", "", "");
                // An entry the constructor never numbered keeps whatever position the bean already
                // had; getRankingView returns null for anything outside 1 to 3, so nothing is
                // drawn for it.
                showZcbItem(value.getPostion(), value);
            } else if ("tk_sfb".equals(key)) {
                StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "bangdan", String.valueOf(value.getPostion()), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(),
                        "tk_sfb", "", "", "", "", "");
                showSfbItem(value.getPostion(), value);
            } else if ("tk_gyb".equals(key)) {
                StatisticsUtil.trackExposureWithAbPlan("AGe15jAAaA", "bangdan", String.valueOf(value.getPostion()), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(),
                        "tk_gyb", "", "", "", "", "");
                showGybItem(value.getPostion(), value);
            }
        }
    }

    /**
     * 设置排行榜的相关显示图片
     */
    private void setRankingImages(View itemView, int postion) {
        if (PatchProxy.proxy(new Object[]{itemView, new Integer(postion)}, this, patchRedirect, false, 18165, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        ImageView titleImge = (ImageView) itemView.findViewById(R.id.iv_rangkinglist_tile);
        CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) itemView.findViewById(R.id.rankinglits_bottom_bg);

        // Positions other than 1 to 3 match no case, so the slot keeps its current images.
        switch (postion) {
            case 1:
                titleImge.setBackground(activity.getResources().getDrawable(R.drawable.img_rankinglist_title1));
                imageView.setImageResource(R.mipmap.rankinglist_bottom1);
                break;
            case 2:
                titleImge.setBackground(activity.getResources().getDrawable(R.drawable.img_rankinglist_title2));
                imageView.setImageResource(R.mipmap.rankinglist_bottom2);
                break;
            case 3:
                titleImge.setBackground(activity.getResources().getDrawable(R.drawable.img_rankinglist_title3));
                imageView.setImageResource(R.mipmap.rankinglist_bottom3);
                break;
        }
    }

    /**
     * Fills the slot first and then sets its click handler. The handler holds the final position,
     * so its click tracking reports the slot this bind used.
     */
    private void showZcbItem(final int positon, FloorRankingListBean.FloorRankingListItemBean itemBean) {
        if (PatchProxy.proxy(new Object[]{new Integer(positon), itemBean}, this, patchRedirect, false, 18166, new Class[]{Integer.TYPE, FloorRankingListBean.FloorRankingListItemBean.class}, Void.TYPE).isSupported) {
            return;
        }

        fillRankingItem(positon, itemBean, zcbGoodsList);
        // No slot view means no listener is set: either no bind has run yet, or the position is
        // outside 1 to 3.
        if (getRankingView(positon) == null) {
            return;
        }
        // The listener is set again on each bind and replaces the earlier one on the same view.
        getRankingView(positon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18175, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "bangdan", String.valueOf(positon), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_zcb",
                        "", "", "", "", "");
                // A new navigator is built on each click from the activity the cell was created
                // with.
                new ActivityNavigator(activity).goToPresidentList();
            }
        });
    }

    /**
     * Same flow as showZcbItem, using sfbGoodsList and opening the lock-fans page on click.
     */
    private void showSfbItem(final int positon, FloorRankingListBean.FloorRankingListItemBean itemBean) {
        if (PatchProxy.proxy(new Object[]{new Integer(positon), itemBean}, this, patchRedirect, false, 18167, new Class[]{Integer.TYPE, FloorRankingListBean.FloorRankingListItemBean.class}, Void.TYPE).isSupported) {
            return;
        }

        fillRankingItem(positon, itemBean, sfbGoodsList);
        if (getRankingView(positon) == null) {
            return;
        }
        getRankingView(positon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18176, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "bangdan", String.valueOf(positon), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_sfb",
                        "", "", "", "", "");
                new ActivityNavigator(activity).goToLockFans();
            }
        });
    }

    /**
     * Same flow as showZcbItem, using gybGoodsList and opening the high-commission page on click.
     */
    private void showGybItem(final int positon, FloorRankingListBean.FloorRankingListItemBean itemBean) {
        if (PatchProxy.proxy(new Object[]{new Integer(positon), itemBean}, this, patchRedirect, false, 18168, new Class[]{Integer.TYPE, FloorRankingListBean.FloorRankingListItemBean.class}, Void.TYPE).isSupported) {
            return;
        }

        fillRankingItem(positon, itemBean, gybGoodsList);
        if (getRankingView(positon) == null) {
            return;
        }
        getRankingView(positon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 18177, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "bangdan", String.valueOf(positon), ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "tk_gyb",
                        "", "", "", "", "");
                new ActivityNavigator(activity).goToHighCommission();
            }
        });
    }

    /**
     * Writes the entry's text into a slot, then loads the first good's image if a good exists.
     * Empty fields are skipped rather than cleared, so a recycled slot can keep text from its last
     * bind.
     */
    private void fillRankingItem(int positon, FloorRankingListBean.FloorRankingListItemBean bean, List<FloorItemGoodBean> goodList) {
        if (PatchProxy.proxy(new Object[]{new Integer(positon), bean, goodList}, this, patchRedirect, false, 18169, new Class[]{Integer.TYPE, FloorRankingListBean.FloorRankingListItemBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        View rankingView = getRankingView(positon);
        if (rankingView == null) {
            return;
        }

        TextView topTitle = (TextView) rankingView.findViewById(R.id.ranking_list_title);
        TextView bottomTitle = (TextView) rankingView.findViewById(R.id.rankinglits_bottom_text);
        ImageView imageView = (ImageView) rankingView.findViewById(R.id.rankinglist_imge);
        // TextUtils.isEmpty treats both null and "" as empty, so either value leaves the current
        // text in place.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            topTitle.setText(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            bottomTitle.setText(bean.getSubTitle());
        }
        if (!TextUtils.isEmpty(bean.getTitleColor())) {
            // Only values beginning with "#" are parsed. Color.parseColor still throws
            // IllegalArgumentException for a malformed value such as "#12", because it accepts
            // only the #RRGGBB and #AARRGGBB forms.
            if (bean.getTitleColor().startsWith("#")) {
                topTitle.setTextColor(Color.parseColor(bean.getTitleColor()));
            }
        }

        // Before a goods request has filled the list, the slot shows only text and the image view
        // keeps its current content.
        if (goodList.isEmpty()) {
            return;
        }

        // Only the first good is shown, even when mergeGoodsWithImages stored a longer list.
        FloorItemGoodBean goodBean = goodList.get(0);
        String imgUrl;
        // A ready image URL on the good wins; the URL is built from commodity code, supplier code
        // and image version only when none is given.
        if (!TextUtils.isEmpty(goodBean.getImgUrl())) {
            imgUrl = goodBean.getImgUrl();
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(goodBean.getCommodityCode(),
                    goodBean.getSupplierCode(), 1, 200, goodBean.getImgVersion());
        }

        // Meteor loads the image into this slot's image view, using the activity passed to the
        // constructor.
        Meteor.with(activity).loadImage(imgUrl, imageView);
    }

    private View getRankingView(int positon) {
        if (1 == positon) {
            return rankingView1;
        } else if (2 == positon) {
            return rankingView2;
        } else if (3 == positon) {
            return rankingView3;
        }

        // This returns null for positions outside 1 to 3. fillRankingItem and the show*Item
        // callers check for that.
        return null;
    }

    /**
     * Left empty; this cell sets up its views in createViewHolder and bindViewHolder.
     */
    @Override
    public void getItemView() {
    }

    /**
     * Asks for a page of 10 goods for the board this key selects; only the first item returned is
     * kept.
     */
    private void requestZcbGoods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18170, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        PresidentGoodsListTask task = new PresidentGoodsListTask();
        task.setPageSize(10);
        task.setId(8857);
        task.setLoadingType(0);
        // PreferenceUtils falls back to "1" when "precise_push" is unset, so source type "1" is
        // the default and "2" is used only when a different value has been saved.
        if (TextUtils.equals("1", PreferenceUtils.getString("precise_push", "1"))) {
            task.setSourceType("1");
        } else {
            task.setSourceType("2");
        }

        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18178, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null task or result is ignored: no error report, no fallback and no rebind.
                if (task != null && result != null) {
                    if (result.isSuccess() && result.getData() != null
                            && result.getData() instanceof PresidentGoodsListBean) {
                        PresidentGoodsListBean goodListBean = (PresidentGoodsListBean) result.getData();
                        // An empty product list falls back to the goods carried in the "tk_zcb"
                        // entry, which mergeGoodsWithImages then completes and stores.
                        if (goodListBean.getProductList().isEmpty()) {
                            Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
                            if (map.containsKey("tk_zcb")) {
                                mergeGoodsWithImages(map.get("tk_zcb").getGoodList(), "tk_zcb");
                            }
                        } else {
                            // A new one-item list replaces the field, so fillRankingItem's get(0)
                            // reads this product on the next bind.
                            List<FloorItemGoodBean> goods = new ArrayList<>();
                            goods.add(goodListBean.getProductList().get(0));
                            zcbGoodsList = goods;
                            // Triggers the rebind that draws the new goods; indexOfSelf returns
                            // the first ranking cell in the adapter, not necessarily this
                            // instance.
                            floorAdapter.notifyItemChanged(indexOfSelf());
                        }
                    } else {
                        // A failed or mismatched result is reported with the request URL and then
                        // falls back to the entry's own goods, as on an empty list.
                        String sumfsDefaultUrl = UrlConfig.sumfsUrl;
                        ErrorReporter.report(MainActivity.class, sumfsDefaultUrl + "tuike/homepage/pgsList.json", "tkapp-0223-2001", "调用总裁榜单查询接口失败");
                        Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
                        if (map.containsKey("tk_zcb")) {
                            mergeGoodsWithImages(map.get("tk_zcb").getGoodList(), "tk_zcb");
                        }
                    }
                }
            }
        });
        // The request runs asynchronously; all later state changes happen in the callback.
        task.execute();
    }

    /**
     * Same flow as requestZcbGoods for the "tk_sfb" entry, with a page of 10 starting at 0 and no
     * preference-based source type.
     */
    private void requestSfbGoods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18171, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LockFansGoodsTask task = new LockFansGoodsTask();
        task.setPageParams(10, 0, "");
        task.setLoadingType(0);
        task.setId(8960);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18179, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (task != null && result != null) {
                    if (result.isSuccess() && result.getData() != null
                            && result.getData() instanceof LockFansGoodsListBean) {
                        LockFansGoodsListBean goodListBean = (LockFansGoodsListBean) result.getData();
                        if (goodListBean.getProductList().isEmpty()) {
                            Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
                            if (map.containsKey("tk_sfb")) {
                                mergeGoodsWithImages(map.get("tk_sfb").getGoodList(), "tk_sfb");
                            }
                        } else {
                            List<FloorItemGoodBean> goods = new ArrayList<>();
                            goods.add(goodListBean.getProductList().get(0));
                            sfbGoodsList = goods;
                            floorAdapter.notifyItemChanged(indexOfSelf());
                        }
                    } else {
                        // Unlike the "tk_zcb" path, a failed request here falls back to the
                        // entry's goods without reporting an error.
                        Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
                        if (map.containsKey("tk_sfb")) {
                            mergeGoodsWithImages(map.get("tk_sfb").getGoodList(), "tk_sfb");
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Same request and fallback flow as the other two boards, for the "tk_gyb" entry, with
     * parameters 10, 0 and "".
     */
    private void requestGybGoods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18172, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        HighCommissionTask task = new HighCommissionTask();
        task.setParams(10, 0, "");
        task.setId(8961);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18180, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This callback does not null-check task or result before calling isSuccess.
                if (result.isSuccess()) {
                    // A successful result that is missing or has the wrong type returns here
                    // without any fallback, so gybGoodsList stays as it was.
                    if (result.getData() == null
                            || !(result.getData() instanceof HighCommissionGoodsListBean)) {
                        return;
                    }

                    HighCommissionGoodsListBean goodListBean = (HighCommissionGoodsListBean) result.getData();
                    if (goodListBean.getProductList().isEmpty()) {
                        Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
                        if (map.containsKey("tk_gyb")) {
                            mergeGoodsWithImages(map.get("tk_gyb").getGoodList(), "tk_gyb");
                        }
                    } else {
                        List<FloorItemGoodBean> goods = new ArrayList<>();
                        goods.add(goodListBean.getProductList().get(0));
                        gybGoodsList = goods;
                        floorAdapter.notifyItemChanged(indexOfSelf());
                    }
                } else {
                    // A result that is not successful falls back to the entry's own goods with no
                    // error report.
                    Map<String, FloorRankingListBean.FloorRankingListItemBean> map = ((FloorRankingListBean) data).getMap();
                    if (map.containsKey("tk_gyb")) {
                        mergeGoodsWithImages(map.get("tk_gyb").getGoodList(), "tk_gyb");
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Sends the commodity codes of the given goods to a second request and stores its result in
     * the list that tag selects. The lock covers only building and starting the task; the callback
     * runs later, outside the synchronized body.
     */
    private synchronized void mergeGoodsWithImages(final List<FloorItemGoodBean> goodList, final String tag) {
        if (PatchProxy.proxy(new Object[]{goodList, tag}, this, patchRedirect, false, 18173, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        String goodsCodes = CommonUtil.joinCommodityCodes(goodList);
        // No codes means no request and no rebind, so that board's list stays as it was and its
        // slot shows only text.
        if (TextUtils.isEmpty(goodsCodes)) {
            return;
        }

        // The "200" values and the current city code are passed through to the request unchanged.
        FavoriteCmmdtyPicTask task = new FavoriteCmmdtyPicTask();
        task.setParams(CommonUtil.getCurrentCityCode(), goodsCodes, "200", "200");
        task.setId(8806);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18181, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null
                            && result.getData() instanceof FloorGoodsLoader) {
                        FloorGoodsLoader goodsLoader = (FloorGoodsLoader) result.getData();
                        ArrayList<FloorItemGoodBean> goods = goodsLoader.getGoods();
                        // Matching is by the tag string, so any tag other than the three known
                        // keys updates no list, yet the rebind below still runs.
                        if (!goods.isEmpty()) {
                            if (TextUtils.equals("tk_zcb", tag)) {
                                zcbGoodsList = goods;
                            } else if (TextUtils.equals("tk_sfb", tag)) {
                                sfbGoodsList = goods;
                            } else if (TextUtils.equals("tk_gyb", tag)) {
                                gybGoodsList = goods;
                            }

                            floorAdapter.notifyItemChanged(indexOfSelf());
                        } else {
                            // If the request finds no goods, the original goods from the floor
                            // data are stored instead, so the slot can still show goods[0] through
                            // its own image URL or the built one.
                            if (TextUtils.equals("tk_zcb", tag)) {
                                zcbGoodsList = goodList;
                            }
                            if (TextUtils.equals("tk_sfb", tag)) {
                                sfbGoodsList = goodList;
                            }
                            if (TextUtils.equals("tk_gyb", tag)) {
                                gybGoodsList = goodList;
                            }

                            floorAdapter.notifyItemChanged(indexOfSelf());
                        }
                    } else {
                        // Success without usable data is only reported; no list changes and no
                        // rebind happens.
                        ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite",
                                "tk_sy_cms_favorite_data_space",
                                "首页_首页联合获取商品详细接口_无数据");
                    }

                } else {
                    // A failed request is reported with the request URL; the board keeps its
                    // current list.
                    String URL = UrlConfig.sucsUrl;
                    ErrorReporter.report(MainActivity.class, URL + "/api/tuike/cmmdty/favoriteCmmdtyPic.json", "tkapp-1211-2001", "首页榜单调用收藏夹页面商品与图片合并接口失败");
                }
            }
        });
        task.execute();
    }

    // 查找排行榜楼层在适配器数据中的位置
    private int indexOfSelf() {
        // Returns the proxied index when a patch handles the call; otherwise it scans the adapter.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18174, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        // Returns the index of the first RankingListFloorCell in the adapter list, skipping null
        // cells. For [banner, null, ranking] it returns 2.
        List<BaseFloorCell> data = floorAdapter.getDataList();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                BaseFloorCell cell = data.get(i);
                if (cell == null) {
                    continue;
                }

                // The match is by type rather than identity, so with two ranking cells the first
                // one found is the one refreshed.
                if (cell instanceof RankingListFloorCell) {
                    return i;
                }
            }
        }

        // Returned when the list is null or holds no ranking cell; callers pass it straight to
        // notifyItemChanged.
        return -1;
    }
}
