/*
 * Shows a floor's title banner, a single image. createViewHolder inflates a fixed layout with no
 * parent. bindViewHolder reads the item list of the cell's FloorBean, records an exposure event
 * and loads the first item's image URL into the title ImageView. Binding needs data to be a
 * FloorBean: any other BaseBean makes the cast throw a ClassCastException.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;
import java.util.regex.Pattern;

public class FloorTitleCell2 extends BaseFloorCell<BaseBean> {

    private int floorIndex;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloorTitleCell2(Activity activity, BaseBean data, int position) {
        super(data);
        this.activity = activity;
        this.floorIndex = position;
    }

    @Override
    public int getViewType() {
        // Each floor gets its own view type, the floor index times 1000; for example, floor 3
        // gives 3000. HomeProductCell3 uses the same formula.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When a patch is registered in changeQuickRedirect and supports this method, its result
        // replaces the normal inflation.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17994, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_commdities_title_testb, null));
    }

    @Override
    public void getItemView() {
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17995, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast needs data to be a FloorBean; a null item list skips the whole bind.
        List<FloorItemBean> beanList = ((FloorBean) data).getFloorBeen();
        // An empty or null list leaves the holder untouched and records no exposure.
        if (beanList != null && !beanList.isEmpty()) {
            StatisticsUtil.trackExposureWithShop("o6Cs", "dclcmc", "name", "", "");
            ImageView imgTitleHolder = (ImageView) holder.findView(R.id.img_commodities_title);
            String imgUrl = beanList.get(0).getImgUrl();
            if (!TextUtils.isEmpty(imgUrl) && !Pattern.compile("[\u4e00-\u9fa5]").matcher(imgUrl).find()) {
                Meteor.with(activity).loadImage(beanList.get(0).getImgUrl(), imgTitleHolder);
            }
        }
    }
}
