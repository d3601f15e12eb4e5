/*
 * Shows third-level categories as tags styled by each bean's selected flag, and records a tracking
 * event for every bound tag and every tap. Beans come in through setItems or setItemsWithTabIndex,
 * the latter also storing the tabIndex that bindItem puts into the tracking names. bindItem styles
 * the tag through updateItemStyle, builds a CommodityDetail from tabIndex and position, and the
 * tap handler reuses that same detail before calling the listener. Nothing here changes selection;
 * the caller sets it on the beans and refreshes.
 */
package com.mivaro.mobile.snsoda.carrefour.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.carrefour.bean.Carrefour3thBean;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class Carrefour3th2Adapter extends RecyclerView.Adapter{

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<Carrefour3thBean> beans = new ArrayList<>();
    private Carrefour3th2ClickListener clickListener;
    /**
     * Stays 0 until setItemsWithTabIndex runs; setItems leaves it unchanged.
     */
    private int tabIndex = 0;

    public Carrefour3th2Adapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14394, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder2.class);
        if (result.isSupported) {
            return (ViewHolder2) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_category_3th2, parent, false);
        return new ViewHolder2(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder2 viewHolder = (ViewHolder2) holder;
        bindItem(viewHolder, position);
    }

    public void bindItem(ViewHolder2 holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14395, new Class[]{ViewHolder2.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // getItemCount is exactly beans.size(), so every bound position has a bean and there are
        // no padding rows here.
        final Carrefour3thBean bean = beans.get(position);

        updateItemStyle(bean.isSelected(), holder);
        holder.typeTv.setText(bean.getCategoryName());
        // The name is built from the tab and a 1-based position: with tabIndex 2 and position 0
        // the supplier code is "tab2" and the name "tab2tab1".
        final CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().
                setCommodityCode("An0wddaAAa")
                .setSupplierCode("tab" + tabIndex).
                        setCommodityName("tab" + tabIndex + "tab" + (position + 1)).build();
        // Sent on each bind, so a tag bound again records the event again.
        StatisticsUtil.trackBeanEvent(commodityDetail, false);
        holder.typeTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14400, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    // The tap is tracked only when a listener is set, and uses the detail built at
                    // bind time, so its tabIndex is the one current then.
                    StatisticsUtil.trackBeanClick(commodityDetail);
                    clickListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14396, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return beans.size();
    }

    private void updateItemStyle(boolean selected, ViewHolder2 holder) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), holder}, this, changeQuickRedirect, false, 14397, new Class[]{Boolean.TYPE, ViewHolder2.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both text colour and background are set in each branch, so a recycled tag never keeps
        // the other state's look.
        if (selected) {
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.color_FA2046));
            holder.typeTv.setBackground(context.getResources().getDrawable(R.drawable.tk_carre_four_3th2_selected_bg));

        } else {
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.typeTv.setBackground(context.getResources().getDrawable(R.drawable.tk_carre_four_3th2_bg));
        }
    }

    public void setClickListener(Carrefour3th2ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemsWithTabIndex(List<Carrefour3thBean> items, int tabIndex) {
        if (PatchProxy.proxy(new Object[]{items, new Integer(tabIndex)}, this, changeQuickRedirect, false, 14398, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the refresh so the rebinding that follows builds names with the new tab.
        this.tabIndex = tabIndex;
        this.beans.clear();
        if (CollectionUtils.isNotEmpty(items)) {
            this.beans.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<Carrefour3thBean> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 14399, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike setItemsWithTabIndex, this keeps the previous tabIndex for tracking names.
        this.beans.clear();
        if (CollectionUtils.isNotEmpty(items)) {
            this.beans.addAll(items);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the tag's text view, looked up once per inflated item.
     */
    class ViewHolder2 extends CommonViewHolder {
        public TextView typeTv;

        public ViewHolder2(View view) {
            super(view);
            typeTv = (TextView) view.findViewById(R.id.type_tv);
        }
    }

    public interface Carrefour3th2ClickListener {
        /**
         * Receives the tapped position and the bean bound there.
         */
        void onItemClick(int pos, Carrefour3thBean bean);
    }
}
