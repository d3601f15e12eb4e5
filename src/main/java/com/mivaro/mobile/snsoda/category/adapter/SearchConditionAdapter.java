/*
 * Presents search service conditions as toggle buttons whose behaviour depends on selectMode. With
 * "0", a tap that selects an item also clears the previously selected one. With any other value,
 * including null, items toggle independently. Each tap reports the item's name and new state to
 * ISearchConditionClick, convert colours and marks rows from the select flag, and getEmptyCount
 * clears all flags and redraws the list.
 */
package com.mivaro.mobile.snsoda.category.adapter;

import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.category.bean.SSearvice;

import java.util.ArrayList;

public class SearchConditionAdapter extends BaseRecyclerAdapter<SSearvice> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ISearchConditionClick clickListener;
    /**
     * Compared with TextUtils.equals, so leaving it null simply gives the independent-toggle
     * behaviour.
     */
    private String selectMode;

    public SearchConditionAdapter(ArrayList<SSearvice> searchServices) {
        super(searchServices,R.layout.item_search_condition);
    }

    public void setSelectMode(String selectMode) {
        this.selectMode = selectMode;
    }

    public void setSearchConditionClick(ISearchConditionClick clickListener) {
        this.clickListener = clickListener;
    }

    private void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList<SSearvice> mData = (ArrayList<SSearvice>) getData();
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (SSearvice item : mData) {
            if (item.isSelect()) {
                item.setSelect(false);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 14615, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        final int position = holder.getAdapterPosition();
        SSearvice selected = (SSearvice) getData().get(position);
        SSearvice oldSelected = null;
        // mode "0": selecting one item deselects the previously selected one
        if (TextUtils.equals("0", selectMode)) {
            // The old selection is looked up before the toggle. If the tapped item is itself that
            // selection, it is returned here, and the check below skips clearing it because the
            // toggle has just unselected it.
            oldSelected = findSelected();
        }
        selected.setSelect(!selected.isSelect());
        // In mode "0" with A selected, tapping B selects B, clears A and refreshes all rows, since
        // only A's object and not its position is known. Tapping A instead unselects it, leaving
        // nothing selected, and rebinds just A's row.
        if (TextUtils.equals("0", selectMode) && selected.isSelect() && oldSelected != null) {
            oldSelected.setSelect(false);
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
        if (clickListener != null) {
            clickListener.onConditionClick(selected.getName(), selected.isSelect());
        }
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    private SSearvice findSelected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14616, new Class[0], SSearvice.class);
        if (result.isSupported) {
            return (SSearvice) result.result;
        }
        ArrayList<SSearvice> mData = (ArrayList<SSearvice>) getData();
        SSearvice selected = null;
        for (SSearvice item : mData) {
            if (item.isSelect()) {
                selected = item;
                break;
            }
        }
        return selected;
    }

    @Override
    public void convert(CommonViewHolder holder, SSearvice data) {
        if (PatchProxy.proxy(new Object[]{holder, data}, this, changeQuickRedirect, false, 14617, new Class[]{CommonViewHolder.class, SSearvice.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView nameText = (TextView) holder.itemView.findViewById(R.id.tv_item_search_condition);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
        // The top margin is reapplied on every bind from the 12dp dimension resource.
        layoutParams.topMargin = holder.getContext().getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        nameText.setLayoutParams(layoutParams);
        nameText.setText(data.getName());
        nameText.setTextColor(data.isSelect() ? ActivityCompat.getColor(holder.getContext(), R.color.color_fa163d) : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
        // Text colour and selected state both follow the flag on every bind, so a recycled row
        // takes the current item's look.
        nameText.setSelected(data.isSelect());
    }

    public interface ISearchConditionClick {
        void onConditionClick(String conditionName, boolean isSelect);
    }

    /**
     * Returns nothing; it clears every selection without telling the listener and redraws all
     * rows.
     */
    public void getEmptyCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        clearSelection();
        notifyDataSetChanged();
    }
}
