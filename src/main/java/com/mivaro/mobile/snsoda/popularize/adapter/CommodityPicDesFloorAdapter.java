/*
 * Builds a commodity-detail floor that shows a titled block of description images in a nested list
 * the user can collapse and expand. createViewHolder inflates the layout, wraps it in a
 * PicDesViewHolder and gives the inner list an image adapter built from the cell's data.
 * bindViewHolder then makes the title row toggle the image list and its arrow icon. If data is not
 * a CommodityPicDesBean, bindViewHolder passes the cell to dispatchData instead.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityPicDesBean;

/**
 * 商品详情：图文描述楼层
 */
public class CommodityPicDesFloorAdapter extends BaseFloorCell<BaseBean> {


    /**
     * Shared by every instance. Each method passes it to PatchProxy.proxy, and when the result
     * isSupported, that result is used instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 入口顺序
    private int order;

    protected CommodityPicDesFloorAdapter() {
        super(null);
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // Same formula as the empty floor: order 2 gives view type 2000.
        return order * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int layoutResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(layoutResId)}, this, changeQuickRedirect, false, 21841, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }

        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_detail_commidity_dec_info, parent, false);
        PicDesViewHolder holder = new PicDesViewHolder(v);
        // The cast is unchecked, so data must already hold the bean when the holder is created.
        // The image list set here stays with this holder, because bindViewHolder never replaces
        // the adapter.
        CommodityPicDesBean goodBean = (CommodityPicDesBean) data;
        holder.picAdapter = new DescInfoPicAdapter(activity, goodBean.getImageUrls());
        holder.picRecycler.setAdapter(holder.picAdapter);

        return holder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 21842, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The instanceof test alone already excludes null. The listener is set again on every bind
        // and replaces the previous one.
        if (data != null && data instanceof CommodityPicDesBean) {
            PicDesViewHolder holder = (PicDesViewHolder) viewHolder;
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21843, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each tap flips the image list between VISIBLE and GONE and swaps the arrow
                    // to match: down while open, right while collapsed.
                    if (holder.picRecycler.getVisibility() == View.VISIBLE) {
                        holder.picRecycler.setVisibility(View.GONE);
                        holder.arrowIcon.setImageResource(R.drawable.arrow_right);
                    } else {
                        holder.picRecycler.setVisibility(View.VISIBLE);
                        holder.arrowIcon.setImageResource(R.drawable.arrow_down);
                    }
                }
            });

        } else {
            dispatchData(this);
        }
    }


    public class PicDesViewHolder extends FloorViewHolder {
        private DescInfoPicAdapter picAdapter;
        private RecyclerView picRecycler;
        private RelativeLayout titleLayout;
        private ImageView arrowIcon;

        public PicDesViewHolder(View itemView) {
            super(itemView);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.commodity_recycle_pic);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_head_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow_right);

            // Returning false stops this inner list from scrolling vertically on its own. The
            // manager needs the enclosing cell's activity, which is why this holder is an inner,
            // non-static class.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView自己滑动
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(layoutManager);
        }
    }

}
