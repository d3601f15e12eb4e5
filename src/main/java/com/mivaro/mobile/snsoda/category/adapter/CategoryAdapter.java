/*
 * Drives a single-choice category list. convert paints each row from its Category's selected flag.
 * onItemClick moves that flag from the row at selectedPosition to the tapped row, rebinds both
 * rows and reports the new position to an optional OnCategorySelectListener. Taps on positions
 * below 20 also send the category's burying point to StatisticsTools.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.bean.Category;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the row treated as selected. It starts at 0, so on the first tap row 0 is the one
     * that gets cleared.
     */
    private int selectedPosition;
    private OnCategorySelectListener listener;

    public CategoryAdapter(List<Category> beans) {
        super(beans, R.layout.item_search_category);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }


    @Override
    public void convert(CommonViewHolder holder, Category mData) {
        // When PatchProxy handles the call through changeQuickRedirect, the body below is skipped;
        // the same guard opens every proxied method in these adapters.
        if(PatchProxy.proxy(new Object[]{holder, mData}, this, changeQuickRedirect, false, 14587, new Class[]{CommonViewHolder.class, Category.class}, Void.TYPE).isSupported){
            return;
        }
        TextView tvLable = (TextView) holder.findView(R.id.tv_search_item_category);
        ImageView iv_lable_bottom = (ImageView) holder.findView(R.id.iv_search_item_category);
        RelativeLayout rlParent = (RelativeLayout) holder.findView(R.id.rl_search_item_category);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout whether or not the
        // row is selected.
        iv_lable_bottom.setVisibility(mData.isSelected() ? View.VISIBLE : View.INVISIBLE);
        tvLable.setText(mData.getCategory());
        tvLable.setTextColor(mData.isSelected() ? ActivityCompat.getColor(holder.getContext(), R.color.color_ff4c42) : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
        rlParent.setBackgroundColor(mData.isSelected() ? ActivityCompat.getColor(holder.getContext(), R.color.color_ffffff) : ActivityCompat.getColor(holder.getContext(), android.R.color.transparent));
    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if(PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 14588, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported){
            return;
        }
        Category current = (Category) getData().get(holder.getAdapterPosition());

        if (holder.getAdapterPosition() < 20) {
            StatisticsTools.setClickEvent(current.getBuryingPoint());
        }
        // Tapping the row already at selectedPosition changes nothing. With row 0 selected,
        // tapping row 3 selects row 3, clears row 0, rebinds rows 0 and 3, calls the listener with
        // 3 and then stores 3.
        if (selectedPosition != holder.getAdapterPosition()) {
            current.setSelected(!current.isSelected());
            Category last = (Category) getData().get(selectedPosition);
            last.setSelected(false);
            notifyItemChanged(selectedPosition);
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                listener.onCategorySelect(holder.getAdapterPosition());
            }
        }
        selectedPosition = holder.getAdapterPosition();

    }

    public interface OnCategorySelectListener {
        void onCategorySelect(int categoryPosition);
    }
}
