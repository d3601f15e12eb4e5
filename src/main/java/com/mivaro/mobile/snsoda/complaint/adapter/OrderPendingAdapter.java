/*
 * Each instance wraps one order bean handed to the base cell and reports its layout id as its view
 * type. createViewHolder inflates that layout with the stored context, and bindViewHolder fills
 * it. Binding writes five text fields, loads the goods image only when a loader and a non-empty
 * URL are present, and sets the complaint button's visibility from orderStatus. A click hands the
 * order ids, the effective order type and skuType to the listener.
 */
package com.mivaro.mobile.snsoda.complaint.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.complaint.bean.ComplaintOrderBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

/**
 * One order row of the valet complaint lists: goods picture and name, order id, amount, time
 * and status; its complaint button asks the screen for the order's complaint page. Rows of the
 * order-type lists (orderStatus 0) offer the button, rows of complaint records do not.
 */
public class OrderPendingAdapter extends BaseFloorCell<ComplaintOrderBean.DataBean.OrderBean> {

    /**
     * Its four values line up with the parameters of ComplaintUrlTask.setParams.
     */
    public interface OnBtnClickListen {
        void submitComplaint(String omsOrderId, String omsOrderItemId, String orderType, int skuType);
    }

    /**
     * Fallback order type, used on click only when the bean carries no type of its own.
     */
    private final int orderType;
    private final Context context;
    private final int skuType;
    private final ImageLoader imageLoader;
    /**
     * Zero shows the complaint button; any other value hides it.
     */
    private final int orderStatus;
    private final OnBtnClickListen listener;
    /** Set for the rows of the order search screen. */
    private boolean fromSearch;

    public OrderPendingAdapter(int orderType, Context context, ComplaintOrderBean.DataBean.OrderBean data, int skuType,
                               ImageLoader imageLoader, int orderStatus, OnBtnClickListen listener) {
        super(data);
        this.orderType = orderType;
        this.context = context;
        this.skuType = skuType;
        this.imageLoader = imageLoader;
        this.orderStatus = orderStatus;
        this.listener = listener;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        return R.layout.item_complaint_order;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the list can attach the row itself;
        // viewType is not read because this cell has a single layout.
        return new FloorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_complaint_order, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Copied to a final local so the click listener below can capture the bean; a null bean or
        // holder leaves the row unbound.
        final ComplaintOrderBean.DataBean.OrderBean order = data;
        if (holder == null || order == null) {
            return;
        }
        holder.setText3(R.id.tv_complaint_order_id, order.getOmsOrderId());
        holder.setText3(R.id.tv_complaint_goods_name, order.getCommodityName());
        holder.setText3(R.id.tv_complaint_amount, order.getPayAmount());
        holder.setText3(R.id.tv_complaint_time, order.getOrderTime());
        holder.setText3(R.id.tv_complaint_status, order.getStatusDesc());
        // Skipped when there is no loader or when the URL is null or empty.
        if (imageLoader != null && !TextUtils.isEmpty(order.getCommodityImgUrl())) {
            imageLoader.loadImage(order.getCommodityImgUrl(), holder.findView(R.id.iv_complaint_goods));
        }
        View button = holder.findView(R.id.btn_complaint_submit);
        // Visibility is set on every bind, so a reused holder does not keep another row's state.
        button.setVisibility(orderStatus == 0 ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click do nothing.
                if (listener != null) {
                    // Example: a bean with orderType "3" sends "3"; a bean with a null or empty
                    // type, in an adapter built with orderType 1, sends "1".
                    String type = TextUtils.isEmpty(order.getOrderType()) ? String.valueOf(orderType) : order.getOrderType();
                    listener.submitComplaint(order.getOmsOrderId(), order.getOmsOrderItemId(), type, skuType);
                }
            }
        });
    }
}
