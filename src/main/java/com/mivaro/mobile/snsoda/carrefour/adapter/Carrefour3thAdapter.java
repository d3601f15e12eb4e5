/*
 * Shows third-level categories as a list of labels with one selected entry, and records a tracking
 * event for every bound label and every tap. setItemsWithTabIndex fills the list and stores the
 * tabIndex used in the tracking names; bindItem colours each label by its selected flag, sets its
 * left margin and attaches the tap handler. selectItem moves the selected flag to one bean and
 * getSelectedCategoryCode reads its code back. The tap listener receives the whole bean list
 * rather than a single bean.
 */
package com.mivaro.mobile.snsoda.carrefour.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.carrefour.bean.Carrefour3thBean;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级分类适配器
 */

public class Carrefour3thAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<Carrefour3thBean> beans = new ArrayList<>();
    private Carrefour3thClickListener clickListener;
    /**
     * Used only in tracking names; 0 until setItemsWithTabIndex runs.
     */
    private int tabIndex = 0;

    public Carrefour3thAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14401, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder2.class);
        if (result.isSupported) {
            return (ViewHolder2) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_category_3th, parent, false);
        return new ViewHolder2(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder2 viewHolder = (ViewHolder2) holder;
        bindItem(viewHolder, position);
    }

    public void bindItem(ViewHolder2 holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14402, new Class[]{ViewHolder2.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // getItemCount is beans.size(), so every bound position has a bean.
        final Carrefour3thBean bean = beans.get(position);
        updateItemColor(bean.isSelected(), holder);
        holder.typeTv.setText(bean.getCategoryName());
        // The cast needs the label's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.typeTv.getLayoutParams();
        // The first label sits flush left and each later one is 28dp from its neighbour, converted
        // to pixels for the screen density.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtils.dip2px(context, 0.0F);
        } else {
            layoutParams.leftMargin = DensityUtils.dip2px(context, 28.0F);
        }


        // Reapplying the params makes the view lay out again; setting the margin in both branches
        // gives recycled labels the right spacing.
        holder.typeTv.setLayoutParams(layoutParams);
        // With tabIndex 1 and position 2 the supplier code is "tab1" and the name "tab1tab3".
        final CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().
                setCommodityCode("An0wddaAAa")
                .setSupplierCode("tab" + tabIndex).
                        setCommodityName("tab" + tabIndex + "tab" + (position + 1)).build();
        StatisticsUtil.trackBeanEvent(commodityDetail, false);
        holder.typeTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14410, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    // The listener gets this adapter's own list, the same beans that selectItem
                    // changes.
                    clickListener.onItemClick(position, beans);
                }
            }
        });
    }

    /**
     * Only the text colour shows selection in this adapter; the background is not touched.
     */
    private void updateItemColor(boolean selected, ViewHolder2 holder) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), holder}, this, changeQuickRedirect, false, 14403, new Class[]{Boolean.TYPE, ViewHolder2.class}, Void.TYPE).isSupported) {
            return;
        }

        if (selected) {
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.color_FA2046));

        } else {
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
    }

    public void selectItem(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 14404, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every flag is cleared first so only one bean stays selected; a pos outside 0..size-1
        // makes beans.get throw after the flags are already cleared.
        for (Carrefour3thBean carrefour3thBean : beans) {
            carrefour3thBean.setSelected(false);
        }
        Carrefour3thBean bean = beans.get(pos);
        bean.setSelected(true);
        notifyDataSetChanged();
    }

    public String getSelectedCategoryCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14406, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // When no bean is selected, including an empty list, a single space is returned; otherwise
        // the first selected bean's code.
        String cateCode = " ";
        for (Carrefour3thBean carrefour3thBean : beans) {
            if (carrefour3thBean.isSelected()) {
                cateCode = carrefour3thBean.getCategoryCode();
                break;
            }
        }
        return cateCode;
    }

    public void setClickListener(Carrefour3thClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14407, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return beans.size();
    }

    public void setItemsWithTabIndex(List<Carrefour3thBean> items, int tabIndex) {
        if (PatchProxy.proxy(new Object[]{items, new Integer(tabIndex)}, this, changeQuickRedirect, false, 14408, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the refresh so the rebinding that follows uses the new tab in tracking
        // names.
        this.tabIndex = tabIndex;
        this.beans.clear();
        // A null or empty items list leaves the adapter empty.
        if (CollectionUtils.isNotEmpty(items)) {
            this.beans.addAll(items);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the label's text view, looked up once per inflated item.
     */
    class ViewHolder2 extends CommonViewHolder {
        public TextView typeTv;

        public ViewHolder2(View view) {
            super(view);
            typeTv = (TextView) view.findViewById(R.id.type_tv);
        }
    }

    public interface Carrefour3thClickListener {
        /**
         * Receives the tapped position and the adapter's full bean list.
         */
        void onItemClick(int pos, List<Carrefour3thBean> bean);
    }
}
