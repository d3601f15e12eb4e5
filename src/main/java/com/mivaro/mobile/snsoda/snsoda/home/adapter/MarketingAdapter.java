/*
 * Fills one vlayout block with a horizontally scrolling row of products, whose items and coupons
 * are handled by a single MarketingAdapter3. setData and addCoupons forward products and coupon
 * details to it, and both onReset and each bind of the outer row ask it to redraw.
 * SpacingDecoration puts a fixed gap to the left of the items in that row.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.snsoda.home.model.ProductViewModel;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.List;

public class MarketingAdapter extends BaseVLayoutAdapter<MarketingAdapter.MarketingViewHolder> {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in the constructor and attached to each row that gets created, so data given before
     * the row exists is shown once the row is inflated.
     */
    private MarketingAdapter3 marketingAdapter;

    public MarketingAdapter(Context context, int viewType) {
        super(context, viewType);
        marketingAdapter = new MarketingAdapter3(context);
    }

    public void setData(List<ProductViewModel> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 23981, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        marketingAdapter.setItems(data);
    }

    public void addCoupons(List<CouponDetail> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 23982, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // This method requests no redraw itself. Coupon handling is passed on whole to
        // bindCoupons.
        marketingAdapter.bindCoupons(data);
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        marketingAdapter.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23984, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        int space = DensityUtils.dip2px(context, 6);
        layoutHelper.setMarginTop(space);
        return layoutHelper;
    }

    @Override
    public MarketingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, patchRedirect, false, 23985, new Class[]{ViewGroup.class, Integer.TYPE}, MarketingViewHolder.class);
        if (result.isSupported) {
            return (MarketingViewHolder) result.result;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_home_marketing, parent, false);
        final MarketingViewHolder viewHolder = new MarketingViewHolder(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.list.setLayoutManager(layoutManager);

        // The gap between neighbouring products is 6.5 dp, e.g. 13 px at density 2.
        int px = DensityUtils.dip2px(context, 6.5f);
        SpacingDecoration spacingDecoration = new SpacingDecoration(px);
        viewHolder.list.addItemDecoration(spacingDecoration);
        viewHolder.list.setAdapter(marketingAdapter);
        // Nested scrolling is disabled, so the inner list does not dispatch nested scroll events
        // to its parents.
        viewHolder.list.setNestedScrollingEnabled(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MarketingViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23986, new Class[]{MarketingViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The holder is already wired to the inner adapter, so rebinding the outer row only
        // redraws the inner list.
        marketingAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class MarketingViewHolder extends RecyclerView.ViewHolder {

        RecyclerView list;

        MarketingViewHolder(View itemView) {
            super(itemView);
            list = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }

    /**
     * 商品项的间距
     */
    static class SpacingDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect patchRedirect;
        /**
         * Left offset in pixels applied to each item except the first attached child.
         */
        final int spacing;

        SpacingDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 23987, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);
            // super sets every side to zero first. parent.getChildAt(0) is whichever view is first
            // among those currently attached; that view keeps a zero left offset, and every other
            // view gets spacing on its left only.
            if (view != parent.getChildAt(0)) {
                outRect.left = spacing;
            }
        }
    }
}
