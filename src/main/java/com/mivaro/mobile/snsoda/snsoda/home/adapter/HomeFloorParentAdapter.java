/*
 * Renders one home-page floor as a single-item vlayout section: a header with title, colors,
 * background and a "more" link, above a horizontal strip of commodities. setFloorData must come
 * first, because loadFloor, binding and the click handler all read floorData without a null check.
 * loadFloor requests the first page of the floor's category, and a successful result fills the
 * shared inner commodity adapter. The product ids of that result then drive a second request,
 * whose coupons are applied to the same adapter. When the finished task is a
 * PromotionCommoditiesTask, a first-page failure or empty result is reported under an event id
 * chosen by areaItemIndex.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.model.BannerGroup;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PromotionCommoditiesTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.utils.ActivityUtils;
import com.mivaro.mobile.base.router.AdRouter;

import java.util.List;

public class HomeFloorParentAdapter extends BaseVLayoutAdapter {
    /**
     * Set by loadFloor from its second argument.
     */
    private int floorIndex;
    /**
     * First page requested by loadFloor. Nothing in this class changes it, so every load asks for
     * page 1.
     */
    private int pageNum = 1;
    /**
     * Area position and item position of this floor, both -1 until their setters run. Both are
     * appended to the more-link route, and areaItemIndex also selects which floor event id
     * reportFloorExposure sends.
     */
    private int areaIndex = -1;
    private int areaItemIndex = -1;
    /**
     * Floor configuration read by loadFloor, binding and the click handler, none of which
     * null-checks it.
     */
    BannerGroup.BannerItem floorData;
    /**
     * One commodity adapter, created in the constructor and attached to every horizontal list this
     * adapter inflates, so loaded commodities and coupons appear in whichever holder is bound.
     */
    private CommoditySelectAdapter innerAdapter;
    /**
     * Appended to "yxzq" to form the supplier code of the more-link click event; for example,
     * channel 2 gives yxzq2.
     */
    private int channel;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ParentViewHolder instances.
        bindParentViewHolder((ParentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParentViewHolder(parent, viewType);
    }

    public HomeFloorParentAdapter(Context context, int columnCount, int channel) {
        super(context, columnCount);
        // The same columnCount and channel are handed on to the inner list adapter.
        innerAdapter = new CommoditySelectAdapter(context, columnCount, channel);
        this.channel = channel;
    }

    public void setFloorData(BannerGroup.BannerItem floorData) {
        this.floorData = floorData;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setAreaItemIndex(int areaItemIndex) {
        this.areaItemIndex = areaItemIndex;
    }

    /**
     * 加载楼层数据，记录当前楼层索引
     */
    public void loadFloor(List<CouponInfo> couponInfoList, int j) {
        this.floorIndex = j;
        // Fetches page pageNum (1) with 20 items of the category named by floorData.getIdName().
        // The result arrives asynchronously in the listener set up by requestFloorAdCards.
        requestFloorAdCards(floorData.getIdName(), Integer.toString(pageNum), Integer.toString(20), "HomeFloorParentAdapter");
    }

    @Override
    public void onReset() {
        // Only the inner horizontal list is refreshed; the single parent item is not rebound.
        innerAdapter.notifyDataSetChanged();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper fits the one item reported by getItemCount. The 6dp top margin is
        // converted to pixels for the current density.
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        layoutHelper.setMarginTop(DensityUtils.dip2px(context, 6.0F));
        return layoutHelper;
    }

    public ParentViewHolder createParentViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_select_parent, parent, false);
        ParentViewHolder viewHolder = new ParentViewHolder(rootView);
        // A horizontal, non-reversed list, so commodities scroll sideways under the header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.listView.setLayoutManager(layoutManager);
        viewHolder.listView.setAdapter(innerAdapter);
        // The gap is in raw pixels, because SpaceItemDecoration2 applies 8 as-is with no dp
        // conversion.
        viewHolder.listView.addItemDecoration(new SpaceItemDecoration2(8));
        return viewHolder;
    }

    public void bindParentViewHolder(final ParentViewHolder holder, int position) {
        // The background arrives asynchronously, and the listener sets it on the holder captured
        // at bind time.
        if (!TextUtils.isEmpty(floorData.getBgImageUrl())) {
            Meteor.with(context).loadImage(floorData.getBgImageUrl(), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    holder.parentLayout.setBackground(imageInfo.getDrawable());
                }
            });
        }
        if (!TextUtils.isEmpty(floorData.getBtImageUrl())) {
            Meteor.with(context).loadImage(floorData.getBtImageUrl(), holder.titleImage);
        }
        if (!TextUtils.isEmpty(floorData.getFbtName())) {
            holder.titleText.setText(floorData.getFbtName());
        }
        // Color.parseColor throws for strings it cannot parse. The catch keeps the layout's
        // default color instead of failing the bind; the same applies to the more-text color
        // below.
        if (!TextUtils.isEmpty(floorData.getFbtColor())) {
            try {
                int color = Color.parseColor(floorData.getFbtColor());
                holder.titleText.setTextColor(color);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(floorData.getGdName())) {
            // The trailing space separates the label from the arrow drawable placed on its right
            // below.
            holder.moreText.setText(floorData.getGdName() + " ");
        }
        if (!TextUtils.isEmpty(floorData.getGdColor())) {
            try {
                int color = Color.parseColor(floorData.getGdColor());
                holder.moreText.setTextColor(color);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(floorData.getGdImageUrl())) {
            Meteor.with(context).loadImage(floorData.getGdImageUrl(), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    Drawable drawable = imageInfo.getDrawable();
                    // setCompoundDrawables draws using the drawable's existing bounds, so they are
                    // fixed here at 16 by 32 pixels; without bounds the icon would not show.
                    drawable.setBounds(0, 0, 16, 32);
                    holder.moreText.setCompoundDrawables(null, null, drawable, null);
                }
            });
        }
        // The listener is replaced on every bind and reads floorData and both indices at click
        // time, not at bind time.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route needs both the template id and the category id, so a click does
                // nothing if either is empty.
                if (TextUtils.isEmpty(floorData.getIdDesc()) || TextUtils.isEmpty(floorData.getIdName())) {
                    return;
                }
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AW0lBCAaAa").setSupplierCode("yxzq" + channel)
                        .setCommodityName("gd").build());
                // Example: idDesc "t1", idName "c9", areaIndex 1 and areaItemIndex 2 give
                // adTypeCode=4007&templateId=t1&categoryId=c9&areaIndex=1&areaItemIndex=2.
                String routerUrl = "https://m.store.example?adTypeCode=" + "4007" + "&templateId=" + floorData.getIdDesc() +
                        "&categoryId=" + floorData.getIdName() +
                        "&areaIndex=" + areaIndex + "&areaItemIndex=" + areaItemIndex;
                AdRouter.getInstance().route(routerUrl);
            }
        });
    }

    /**
     * 楼层广告
     */
    public void requestFloorAdCards(String categoryId, String pageNum, String pageSize, String adapterTag) {
        CategoryCommodityTask commodityTask = new CategoryCommodityTask(categoryId, pageNum, pageSize);
        commodityTask.setTag(adapterTag);
        // The listener runs when the task finishes.
        commodityTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // Reporting runs before the success check so that failures are reported too. It
                // happens only for a PromotionCommoditiesTask, whose isFirstPage and getUrl the
                // report uses.
                if (suningNetTask instanceof PromotionCommoditiesTask) {
                    reportFloorExposure((PromotionCommoditiesTask) suningNetTask, suningNetResult);
                }
                // A failure, or data of another type, leaves the inner list untouched, so it keeps
                // whatever it last showed.
                if (!suningNetResult.isSuccess()) {
                    return;
                }
                if (!(suningNetResult.getData() instanceof CategoryCommodities)) {
                    return;
                }
                CategoryCommodities input = (CategoryCommodities) suningNetResult.getData();
                handleFloorResponse(input, 16);
            }
        });
        commodityTask.execute();
    }

    /**
     * 楼层上报和判断
     */
    private void reportFloorExposure(PromotionCommoditiesTask request, SuningNetResult suningNetResult) {
        if (request == null || suningNetResult == null) {
            return;
        }
        // ErrorReporter needs an Activity, so a context that does not resolve to one skips
        // reporting.
        Activity activity = ActivityUtils.getActivity(context);
        if (!request.isFirstPage() || activity == null) {
            return;//非首页不用判断
        }
        // Error wins over empty: a failed result is reported only as a failure, even if its data
        // is also missing.
        boolean errorFlag = !suningNetResult.isSuccess();
        boolean emptyFlag = !(suningNetResult.getData() instanceof CategoryCommodities);
        // Each areaItemIndex from 0 to 5 maps to floor number index plus one in both the event id
        // and its label; for example, 2 reports home_cms_yxzq2_lc_fail_3 or
        // home_cms_yxzq2_lc_space_3. Any other value, including the default -1, reports nothing.
        if (areaItemIndex == 0) {
            if (errorFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_fail_1",
                        "老人首页_营销专区二_楼层1_失败");
            } else if (emptyFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_space_1",
                        "老人首页_营销专区二_楼层1_空数据");
            }
        } else if (areaItemIndex == 1) {
            if (errorFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_fail_2",
                        "老人首页_营销专区二_楼层2_失败");
            } else if (emptyFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_space_2",
                        "老人首页_营销专区二_楼层2_空数据");
            }
        } else if (areaItemIndex == 2) {
            if (errorFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_fail_3",
                        "老人首页_营销专区二_楼层3_失败");
            } else if (emptyFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_space_3",
                        "老人首页_营销专区二_楼层3_空数据");
            }
        } else if (areaItemIndex == 3) {
            if (errorFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_fail_4",
                        "老人首页_营销专区二_楼层4_失败");
            } else if (emptyFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_space_4",
                        "老人首页_营销专区二_楼层4_空数据");
            }
        } else if (areaItemIndex == 4) {
            if (errorFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_fail_5",
                        "老人首页_营销专区二_楼层5_失败");
            } else if (emptyFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_space_5",
                        "老人首页_营销专区二_楼层5_空数据");
            }
        } else if (areaItemIndex == 5) {
            if (errorFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_fail_6",
                        "老人首页_营销专区二_楼层6_失败");
            } else if (emptyFlag) {
                ErrorReporter.report(activity, request.getUrl(), "home_cms_yxzq2_lc_space_6",
                        "老人首页_营销专区二_楼层6_空数据");
            }
        }
    }

    /**
     * 楼层数据处理
     */
    public void handleFloorResponse(CategoryCommodities input, int code) {
        // The new list replaces the inner adapter's commodities, and onReset redraws them before
        // coupons are requested, so items show first and coupons are added later.
        List<CouponInfo> newDatas = input.getCommodities();
        //设置数据
        innerAdapter.setCommodities(newDatas);
        // 刷新界面
        onReset();
        // 获取优惠券信息
        String productIds = CouponInfoTask.formatCouponQuery(newDatas);
        // formatCouponQuery builds the product id query from the same list, and an empty query
        // skips the coupon request.
        if (!TextUtils.isEmpty(productIds)) {
            requestCouponList(productIds);
        }
    }

    /**
     * 获取优惠券信息
     */
    public void requestCouponList(String productIds) {
        // Requests coupons for the ids of the commodities just loaded; its result only adds coupon
        // data to the inner adapter.
        CouponInfoTask couponTask = new CouponInfoTask(productIds);
        couponTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // A failure, a wrong data type or an empty coupon list leaves the commodities
                // shown without coupons.
                if (!suningNetResult.isSuccess()) {
                    return;
                }
                if (!(suningNetResult.getData() instanceof CouponDetailBundle)) {
                    return;
                }
                CouponDetailBundle outputCouponDetails = (CouponDetailBundle) suningNetResult.getData();
                List<CouponDetail> detailList = outputCouponDetails.getCouponDetails();
                if (CollectionUtils.isEmpty(detailList)) {
                    return;
                }
                if (innerAdapter != null) {
                    innerAdapter.applyCoupons(detailList);
                }
            }
        });
        couponTask.setLoadingType(0);
        couponTask.execute();
    }

    @Override
    public int getItemCount() {
        // One parent item per floor; the inner adapter counts the commodities themselves.
        return 1;
    }

    /**
     * Holds the header views and the horizontal list of one floor. Each cast throws
     * ClassCastException if the inflated layout uses different view types for these ids.
     */
    static class ParentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        ImageView titleImage;
        TextView titleText;
        TextView moreText;
        RecyclerView listView;

        ParentViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.home_floor_select_parent_layout);
            titleImage = (ImageView) itemView.findViewById(R.id.home_floor_select_title_img);
            titleText = (TextView) itemView.findViewById(R.id.home_floor_select_title_text);
            moreText = (TextView) itemView.findViewById(R.id.home_floor_select_title_more);
            listView = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }

    /**
     * Adds pixel spacing between items of the horizontal commodity list.
     */
    public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration2(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets no left gap, so the strip starts flush. Every later item gets
            // space on its left, and every item gets space on its right, so with space 8 adjacent
            // items sit 16 pixels apart and the last one ends with 8.
            if (parent.getChildPosition(view) != 0)
                outRect.left = space;
            outRect.right = space;
        }
    }
}
