/*
 * Supplies one floor cell that draws a fixed-size tile and, when it is tapped, opens
 * ChooseGoodsActivity with this group's name and goods list, sending the result back to the
 * hosting SuWeiShopFragment. The tile size is worked out once in the constructor from the screen
 * width and reused on every bind. createViewHolder, bindViewHolder and the click handler first
 * hand their arguments to PatchProxy. When it reports the call as supported, they return its
 * result and skip their local body.
 */
package com.mivaro.mobile.snsoda.suxiaopu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.SuWeiShopFragment;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.suxiaopu.ui.ChooseGoodsActivity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.util.ArrayList;

/**
 * 描述: 橱窗楼层的适配器
 */
public class GoodsWindowAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Shared by all instances and passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 分组名字
     */
    String groupName;
    /**
     * 商品列表
     */
    ArrayList<FloorItemGoodBean> goodsList;
    /**
     * Must be an Activity, because the constructor casts it to read the screen width; it also
     * supplies the application context for the click intent.
     */
    Context context;
    /**
     * Launches the chooser, so the chooser's result comes back to this fragment rather than to the
     * context.
     */
    SuWeiShopFragment fragment;

    /**
     * Tile width in pixels, fixed at construction so that three tiles plus their margins fill one
     * row.
     */
    int itemWidth;

    /**
     * Tile height in pixels, derived from itemWidth and the height of one text line.
     */
    int itemHeight;

    public GoodsWindowAdapter(Context context, BaseBean goodsModule, String groupName, ArrayList<FloorItemGoodBean> goodsList, SuWeiShopFragment fragment) {
        super(goodsModule);
        this.groupName = groupName;
        this.goodsList = goodsList;
        this.context = context;
        this.fragment = fragment;

        // Takes the screen width, removes 12dp of padding on each side and two 6dp gaps, and
        // splits the rest three ways; integer division drops any leftover pixels. For example, a
        // width of 1080 with dip2px(12f)=36 and dip2px(6f)=18 gives (1080-72-36)/3 = 324.
        itemWidth = (ScreenUtils.getScreenWidth((Activity) context) - DensityUtils.dip2px(context, 12f) * 2 - DensityUtils.dip2px(context, 6f) * 2) / 3;
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.sp2px(context, 12f));
        Rect rect = new Rect();
        // Measures a single glyph at 12sp to get the pixel height of one text line.
        paint.getTextBounds("量", 0, "量".length(), rect);
        int txtHeight = rect.height();
        // Adds 40dp of fixed space, two text lines and the width less 24dp. Continuing the example
        // with a glyph height of 30 and dip2px(40f)=120 gives 120 + 60 + 324 - 72 = 432.
        itemHeight = DensityUtils.dip2px(context, 40f) + txtHeight * 2 + itemWidth - DensityUtils.dip2px(context, 12f) * 2;

    }

    @Override
    public void getItemView() {
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 24895, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated with attachToRoot false, so the view is returned unattached and wrapped in a
        // holder; every cell uses this same layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_windows_no_result, parent, false);
        return new FloorViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 24896, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh params object on each bind overwrites whatever the inflated layout set, giving
        // the tile the precomputed size and a 6dp start margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        lp.setMarginStart(DensityUtils.dip2px(context, 6f));

        holder.itemView.setLayoutParams(lp);
        // The listener ignores position and reads groupName and goodsList when the click happens,
        // so any later change to those fields is what gets sent.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24897, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The application context only names the target class; the fragment is what starts
                // the activity.
                Intent intent = new Intent(context.getApplicationContext(), ChooseGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("choose_goods_name", groupName);
                // The list travels as a Serializable extra, so its elements must be serializable
                // for the intent to be delivered.
                bundle.putSerializable("choose_goods_list", goodsList);
                intent.putExtras(bundle);
                // The result reaches the fragment's onActivityResult under request code 1001.
                fragment.startActivityForResult(intent, 1001);

                // Records an analytics event after the launch, using constant codes rather than
                // anything taken from this group.
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AJs6pGAAaA")
                        .setSupplierCode("chuchuangwei")
                        .setCommodityName("tianjia").build(), true);
            }
        });

    }

    @Override
    public int getViewType() {
        // A constant, so all instances report the same view type.
        return Integer.MAX_VALUE;
    }

}
