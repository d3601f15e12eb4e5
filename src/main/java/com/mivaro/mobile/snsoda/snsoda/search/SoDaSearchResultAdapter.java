/*
 * Binds CouponInfo items into a load-more list, reusing PromotionAdapter's commodity card binding
 * and adding 3dp vertical margins and a share action to each card. An optional header row, item
 * type 10012, which onBindSpecial shows as the branch view, shifts adapter positions by one. For
 * that reason getDataPosition maps each holder back to its data index before the data list is
 * read. A tap on the header calls the branch listener and removes the header; a tap on a commodity
 * row opens its detail page.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.adapter2.LoadMoreAdapter;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.PromotionAdapter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.List;

public class SoDaSearchResultAdapter extends LoadMoreAdapter<CouponInfo> {
    public static ChangeQuickRedirect patchRedirect;

    private ISearchBranchClickListener branchClickListener;
    private IViewBindCallback viewBindCallback;
    private boolean hasHeader = false;
    private Activity activity;

    public SoDaSearchResultAdapter(Activity activity, List<CouponInfo> data) {
        super(data, R.layout.item_commodity_promotion);
        this.activity = activity;
        // A first page of 1 to 9 items gets the no-more footer at once. For example, 7 items set
        // it, while 10 items or an empty list leave it off.
        if (data != null && !data.isEmpty() && data.size() < 10) {
            setNoMoreFooter(true);
            notifyDataSetChanged();
        }
        setEmptyLayout(R.layout.search_result_view_empty);
    }

    /**
     * Keeps the local flag in step with the base adapter's header type, because getDataPosition
     * relies on the flag to subtract the header row.
     */
    public void setHasHeader(boolean hasHeader) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasHeader ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24798, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.hasHeader = hasHeader;
        setHeaderType(hasHeader ? 1 : -1);
        notifyDataSetChanged();
    }

    public void setBranchClickListener(ISearchBranchClickListener branchClickListener) {
        this.branchClickListener = branchClickListener;
    }

    public void setViewBindCallback(IViewBindCallback viewBindCallback) {
        this.viewBindCallback = viewBindCallback;
    }

    @Override
    public void convert(CommonViewHolder holder, CouponInfo couponInfo) {
        if (PatchProxy.proxy(new Object[]{holder, couponInfo}, this, patchRedirect, false, 24799, new Class[]{CommonViewHolder.class, CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        PromotionAdapter.CommodityViewHolder viewHolder2;

        // A new CommodityViewHolder wraps the recycled item view on each bind, and it is created
        // before the null check below.
        viewHolder2 = new PromotionAdapter.CommodityViewHolder(holder.itemView);


        if (couponInfo == null) return;

        viewHolder2.bind(activity, couponInfo, false, true);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder2.itemView.getLayoutParams();

        // 3dp is converted to pixels by screen density, about 9px at density 3.0, and applied to
        // both the top and bottom margins.
        int space = DensityUtils.dip2px(activity, 3.0f);
        params.topMargin = params.bottomMargin = space;
        viewHolder2.itemView.setLayoutParams(params);
        final int position = getDataPosition(holder);

        // Captured as finals for the share listener, so a tap uses the values from this bind.
        final String subtitle = couponInfo.getSubtitle();
        final String description = couponInfo.getDescription();

        viewHolder2.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24803, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Sharing needs both strings; if either is empty, the tap does nothing.
                if (!TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(description)) {
                    new ActivityNavigator(activity).goToMultiPicShare(activity, subtitle, description);
                }
            }
        });

        if (viewBindCallback != null) {
            // position is the data index with the header removed, while getItemCount is the base
            // adapter's total count.
            viewBindCallback.onItemBound(position, getItemCount());
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 24800, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        int itemType = holder.getItemViewType();
        int pos = getDataPosition(holder);

        // The header tap acts only when a listener is set. The header is then removed, so later
        // rows lose their offset of one.
        if (itemType == 10012) {
            if (branchClickListener != null) {
                branchClickListener.onBranchClick();

                setHasHeader(false);
                notifyDataSetChanged();
            }
        } else if (itemType == 0) {
            // pos is the data index; for example, adapter position 3 with the header present reads
            // item 2.
            String subtitle = getData().get(pos).getSubtitle();
            String description = getData().get(pos).getDescription();
            if (TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(description)) {
                return;
            }
            new ActivityNavigator(activity).goToCommodityDetailWithLogin(subtitle, description);
        }

    }

    @Override
    public void onBindSpecial(CommonViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 24801, new Class[]{CommonViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindSpecial(holder);

        View emptyWithoutRelate = holder.findView(R.id.layout_search_empty);
        View emptyWithRelate = holder.findView(R.id.search_empty_with_relate);
        View branchView = holder.findView(R.id.search_branch);
        int itemType = holder.getItemViewType();
        // Special rows share a layout that holds the two empty-state views and the branch view.
        // For type 10012 only the branch view is shown, and other special types keep what the base
        // binding set.
        if (itemType == 10012) {
            ViewUtils2.setVisibility(branchView, View.VISIBLE);
            ViewUtils2.setVisibility(emptyWithoutRelate, View.GONE);
            ViewUtils2.setVisibility(emptyWithRelate, View.GONE);
        }
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 24802, new Class[]{RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Subtracts one when a header takes row 0. For example, position 0 with a header gives -1,
        // so the header row itself has no data index.
        int offsetPos = holder.getAdapterPosition();
        if (hasHeader) {
            offsetPos -= 1;
        }
        return offsetPos;
    }

    /**
     * Notified when the header branch row is tapped.
     */
    public interface ISearchBranchClickListener {
        void onBranchClick();
    }

    public interface IViewBindCallback {

        /**
         * Receives each bound item's data position and the adapter's total item count.
         */
        void onItemBound(int position, int count);
    }

}
