/*
 * Shows a one-row banner carousel inside a vlayout page. The single item holds a horizontal
 * RecyclerView paged by an EasyBuyBannerAdapter. setBannerData turns a CouponInfo into
 * EasyBuyBannerBean pages: an optional image page first, then one page per tag. It also chooses
 * between a dot indicator view and an "n/total" text counter. Binding passes the page list to the
 * inner adapter. A PagerSnapHelper subclass reacts to each fling target by sending a statistics
 * event and updating the active indicator. A scroll listener stops the inner adapter's video
 * during forward scrolls. bannerInfo, bannerItems and useIndicatorView are adapter fields that the
 * inner holder class reads directly.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.popularize.bean.EasyBuyBannerBean;
import com.mivaro.mobile.snsoda.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图adapter
 */

public class EasyBuyBannerAdapter2 extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * Template for each item's layout params: full width, height wrapping the content. Each bind
     * copies it into a new instance instead of sharing this object.
     */
    private VirtualLayoutManager.LayoutParams itemLayoutParams;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces BannerViewHolder instances.
        bindBannerHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public EasyBuyBannerAdapter2(Context context) {
        this.context = context;
        itemLayoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper with zero spacing lays out the single banner row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper(0);
    }

    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        View dataView = LayoutInflater.from(context).inflate(R.layout.easy_buy_banner_item, parent, false);
        return new BannerViewHolder(dataView);
    }

    /**
     * position is always 0 here because getItemCount returns 1.
     */
    public void bindBannerHolder(BannerViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(itemLayoutParams));

        // Until setBannerData has added pages, binding stops after the layout params are set, and
        // the inner adapter keeps whatever it had.
        if (CollectionUtils.isEmpty(bannerItems)) {
            return;
        }

        holder.bannerAdapter.setBanners(bannerItems);
        // Exposes the inner adapter of the most recently bound holder to code outside this class.
        currentBannerAdapter = holder.bannerAdapter;

        // An indicator view with no children has not been populated yet, so the count is set only
        // once per holder.
        if (useIndicatorView && holder.indicatorView.getChildCount() == 0) {
            holder.indicatorView.setIndicatorCount(2);
        }

        // Text mode is chosen only when tags are non-empty, so the total is at least 1. With
        // position 0 the counter reads "1/N".
        if (!useIndicatorView) {
            holder.indicatorText.setVisibility(View.VISIBLE);
            holder.indicatorText.setText(position + 1 + "/" + bannerInfo.getTags().size());
        }
    }

    /**
     * Builds the page list with the image (if any) first and the tag URLs after it. Each call
     * clears bannerItems and rebuilds it from the given info. A null argument leaves everything
     * as it was.
     */
    public void setBannerData(CouponInfo bannerInfo) {
        if (bannerInfo == null) {
            return;
        }
        this.bannerInfo = bannerInfo;
        bannerItems.clear();

        // The image page is marked with layout type 1. Tag pages keep the bean's default layout
        // type.
        if (!TextUtils.isEmpty(bannerInfo.getImageUrl())) {
            EasyBuyBannerBean bannerBean = new EasyBuyBannerBean();
            bannerBean.setUrl(bannerInfo.getImageUrl());
            bannerBean.setLayoutType(1);
            bannerItems.add(bannerBean);
        }

        if (CollectionUtils.isNotEmpty(bannerInfo.getTags())) {
            for (String url : bannerInfo.getTags()) {
                EasyBuyBannerBean bannerBean = new EasyBuyBannerBean();
                bannerBean.setUrl(url);
                bannerItems.add(bannerBean);
            }
        }

        //判空
        if (CollectionUtils.isNotEmpty(bannerInfo.getTags()) && bannerInfo.getTags().size() == bannerItems.size()) {
            useIndicatorView = false;
        } else {
            useIndicatorView = true;
        }

        // Rebinds the one row, which pushes the rebuilt list into the inner adapter.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Exactly one row, which hosts the whole carousel.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the types 5 and 1 returned by the sibling coupon and goods adapters.
        return 0;
    }


    private List<EasyBuyBannerBean> bannerItems = new ArrayList<>();

    /**
     * True when an image page leads the list. That first page is then excluded from the "n/total"
     * counting.
     */
    public boolean useIndicatorView;

    public EasyBuyBannerAdapter currentBannerAdapter;

    /**
     * Each holder owns its inner RecyclerView, its adapter, a snap helper and a scroll listener.
     * These are created in field initializers, so they exist before the constructor attaches them.
     */
    class BannerViewHolder extends PlainViewHolder {
        RecyclerView bannerRecycler;
        TextView indicatorText;
        EasyBuyBannerAdapter bannerAdapter;
        EasyBuyBannerIndicatorView indicatorView;

        private PagerSnapHelper snapHelper = new PagerSnapHelper() {

            @Override
            @SuppressLint("SetTextI18n")
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The parent picks the page to settle on. This override only reacts to that choice
                // and returns it unchanged.
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Each snap sends one statistics event built from fixed codes plus bannerInfo's
                // subtitle, remarkSource and description.
                if (bannerInfo != null) {
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("Ar2nvHaaAa")
                            .setSupplierCode("xqsptp")
                            .setCommodityName("hua")
                            .setCouponRuleId("prd")
                            .setPriceTypeCode(bannerInfo.getSubtitle())
                            .setCouponPrice(bannerInfo.getRemarkSource())
                            .setCommodityPrice(bannerInfo.getDescription())
                            .build();
                    StatisticsUtil.trackBeanEvent(commodityDetail, false);
                }
                if (bannerInfo != null && CollectionUtils.isNotEmpty(bannerInfo.getTags())) {
                    if (useIndicatorView) {
                        // In dot mode, page 0 is the image page and hides the counter. Page k
                        // counts as tag k: with an image and 3 tags, snapping to page 2 shows
                        // "2/3". Math.min caps the number at the tag count.
                        if (position == 0) {
                            indicatorText.setVisibility(View.INVISIBLE);
                        } else {
                            indicatorText.setVisibility(View.VISIBLE);
                            int currentIndex = Math.min(position, bannerInfo.getTags().size());
                            indicatorText.setText(currentIndex + "/" + bannerInfo.getTags().size());
                        }
                    } else {
                        // With no image page, page indexes are zero-based tag indexes: snapping to
                        // page 0 of 3 shows "1/3".
                        int currentIndex = Math.min(position + 1, bannerInfo.getTags().size());
                        indicatorText.setText(currentIndex + "/" + bannerInfo.getTags().size());
                        indicatorText.setVisibility(View.VISIBLE);
                    }
                }

                // The dot indicator moves only once it has been populated in bind and dot mode is
                // active.
                if (indicatorView.getChildCount() != 0 && useIndicatorView) {
                    indicatorView.setCurrentIndicator(position);
                }
                return position;
            }
        };

        /**
         * Only forward horizontal scrolls are handled. The state callback just delegates to the
         * parent.
         */
        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView == null) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (useIndicatorView) {
                    if (dx > 0) {
                        // A first fully visible page beyond index 0 means the carousel has left
                        // its first page. The inner adapter's video, if any, is then stopped.
                        int lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (lastPosition > 0 && bannerAdapter != null && bannerAdapter.videoView != null) {
                            bannerAdapter.videoView.stopPlayback();
                        }
                    }
                }
            }
        };


        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerRecycler = itemView.findViewById(R.id.banner_recyclerview);
            indicatorText = itemView.findViewById(R.id.tv_indicator);

            bannerAdapter = new EasyBuyBannerAdapter(itemView.getContext());
            indicatorView = itemView.findViewById(R.id.easy_buy_banner_indicator_view);

            // The horizontal layout manager must be in place before the snap helper is attached.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            bannerRecycler.setLayoutManager(layoutManager);
            bannerRecycler.setAdapter(bannerAdapter);
            snapHelper.attachToRecyclerView(bannerRecycler);

            bannerRecycler.addOnScrollListener(scrollListener);
        }

    }

    /**
     * Last info passed to setBannerData. The snap callback reads its tags for the counter and its
     * fields for statistics.
     */
    private CouponInfo bannerInfo;


}
