/*
 * A FrameLayout that shows goods in three fixed slots, each with an image, title, commission and
 * price. The constructor inflates the layout, and initViews looks up each slot's views through the
 * parallel ID arrays. bind then walks the goods list and fills slot k from goods entry k. Tapping
 * an image records click statistics and opens either the commodity detail page or the pg commodity
 * page, depending on isPgGood.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

public class PresidentGoodsView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private HomeProductController controller;
    /**
     * The four ID arrays are parallel: index i in each one names a view of slot i. They must keep
     * the same length because initViews sizes its loop by imageIds.length alone.
     */
    private static final int[] imageIds = {
            R.id.iv_home_president_good_img_01,
            R.id.iv_home_president_good_img_02,
            R.id.iv_home_president_good_img_03};
    private static final int[] titleIds = {
            R.id.tv_home_president_good_title_01,
            R.id.tv_home_president_good_title_02,
            R.id.tv_home_president_good_title_03};
    private static final int[] commissionIds = {
            R.id.tv_home_president_good_commission_01,
            R.id.tv_home_president_good_commission_02,
            R.id.tv_home_president_good_commission_03};
    private static final int[] priceIds = {R.id.tv_home_president_good_price_01,
            R.id.tv_home_president_good_price_02,
            R.id.tv_home_president_good_price_03};

    /**
     * Null when the constructor's context is not a SuningActivity; it is the context used for
     * image loading, price spans and navigation.
     */
    private SuningActivity activity;

    /**
     * Filled once in initViews; element k holds the view for goods entry k.
     */
    private ImageView[] goodImages;
    private TextView[] goodTitles;
    private TextView[] commissionViews;
    private TextView[] priceViews;

    public PresidentGoodsView(@NonNull Context context, HomeProductController controller) {
        super(context);
        init(context, controller);
    }

    private void init(Context context, HomeProductController controller) {
        if (PatchProxy.proxy(new Object[]{context, controller}, this, patchRedirect, false, 17656, new Class[]{Context.class, HomeProductController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a SuningActivity context is kept as activity; the inflation below still uses the
        // plain context.
        if (context instanceof SuningActivity) {
            activity = (SuningActivity) context;
        }
        this.controller = controller;
        // Inflating with this as the root attaches the layout's views under this FrameLayout, and
        // initViews depends on that to find them.
        LayoutInflater.from(context).inflate(R.layout.item_home_floor_president_hot_push, this);
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 17657, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        goodImages = new ImageView[imageIds.length];
        goodTitles = new TextView[titleIds.length];
        commissionViews = new TextView[commissionIds.length];
        priceViews = new TextView[priceIds.length];
        // Each pass resolves the four views of one slot; findViewById searches only this view's
        // own subtree.
        for (int i = 0; i < imageIds.length; i++) {
            goodImages[i] = (ImageView) PresidentGoodsView.this.findViewById(imageIds[i]);
            goodTitles[i] = (TextView) PresidentGoodsView.this.findViewById(titleIds[i]);
            commissionViews[i] = (TextView) PresidentGoodsView.this.findViewById(commissionIds[i]);
            priceViews[i] = (TextView) PresidentGoodsView.this.findViewById(priceIds[i]);
        }
    }

    /**
     * Goods entry k fills slot k, so the list is expected to hold no more entries than the three
     * slots; a null list leaves the view unchanged.
     */
    public void bind(List<FloorItemGoodBean> goods, int position) {
        if (PatchProxy.proxy(new Object[]{goods, new Integer(position)}, this, patchRedirect, false, 17658, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (goods == null) {
            return;
        }

        for (int k = 0; k < goods.size(); k++) {
            final FloorItemGoodBean good = goods.get(k);
            // A null entry is skipped, so its slot keeps whatever it showed before.
            if (good == null) {
                continue;
            }
            String imgUrl = good.getImgUrl();
            // With no image URL, one is built from the commodity code, supplier code and image
            // version.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = ImageUrlBuilder.buildImgMoreURI(good.getCommodityCode(), good.getSupplierCode(), 1, 200, good.getImgVersion());

            }
            Meteor.with(activity).loadImage(imgUrl, goodImages[k]);
            // good is final per iteration, so each slot's listener tracks and navigates for its
            // own entry.
            goodImages[k].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17659, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The general click event is always sent; the two tracked events below fire
                    // only when their element IDs are non-empty, so one tap can produce one, two
                    // or three records.
                    StatisticsTools.setClickEvent(good.getStatistics());
                    if (!TextUtils.isEmpty(good.getHotPushEleid())) {
                        StatisticsUtil.trackClickEvent("o6Cs", "zongcairetui", "sp" + good.getHotPushEleid(),
                                good.getSupplierCode(), good.getCommodityCode(), "rec");
                    }
                    if (!TextUtils.isEmpty(good.getEleid())) {
                        StatisticsUtil.trackClickEvent("o6Cs", "nxu7", good.getEleid(),
                                good.getSupplierCode(), good.getCommodityCode(), "rec");
                    }
                    ActivityNavigator navigator = new ActivityNavigator(activity);
                    // Regular goods open the detail page with a Bundle of commodity code, supplier
                    // code and activity ID; pg goods go through goToPgCommodity, which also takes
                    // the pg action ID.
                    if (!good.isPgGood()) {
                        Bundle params = new Bundle();
                        params.putString("commodityCode", good.getCommodityCode());
                        params.putString("supplierCode", good.getSupplierCode());
                        params.putString("activityId", good.getActivityId());
                        navigator.goToCommodityDetail(params);
                    } else {
                        navigator.goToPgCommodity(good.getCommodityCode(), good.getSupplierCode(), good.getPgActionId(), good.getActivityId());
                    }
                }
            });
            goodTitles[k].setText(good.getCommodityName());
            // INVISIBLE keeps the commission view's space, so slots without a commission stay
            // aligned with those that have one.
            if (TextUtils.isEmpty(good.getCommissionPrice())) {
                commissionViews[k].setVisibility(INVISIBLE);
            } else {
                commissionViews[k].setVisibility(VISIBLE);
                commissionViews[k].setText(PriceSpanUtils.createMakeMoneyPrice(activity, good.getCommissionPrice()));
            }
            // The price is set for every non-null good, whether or not it has a commission.
            priceViews[k].setText(PriceSpanUtils.createYuanPrefixed(activity, good.getCommodityPrice()));
        }
    }

}
