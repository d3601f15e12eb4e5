/*
 * Shows the quality choices in a vertical RecyclerView, highlighting one selected row and marking
 * VIP entries. setData hands a list of LegibilityBean to the inner adapter and redraws it, and
 * each row's name, highlight and VIP badge are bound from selectIndex. A click updates selectIndex
 * only when the entry is watchable, refreshes the list and then reports the position to the
 * ItemClickListener, so the listener also hears about rows that were not selected. refreshView
 * recolors the rows already on screen from selectIndex without rebinding them.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;

import java.util.List;

/**
 * 清晰度选择View
 */
public class LegibilityView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView rvLegibilitySelect;
    private FtListAdapter ftListAdapter;
    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted until something sets
     * it.
     */
    private int selectIndex = -1;

    /**
     * The shorter constructors chain to this one, so every construction path inflates the layout
     * and attaches the adapter.
     */
    public LegibilityView(Context context, @Nullable AttributeSet attributeSet, int testStyle) {
        super(context, attributeSet, testStyle);
        initView(context);
    }

    public LegibilityView(Context context) {
        this(context, null);
    }

    public LegibilityView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this,
                changeQuickRedirect, false, 10067, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }

        // Passing this as root attaches the inflated layout to this view and returns this view,
        // which is then searched for the list.
        View inflateRoot = LayoutInflater.from(context).inflate(R.layout.smp_layout_legibility, this);
        rvLegibilitySelect = inflateRoot.findViewById(R.id.rv_legibility_select);
        rvLegibilitySelect.setLayoutManager(new LinearLayoutManager(getContext()));

        ftListAdapter = new FtListAdapter(getContext());
        rvLegibilitySelect.setAdapter(ftListAdapter);
    }


    public void setData(List<LegibilityBean> legibilityBeanList) {
        if (PatchProxy.proxy(new Object[]{legibilityBeanList}, this,
                changeQuickRedirect, false, 10068, new Class[]{List.class}, void.class).isSupported) {
            return;
        }

        // Replaces and redraws the whole list but leaves selectIndex as it is, so the index must
        // still fit the new list.
        ftListAdapter.setDataList(legibilityBeanList);
        ftListAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the index; rows on screen change after refreshView or a rebind such as setData.
     */
    public void setSelectIndex(int index) {
        this.selectIndex = index;
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }

    /**
     * 自定义item点击事件
     */
    public interface ItemClickListener {

        void onItemClick(int position);

    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refreshView() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 10069, new Class[]{}, void.class).isSupported) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = rvLegibilitySelect.getLayoutManager();
        // Walks only the children currently attached; rows bound later take the highlight in
        // onBindViewHolder.
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layoutManager.getChildAt(i);
            FtHolder ftHolder = (FtHolder) rvLegibilitySelect.getChildViewHolder(childAt);
            // Compares adapter position, not child index, because after scrolling the first
            // attached child need not be position 0.
            int position = ftHolder.getAdapterPosition();
            if (position == selectIndex) {
                ftHolder.legibility.setTextColor(Color.parseColor("#FF8C4D"));
                ftHolder.legibility.setBackground(getResources().getDrawable(R.drawable.smp_bg_item_legibility));
            } else {
                ftHolder.legibility.setTextColor(Color.parseColor("#EDEDED"));
                ftHolder.legibility.setBackground(null);
            }
        }
    }

    private class FtListAdapter extends BaseRecyclerAdapter<LegibilityBean, FtHolder> {

        public FtListAdapter(Context context) {
            super(context);
        }

        @Override
        public FtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                    changeQuickRedirect, false, 10070, new Class[]{ViewGroup.class, int.class}, FtHolder.class);
            if (result.isSupported) {
                return (FtHolder) result.result;
            }

            // Uses the inflater inherited from BaseRecyclerAdapter; false leaves attaching the row
            // to the RecyclerView.
            View view = inflater.inflate(R.layout.smp_rv_item_legibility, parent, false);
            FtHolder ftHolder = new FtHolder(view);
            return ftHolder;
        }

        @Override
        public void onBindViewHolder(FtHolder holder, final int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this,
                    changeQuickRedirect, false, 10071, new Class[]{FtHolder.class, int.class}, void.class).isSupported) {
                return;
            }
            final LegibilityBean legibilityBean = dataList.get(position);
            holder.legibility.setText(legibilityBean.getName());

            // Same colors as refreshView, so both paths show a selected row alike.
            if (position == selectIndex) {
                holder.legibility.setTextColor(Color.parseColor("#FF8C4D"));
                holder.legibility.setBackground(getResources().getDrawable(R.drawable.smp_bg_item_legibility));
            } else {
                holder.legibility.setTextColor(Color.parseColor("#EDEDED"));
                holder.legibility.setBackground(null);
            }

            if (legibilityBean.isVip()) {
                holder.tvVip.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so names stay aligned across
                // rows.
                holder.tvVip.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this,
                            changeQuickRedirect, false, 10072, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

                    // A row that cannot be watched is not selected, but the list still refreshes
                    // and the listener is still told, leaving the caller to decide what to do.
                    if (legibilityBean.isWatch()) {
                        selectIndex = position;
                    }
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Holds the name and VIP badge views, looked up once per inflated row.
     */
    public class FtHolder extends RecyclerView.ViewHolder {
        TextView legibility;
        TextView tvVip;

        public FtHolder(View view) {
            super(view);
            legibility = view.findViewById(R.id.tv_legibility);
            tvVip = view.findViewById(R.id.tv_vip);
        }
    }

}
