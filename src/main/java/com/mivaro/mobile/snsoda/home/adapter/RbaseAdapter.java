/*
 * Base for mixed goods lists on a RecyclerView. It stores BaseGoodBean entries whose layout type
 * is also the row's view type, and it binds only type-0 rows that wrap a CouponInfo, using the
 * GoodsViewHolder subclass H. addItems takes a list of CouponInfo and wraps each one in a new
 * bean, while addGood appends a ready-made bean of any layout type; clearGoods empties the list.
 * Every add or clear that changes the list calls notifyDataSetChanged, so all rows are rebound
 * with fresh positions for the click listener.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.bean.BaseGoodBean;
import com.mivaro.mobile.snsoda.home.viewholder.GoodsViewHolder;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RbaseAdapter<H extends GoodsViewHolder> extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;

    private OnItemClickListener onItemClickListener;
    /**
     * Created once and never replaced. bindItem, getCommodity and getItemViewType read it by
     * position, so positions must be in range.
     */
    private List<BaseGoodBean> goods;

    public int viewType;
    public Context context;

    public RbaseAdapter(int viewType, Context context) {
        this.viewType = viewType;
        this.goods = new ArrayList<>();
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: the holder must be a GoodsViewHolder built by the subclass, or this call
        // throws ClassCastException.
        bindItem((H) holder, position);
    }

    public void bindItem(final H holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 17708, new Class[]{GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This method leaves untouched any row whose bean is null, has another layout type, or is
        // type 0 without a commodity.
        BaseGoodBean bean = goods.get(position);
        // 只绑定普通商品布局
        if (bean != null && bean.getLayoutType() == 0) {
            final CouponInfo item = goods.get(position).getUnionCommodity();
            if (item != null) {
                holder.bindItem(item, position);
                holder.bindData(item);
                // position and item are captured at bind time. Each list change here is followed
                // by notifyDataSetChanged, which rebinds the rows so these values stay current.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 17716, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, item);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17709, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return goods.size();
    }

    /**
     * 添加数据
     */
    public void addItems(final List<CouponInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 17711, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // Each CouponInfo gets its own new bean, and the layout type is not set here. Adding 3
        // items to 2 existing goods gives 5 rows.
        for (CouponInfo item : items) {
            BaseGoodBean bean = new BaseGoodBean();
            bean.setUnionCommodity(item);
            goods.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加商品
     *
     * @param goodBean 商品
     */
    public void addGood(BaseGoodBean goodBean) {
        if (PatchProxy.proxy(new Object[]{goodBean}, this, patchRedirect, false, 17712, new Class[]{BaseGoodBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean is ignored and causes no refresh.
        if (goodBean != null) {
            goods.add(goodBean);
            notifyDataSetChanged();
        }
    }

    public CouponInfo getCommodity(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17713, new Class[]{Integer.TYPE}, CouponInfo.class);
        if (result.isSupported) {
            return (CouponInfo) result.result;
        }
        BaseGoodBean goodBean = goods.get(position);
        // Returns whatever commodity the bean holds; a bean added through addGood may hold none.
        return goodBean.getUnionCommodity();
    }

    /**
     * 清空数据
     */
    public void clearGoods() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        goods.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 17715, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The bean's layout type is the view type, so holder creation and the check against 0 in
        // bindItem use the same number.
        return goods.get(position).getLayoutType();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CouponInfo item);
    }
}
