/*
 * Shows a vertical list of second-level categories and keeps the rows next to the selected one
 * visually joined to it. setItems replaces the bean list, getItemCount reports two extra blank
 * rows after the beans, and bindItem draws either a bean row or a blank row. selectItem marks one
 * bean selected and stores a corner style in its neighbours, which bindItem turns into backgrounds
 * on the next refresh. Row taps go to the listener given to setClickListener, and isFirstCategory
 * and isFirstItemSelected test the first bean's code against "001".
 */
package com.mivaro.mobile.snsoda.carrefour.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.mivaro.mobile.snsoda.carrefour.bean.Carrefour2thBean;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 俩级分类适配器
 */

public class Carrefour2thAdapter extends RecyclerView.Adapter {

    /**
     * Each method that checks this field hands its arguments to PatchProxy.proxy first; when the
     * result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * The adapter owns this list: setItems clears and refills it, and selectItem changes the
     * selected and corner fields of the beans inside it.
     */
    private List<Carrefour2thBean> beans = new ArrayList<>();
    private Carrefour2thClickListener clickListener;

    public Carrefour2thAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, so the blank padding rows use the bean-row layout
        // too.
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14384, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder2.class);
        if (result.isSupported) {
            return (ViewHolder2) result.result;
        }
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_category_2th, parent, false);
        return new ViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from
        // createItemViewHolder.
        ViewHolder2 viewHolder = (ViewHolder2) holder;
        bindItem(viewHolder, position);
    }

    public void bindItem(ViewHolder2 holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14385, new Class[]{ViewHolder2.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // the last two positions are blank padding items
        if (position < getItemCount() - 2) {
            // Only positions below beans.size() reach here: with 4 beans getItemCount is 6, so
            // positions 0 to 3 are bean rows and 4 and 5 take the blank branch.
            final Carrefour2thBean bean = beans.get(position);
            // A null entry returns before any view is touched.
            if (bean == null) {
                return;
            }
            holder.typeTv.setText(bean.getName());
            holder.typeTv.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14393, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (clickListener != null) {
                        // The position and bean reported are the ones captured when this row was
                        // bound.
                        clickListener.onItemClick(position, bean);
                    }
                }
            });

            // The event is sent on every bind of position 0 while that bean's code is "001", not
            // once per list.
            if (position == 0 && "001".equals(bean.getCode())) {
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("An0wddaAAa").setSupplierCode("tab0").setCommodityName("tab0tab0").build();
                StatisticsUtil.trackBeanEvent(commodityDetail, false);
            }

            // bgRadius comes from selectItem: 0 is the flat grey of ordinary rows, 1 the row just
            // above the selection and 2 the row just below it; any other value leaves the
            // background as it was.
            if (bean.getBgRadius() == 0) {
                holder.itemLayoutRadius.setBackgroundColor(context.getResources().getColor(R.color.color_F7F7F7));
            } else if (bean.getBgRadius() == 1) {
                holder.itemLayoutRadius.setBackground(context.getResources().getDrawable(R.drawable.carre_four_2th_right_bottom_bg));
            } else if (bean.getBgRadius() == 2) {
                holder.itemLayoutRadius.setBackground(context.getResources().getDrawable(R.drawable.carre_four_2th_right_top_bg));
            }
            // For the selected row the white backgrounds set here replace the corner background
            // chosen above, and the divider is shown.
            if (bean.isSelected()) {
                holder.typeTv.setGravity(Gravity.CENTER);
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.itemLayoutRadius.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.typeTv.setTextColor(context.getResources().getColor(R.color.black));
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                // Unselected rows hide the divider and use grey text.
                holder.dividerView.setVisibility(View.INVISIBLE);
                holder.typeTv.setGravity(Gravity.CENTER);
                holder.typeTv.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

        } else {
            // Blank rows clear the text and the click listener so a recycled bean row keeps
            // neither its label nor its tap action.
            holder.typeTv.setText("");
            holder.typeTv.setOnClickListener(null);
            holder.itemLayoutRadius.setBackgroundColor(context.getResources().getColor(R.color.color_F7F7F7));
            holder.dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public void setClickListener(Carrefour2thClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the four views of one row, looked up once when the row is inflated.
     */
    class ViewHolder2 extends CommonViewHolder {
        public TextView typeTv;
        public View dividerView;
        public RelativeLayout itemLayout, itemLayoutRadius;


        public ViewHolder2(View view) {
            super(view);
            typeTv = (TextView) view.findViewById(R.id.type_tv);
            dividerView = view.findViewById(R.id.view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            itemLayoutRadius = (RelativeLayout) view.findViewById(R.id.item_layout_radius);
        }
    }

    public interface Carrefour2thClickListener {
        /**
         * Receives the tapped position and the bean bound there.
         */
        void onItemClick(int pos, Carrefour2thBean bean);
    }

    public boolean isFirstCategory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14388, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only for a non-empty list whose first bean has code "001"; unlike
        // isFirstItemSelected, selection is not checked.
        return CollectionUtils.isNotEmpty(beans) && "001".equals(beans.get(0).getCode());
    }

    public void selectItem(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 14389, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list returns without a refresh.
        if (CollectionUtils.isEmpty((Collection) beans)) {
            return;
        }
        // With 5 beans and pos 2, bean 2 is selected, bean 1 gets radius 1, bean 3 gets radius 2,
        // and beans 0 and 4 get 0; with pos -1 no bean is selected but bean 0 still gets radius 2.
        for (int i = 0; i < beans.size(); i++) {
            Carrefour2thBean carrefour2thBean = beans.get(i);
            if (pos == i) {
                carrefour2thBean.setSelected(true);
            } else {
                carrefour2thBean.setSelected(false);
            }

            if (pos - 1 == i) {
                carrefour2thBean.setBgRadius(1);
            } else if (pos + 1 == i) {
                carrefour2thBean.setBgRadius(2);
            } else {
                carrefour2thBean.setBgRadius(0);
            }

        }
        // A full refresh is used because every bean's selected and corner fields may have changed.
        notifyDataSetChanged();
    }

    public boolean isFirstItemSelected() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14390, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (CollectionUtils.isNotEmpty(beans)) {
            Carrefour2thBean bean = beans.get(0);
            // Needs both the selected flag and code "001" on the first bean.
            if (bean.isSelected() && "001".equals(bean.getCode())) {
                return true;
            }
        }
        return false;
    }


    public void setItems(List<Carrefour2thBean> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 14391, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty items list leaves the list empty, and getItemCount then drops the
        // padding rows too.
        this.beans.clear();
        if (CollectionUtils.isNotEmpty(items)) {
            this.beans.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14392, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // An empty list gives 0 rather than 2, so no blank rows are shown on their own.
        if (beans.size() < 1) {
            return 0;
        }
        // Two blank rows follow the beans, e.g. 5 beans give 7 rows.
        return beans.size() + 2;
    }

}
