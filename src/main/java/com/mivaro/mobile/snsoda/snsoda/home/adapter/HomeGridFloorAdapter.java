/*
 * Presents a single floor view in a vlayout block that hosts a nested RecyclerView laid out as a
 * two-column grid. A FloorSelectAdapter created in the constructor supplies the grid's items.
 * setFloorDataWithStyle replaces its items and setFloorItems passes them to addItems; both record
 * a mode that decides, at bind time, whether the floor title is shown. GridSpaceItemDecoration
 * splits the horizontal spacing between the two columns and puts vertical spacing above every row
 * after the first.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.List;

/**
 * Extends the raw BaseVLayoutAdapter type, so holders are cast to FloorViewHolder by hand.
 */
public class HomeGridFloorAdapter extends BaseVLayoutAdapter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Delegates to bindFloorViewHolder, which is where the patch check happens.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFloorViewHolder((FloorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFloorViewHolder(parent, viewType);
    }

    /**
     * One instance is created per adapter and attached to every floor holder it creates, so data
     * setters reach the grid without rebinding the outer view.
     */
    private FloorSelectAdapter gridAdapter;

    /**
     * Defaults to 1, which shows the title until a setter passes another mode.
     */
    private int floorMode = 1;

    public HomeGridFloorAdapter(Context context, int source) {
        super(context, source);
        gridAdapter = new FloorSelectAdapter(context, source);
    }

    /**
     * style is not read; only mode is stored, and the list goes to setItems.
     */
    public void setFloorDataWithStyle(List<CouponInfo> floorList, int style, int mode) {
        if (PatchProxy.proxy(new Object[]{floorList, new Integer(style), new Integer(mode)}, this, patchRedirect, false, 23948, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        floorMode = mode;
        gridAdapter.setItems(floorList);
    }

    /**
     * Same as setFloorDataWithStyle, except the list goes to addItems.
     */
    public void setFloorItems(List<CouponInfo> floorList, int mode) {
        if (PatchProxy.proxy(new Object[]{floorList, new Integer(mode)}, this, patchRedirect, false, 23949, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        floorMode = mode;
        gridAdapter.addItems(floorList);
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23950, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Refreshes only the inner grid; the outer floor view is not rebound, so a new floorMode
        // waits for the next bind.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23951, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }

        // Holds the single floor item, with the same 6dp top margin CommoditySelectAdapter uses.
        com.alibaba.android.vlayout.layout.SingleLayoutHelper helper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        helper.setMarginTop(DensityUtils.dip2px(context, 6f));

        return helper;
    }

    @Override
    public int getItemCount() {

        // Exactly one floor view, whatever the grid holds.
        return 1;
    }

    public FloorViewHolder createFloorViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 23952, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against parent without attaching keeps the root's layout_ attributes.
        View v = inflater.inflate(R.layout.layout_home_wntj_parent, parent, false);

        FloorViewHolder holder = new FloorViewHolder(v);
        // Two columns, matching the spanCount of 2 given to the decoration.
        GridLayoutManager ggm = new GridLayoutManager(context, 2);

        holder.recyclerView.setLayoutManager(ggm);
        holder.recyclerView.setAdapter(gridAdapter);
        // 16 and 24 are passed as raw pixels, with no dip2px conversion.
        holder.recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 16, 24));
        return holder;
    }

    /**
     * Only toggles the title; the grid's content comes from gridAdapter.
     */
    public void bindFloorViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 23953, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // 模式 1 显示楼层标题
        if (floorMode == 1) {
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the floor title container and the nested grid list.
     */
    static class FloorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleLayout;
        RecyclerView recyclerView;

        FloorViewHolder(View itemView) {
            super(itemView);

            titleLayout = (RelativeLayout) itemView.findViewById(R.id.home_floor_wntj_title_lay);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }

    /**
     * Inner class, so each instance holds a reference to the enclosing adapter.
     */
    public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect patchRedirect;

        private final String tag = "GridSpaceItemDecoration";
        private int spanCount;
        //每个item间的垂直距离
        private int verticalSpacing;
        //每个item间的水平距离
        private int horizontalSpacing;

        public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing) {
            this.spanCount = spanCount;
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 23954, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            // Despite its name, this holds the child's adapter position.
            int itemCount = parent.getChildAdapterPosition(view);
            int columnPosition = itemCount % spanCount;

            //这个等式推导过程，可以自己拿笔画图写等式推导，该处就不写图了
            outRect.left = horizontalSpacing * columnPosition / spanCount;
            // With spanCount 2 and horizontalSpacing 24, column 0 gets left 0 and right 24 - 24/2
            // = 12, and column 1 gets left 12 and right 24 - 48/2 = 0. Each inner gap totals 24
            // and the outer edges get 0; integer division truncates.
            outRect.right = horizontalSpacing - (columnPosition + 1) * horizontalSpacing / spanCount;
            // Positions 0 to spanCount - 1 form the first row and get no top offset; every later
            // row gets verticalSpacing above it.
            if (itemCount >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
