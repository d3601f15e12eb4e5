package com.mivaro.mobile.snsoda.mine.adapter;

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

import java.util.List;
import java.util.regex.Pattern;

/**
 * 我的floor中标题楼层
 */
public class TitleFloorAdapter extends BaseFloorCell<BaseBean> {
    public static ChangeQuickRedirect patchRedirect;
    private int floorType;

    public TitleFloorAdapter(Activity activity,
                                 BaseBean data, int floorType) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
    }

    @Override
    public int getViewType() {
        // The view type is floorType * 1000, so floorType 5 gives 5000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 19886, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
    	if (result.isSupported) {
    		return (FloorViewHolder) result.result;
    	}
        // Inflated with a null parent, so no parent layout params are applied to the root view.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_commdities_title, null));
    }

    @Override
    public void getItemView() {

    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 19887, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Requires data to be a FloorBean, since it is cast without a type check.
        List<FloorItemBean> infoStreamList = ((FloorBean) data).getFloorBeen();
        // A null or empty list leaves the image view as it was inflated or last bound.
        if (null != infoStreamList && !infoStreamList.isEmpty()) {
            ImageView title_iv = (ImageView) holder.findView(R.id.img_mine_commodities_title);
            // Only the first item is used, and any later items are ignored.
            String imgUrl = infoStreamList.get(0).getImgUrl();
            //如果图片地址不为空且不为中文则加载图片
            if (!TextUtils.isEmpty(imgUrl) && !Pattern.compile("[\u4e00-\u9fa5]").matcher(imgUrl).find()) {
                Meteor.with(activity)
                        .loadImage(infoStreamList.get(0).getImgUrl(), title_iv);
            }
        }

    }
}
