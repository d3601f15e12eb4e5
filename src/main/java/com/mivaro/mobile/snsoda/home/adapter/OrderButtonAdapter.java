/*
 * Supplies a home-list floor cell that shows a single order button, built on BaseFloorCell and
 * bound through the FloorAdapter it is given. createViewHolder inflates the today_order_no_data
 * layout into an OrderButtonHolder. bindViewHolder makes this cell the button's click listener and
 * may send an exposure event, and onClick sends a click event and opens search. createViewHolder,
 * bindViewHolder and onClick first ask the Robust PatchProxy whether a patch handles the call, and
 * if so return its result instead of running the body.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.home.ProceedFragmentNew;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class OrderButtonAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener{
    /**
     * Holder from the latest bind; it is replaced on each bindViewHolder call.
     */
    private OrderButtonHolder holder;
    /**
     * Host fragment; onClick builds its navigator from this fragment's current activity.
     */
    private ProceedFragmentNew fragment;
    /**
     * Index given at construction; in this class it only feeds getViewType.
     */
    private int position;

    public OrderButtonAdapter(Activity activity, ProceedFragmentNew fragment, BaseBean bean, FloorAdapter<BaseFloorCell> adapter, int position) {
        super(bean);
        // activity and floorAdapter are inherited fields; floorAdapter is read in bindViewHolder
        // to find the list's last item.
        this.activity = activity;
        this.fragment = fragment;
        this.position = position;
        this.floorAdapter = adapter;
    }

    @Override
    public void getItemView() {

    }


    @Override
    public int getViewType() {
        // Scales the position so that each cell gets its own view type: position 2 gives 2000, and
        // position 0 gives 0.
        return 1000 * position;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, redirect, false, 17805, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }

        // attachToRoot is false, so the RecyclerView adds the inflated view itself.
        return new OrderButtonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.today_order_no_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, redirect, false, 17806, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Any other holder type is ignored, so the cast further down always holds.
        if(!(holder instanceof OrderButtonHolder)){
            return;
        }

        // 当前楼层为列表最后一项时上报曝光
        if(floorAdapter.getItems().get(floorAdapter.getItems().size() -1) instanceof OrderButtonAdapter) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("jrdd")
                    .setCommodityName("qtg").build(),false);
        }

        this.holder = (OrderButtonHolder) holder;
        // Every bind registers this cell again, so a recycled view calls back into the cell that
        // bound it last.
        this.holder.orderButton.setOnClickListener(this);

    }

    public class OrderButtonHolder extends FloorViewHolder{
        private final TextView orderButton;

        public OrderButtonHolder(View itemView) {
            super(itemView);
            orderButton = (TextView) itemView.findViewById(R.id.tv_order_button);
        }

    }


    /**
     * Patch redirect passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect redirect;
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 17807, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        final ActivityNavigator activityNavigator = new ActivityNavigator(fragment.getActivity());
        // Only the order button is handled; clicks on other views build the navigator and do
        // nothing else.
        if (v.getId() == R.id.tv_order_button) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("apIM4fAaaa").setSupplierCode("jrdd")
                    .setCommodityName("qtg").build());

            Bundle bundle = new Bundle();
            // The bundle given to goToSearch carries IS_HOME set to true.
            bundle.putBoolean("IS_HOME", true);
            activityNavigator.goToSearch(bundle);
        }
    }


}
