/*
 * Renders a placeholder floor on the commodity detail page whose one interactive element is the
 * tv_to_ebuy text. Each bind attaches a click listener. The listener records a click statistic and
 * then calls the share or popularize action of the hosting detail activity, depending on its type.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * 商品详情：空楼层
 */
public class EmptyFloorAdapter extends BaseFloorCell<BaseBean> {


    public static ChangeQuickRedirect changeQuickRedirect;
    private SuningActivity suningActivity;
    //入口顺序
    private int order;
    /**
     * This floor carries no data bean. It needs only the host activity, which is kept both as the
     * base activity and as the typed suningActivity used on click.
     */
    public EmptyFloorAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity context, int order) {
        super(null);
        this.floorAdapter = adapter;
        this.activity = context;
        this.suningActivity = context;
        this.order = order;
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // Order 3 gives view type 3000, which is 200 above a coupon floor built with the same
        // order.
        return order * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int layoutResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(layoutResId)}, this, changeQuickRedirect, false, 21864, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // No views are cached here; the text view is looked up and wired during bind.
        FloorViewHolder itemHolder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_info_empty, parent, false));

        return itemHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int order) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(order)}, this, changeQuickRedirect, false, 21865, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The int argument shadows the order field and only goes to PatchProxy; the click wiring
        // does not depend on it.
        bindEmptyAction(viewHolder);
    }

    private void bindEmptyAction(FloorViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 21866, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result is cast to AppCompatTextView, so tv_to_ebuy in commodity_floor_info_empty
        // must be one.
        AppCompatTextView tvToEbuy = ((AppCompatTextView) holder.findTextView(R.id.tv_to_ebuy));
        // Each bind sets a new listener that replaces the previous one, so rebinding does not
        // stack handlers.
        tvToEbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21867, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The statistic is recorded on every tap, with a fixed commodity code and supplier
                // code, before and regardless of the activity check below.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("qsnyg").build());
                // CommodityActivityNew gets onShareClick and PgCommodityActivityNew gets
                // onPopularizeClick. In any other activity the tap only records the statistic.
                if (suningActivity instanceof CommodityActivityNew) {
                    ((CommodityActivityNew) suningActivity).onShareClick();
                } else if (suningActivity instanceof PgCommodityActivityNew) {
                    ((PgCommodityActivityNew) suningActivity).onPopularizeClick();
                }
            }
        });
    }


}
