package com.mivaro.mobile.snsoda.popularize.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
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
        ((TextView) holder.findView(R.id.tv_floor_title)).setText(title);
    }
}
