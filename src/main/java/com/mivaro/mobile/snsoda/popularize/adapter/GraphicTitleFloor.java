package com.mivaro.mobile.snsoda.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * 商品详情：素材标题楼层, the title row above the material (graphic and video) floors; the
 * detail page's "素材" tab scrolls to it.
 */
public class GraphicTitleFloor extends BaseFloorCell<BaseBean> {
    private final int order;
    private final String title;
    private String productCode;
    private boolean showMore;
    private boolean showTitle = true;
    private boolean graphicMode;

    public GraphicTitleFloor(FloorAdapter adapter, SuningActivity activity, int order, String title) {
        super(null);
        this.floorAdapter = adapter;
        this.activity = activity;
        this.order = order;
        this.title = title;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // the title floors of a page share one view type per order, like the other header floors
        return order * 1000 + 100;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_graphic_title,
                parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        TextView titleText = (TextView) holder.findView(R.id.tv_floor_title);
        titleText.setText(title);
        titleText.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        TextView moreText = (TextView) holder.findView(R.id.tv_floor_more);
        moreText.setText(graphicMode ? R.string.commodity_more_graphic : R.string.commodity_more_video);
        moreText.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // the material page lists every material of this product
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator(activity).goToVideoAndPic(productCode);
            }
        });
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Shows the "more" entry; pages offer it when the product has more than one material.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * True when the first material is a picture post, false when it is a video.
     */
    public void setGraphicMode(boolean graphicMode) {
        this.graphicMode = graphicMode;
    }
}
