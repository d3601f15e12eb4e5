/*
 * Shows a list of chosen goods in a RecyclerView, each row with a product image, a not-on-sale
 * marker and a delete icon. Callers fill it through setGoods, which replaces the contents and
 * refreshes every row. RecyclerView's create and bind calls are forwarded to createItemHolder and
 * bindItem. A tap on a row's delete icon passes that row's position and bean to the
 * SelectDeleteListener and records a tracking event, but the adapter never removes the item
 * itself, so the listener has to change the list.
 */
package com.mivaro.mobile.snsoda.suxiaopu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.suxiaopu.holder.SelectGoodsViewHolder;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Created empty in the constructor and never replaced; setGoods copies into it, and getGoods
     * hands out this same list, so a caller that edits it directly must notify the adapter itself.
     */
    private List<FloorItemGoodBean> goodsList;
    /**
     * May be null; the delete click checks it before calling, and skips the tracking event when it
     * is null.
     */
    public SelectDeleteListener deleteListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((SelectGoodsViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public SelectGoodsAdapter(Context context, SelectDeleteListener selectDeleteListener) {
        this.goodsList = new ArrayList();
        this.context = context;
        this.deleteListener = selectDeleteListener;
    }

    public SelectGoodsViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        // When a Robust hot-fix patch handles this method, PatchProxy reports isSupported and the
        // patch's result is returned instead of running the body; every method guarded this way
        // follows the same pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, 24878, new Class[]{ViewGroup.class, Integer.TYPE}, SelectGoodsViewHolder.class);
        if (proxy.isSupported) {
            return (SelectGoodsViewHolder) proxy.result;
        }
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving RecyclerView to attach it.
        return new SelectGoodsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_select_goods, viewGroup, false));
    }

    public void bindItem(SelectGoodsViewHolder selectGoodsViewHolder, final int i) {
        // Acts as a flag: 1 hides the sold marker and 0 shows it; it starts at 1 and only the
        // checks below clear it.
        int onSale = 1;
        if (PatchProxy.proxy(new Object[]{selectGoodsViewHolder, new Integer(i)}, this, patchRedirect, false, 24879, new Class[]{SelectGoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final FloorItemGoodBean floorItemGoodBean = this.goodsList.get(i);
        // An explicit commodity URL wins; otherwise a URL is built from the commodity code,
        // supplier code, image version and the fixed arguments 1 and 200.
        String buildImgMoreURI = !TextUtils.isEmpty(floorItemGoodBean.getCmmdtyUrl()) ? floorItemGoodBean.getCmmdtyUrl() : ImageUrlBuilder.buildImgMoreURI(floorItemGoodBean.getCommodityCode(), floorItemGoodBean.getSupplierCode(), 1, 200, floorItemGoodBean.getImgVersion());
        Meteor.with(this.context).loadImage(buildImgMoreURI, selectGoodsViewHolder.productImage);
        // An item stays on sale only if local sales is set and the union flag is empty or parses
        // as true. Local sales with union "false" gives 0, with "" it stays 1, and without local
        // sales it is 0 whatever the union flag says. Boolean.valueOf is true only for "true" in
        // any case, so a value like "yes" also gives 0.
        if (floorItemGoodBean.getIsLocalSales()) {
            if (!TextUtils.isEmpty(floorItemGoodBean.isUnionCommodity()) && !Boolean.valueOf(floorItemGoodBean.isUnionCommodity()).booleanValue()) {
                onSale = 0;
            }
        } else {
            onSale = 0;
        }
        // Both branches set visibility because holders are reused and may carry the previous row's
        // state.
        if (onSale != 0) {
            selectGoodsViewHolder.soldIcon.setVisibility(View.GONE);
        } else {
            selectGoodsViewHolder.soldIcon.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, capturing the position and bean of this bind.
        selectGoodsViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24883, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (SelectGoodsAdapter.this.deleteListener != null) {
                    SelectGoodsAdapter.this.deleteListener.onDelete(i, floorItemGoodBean);
                    StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJ8cnKAAAa").setSupplierCode("gongneng").setCommodityName("shanchu").build(), true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24880, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Gives the same value as size(), 0 for an empty list.
        return !this.goodsList.isEmpty() ? this.goodsList.size() : 0;
    }

    public void setGoods(List<FloorItemGoodBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 24881, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first and then copying keeps later edits to the caller's list away from the
        // adapter. Passing the list returned by getGoods clears it before the copy, so the adapter
        // ends up empty.
        this.goodsList.clear();
        this.goodsList.addAll(list);
        notifyDataSetChanged();
    }

    public List<FloorItemGoodBean> getGoods() {
        return this.goodsList;
    }

    /**
     * Receives the tapped row's bind-time position and bean.
     */
    public interface SelectDeleteListener {
        void onDelete(int i, FloorItemGoodBean floorItemGoodBean);
    }
}
