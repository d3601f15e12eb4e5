/*
 * Renders the header floor of a list page. createViewHolder inflates the header layout and sizes
 * its background image from the parent's width. bindViewHolder then fills the image, title and
 * subtitle from a PresidentListCMSBean. The top margin and image loader come from the constructor
 * and are used only while binding. When the cell has no data yet, binding hands the cell to
 * dispatchData instead of filling any views.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

public class PresidentHeadCell extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect changeRedirect;
    private float topMargin;
    private int sortOrder;
    private ImageLoader imageLoader2;

    public PresidentHeadCell(BaseBean bean, float topMargin, int position, ImageLoader imageLoader2) {
        super(bean);
        this.sortOrder = position;
        this.topMargin = topMargin;
        this.imageLoader2 = imageLoader2;
    }

    @Override
    public int getViewType() {
        return sortOrder * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // A patch bound to changeRedirect that supports this method supplies the holder instead,
        // which skips both inflation and sizing.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 18114, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        FloorViewHolder floorViewHolder = new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_president_head_layout, parent, false));
        // 顶部背景图高度按父容器宽度等比计算
        View topIV = floorViewHolder.findView(R.id.img_top_bg);
        // Height is 0.384 of the parent's measured width: a 1080 px parent gives 414 px after the
        // int cast. A parent not yet measured reports 0, which gives a zero height.
        topIV.getLayoutParams().height = (int) ((float) parent.getMeasuredWidth() * 0.384);
        return floorViewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 18115, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes any non-null data is a PresidentListCMSBean; any other BaseBean type
        // throws ClassCastException here.
        PresidentListCMSBean cmsBean = (PresidentListCMSBean) data;
        if (cmsBean == null) {
            dispatchData(this);
        } else {
            final ImageView topIV = (ImageView) holder.findView(R.id.img_top_bg);
            final TextView title = (TextView) holder.findView(R.id.tv_president_title);
            final TextView subTitle = (TextView) holder.findView(R.id.tv_president_sub_title);
            String imgUrl = cmsBean.getTopBgImg();
            imageLoader2.loadImage(imgUrl, topIV);
            title.setText(cmsBean.getTitle());
            subTitle.setText(cmsBean.getSubTitle());
            if(title.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
                // topMargin is truncated to whole pixels (24.7 becomes 24) and replaces all four
                // title margins, so left, right and bottom become zero.
                layoutParams.setMargins(0, (int)topMargin, 0,0);
            }

        }
    }

    @Override
    public void getItemView() {

    }
}
