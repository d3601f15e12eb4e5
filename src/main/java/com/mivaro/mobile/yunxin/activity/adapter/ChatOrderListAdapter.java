/*
 * Binds a paged list of orders for the chat order picker, one row per OrderInfoEntity in
 * mDataList, with each order's products added as ChatOrderItemView children. Page requests go out
 * as a handler message, and hasMore compares the base class page counter with the total given to
 * setTotalPages. Ticking a row's checkbox, or tapping its header or product area, stores the check
 * flag in the entity and hands a map describing the order to the OnCheckBoxOKListener. In
 * select-channel mode, checking one row clears the flag on all the others, so at most one order
 * stays checked.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.view.orderview.ChatOrderItemView;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 聊天页面选订单的适配器
 */

public class ChatOrderListAdapter extends SubpageAdatper<OrderInfoEntity> {

    private static final String TAG = "ChatOrderListAdapter";
    /**
     * Each PatchProxy check at the top of a method consults this redirect; when it reports the
     * call as supported, the patch result is returned instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Context mThat;
    private Handler mHandler;
    private int totalPages = 0;
    private boolean isShowSelector = false;
    /**
     * When true, checking a row unchecks every other row, and the callback map also gets the
     * commodityCategory and deliveryType entries.
     */
    private boolean mIsFromSelectChannel = false;

    private OnCheckBoxOKListener mListener;

    public ChatOrderListAdapter(Context appContext, Context activityContext, Handler handler,
                                boolean isFromSelectChannel) {
        super(appContext);
        mContext = appContext;
        mThat = activityContext;
        isShowSelector = true;
        // The first context doubles as the selection callback, so it must implement
        // OnCheckBoxOKListener or this cast throws ClassCastException.
        mListener = (OnCheckBoxOKListener) mContext;
        mHandler = handler;
        mIsFromSelectChannel = isFromSelectChannel;
    }

    public interface OnCheckBoxOKListener {
        void onOk(HashMap<String, String> array);
    }

    /**
     * 加载第loadPageNum页的数据
     *
     * @param loadPageNum 要加载的页码
     */
    @Override

    public void loadPageData(int loadPageNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(loadPageNum)}, this, changeQuickRedirect, false, 27561, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#loadPageData： loadPageNum: " + loadPageNum);
        // A cancelled load returns before any message is posted.
        if (isCancelLoad()) {
            return;
        }
        // No fetch happens here and loadPageNum is only logged; whoever handles message 50000 on
        // mHandler must do the loading.
        mHandler.sendEmptyMessage(50000);
    }

    @Override
    public boolean hasMore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27562, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The comparison is inclusive: with totalPages 3, page number 3 still reports more and
        // page 4 does not; while totalPages keeps its initial 0, only page numbers of 0 or less
        // report more.
        return getLoadPageNum() <= totalPages;
    }

    /**
     * Must be set before hasMore can report true for page numbers of 1 or more.
     */
    public void setTotalPages(int pages) {
        totalPages = pages;
    }

    @Override
    public View getSPView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 27563, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder = null;
        // Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag only
        // when no old row is passed in; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_adapter_item_layout_chat, null);
            holder = new ViewHolder();
            holder.mTopLayout = (RelativeLayout) convertView.findViewById(R.id.top_order_layout);
            holder.mOrderNumTextView = (TextView) convertView.findViewById(R.id.order_item_number_text);
            holder.mOrderTimeTextView = (TextView) convertView.findViewById(R.id.order_item_time);
            holder.mProductContainer = (LinearLayout) convertView.findViewById(R.id.order_product_container);
            holder.mOrderShouldPay = (TextView) convertView.findViewById(R.id.order_item_price_text);
            holder.mOrderCheckBox = (CheckBox) convertView.findViewById(R.id.select_order_check_box1);
            holder.mOrderState = (TextView) convertView.findViewById(R.id.order_item_pay_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A final copy lets the click listeners created below capture the holder.
        final ViewHolder holder1 = holder;

        final OrderInfoEntity order = mDataList.get(position);
        String imgUrl = "";
        // The thumbnail comes from the first product only; with no items or an empty part number,
        // imgUrl stays an empty string.
        if (order.getOrderItemList() != null && order.getOrderItemList().size() > 0) {
            String partNum = order.getOrderItemList().get(0).getPartNumber();
            if (partNum != null && !"".equals(partNum)) {
                String vendorcode = order.getOrderItemList().get(0).getVendorCode();
                // The last argument picks the image size: 160 when ChatUtils.isGetHighQuality says
                // so and 100 otherwise. An empty vendor code is replaced by a fixed default code.
                if (ChatUtils.isGetHighQuality(mContext)) {
                    imgUrl = ImageUrlBuilder.buildImgMoreURI(partNum, TextUtils.isEmpty(vendorcode) ? "0000000000" : vendorcode, 1, 160);
                } else {
                    imgUrl = ImageUrlBuilder.buildImgMoreURI(partNum, TextUtils.isEmpty(vendorcode) ? "0000000000" : vendorcode, 1, 100);
                }
            }
        }
        final String orderImg = imgUrl;
        final String omsId = order.getOrderId();
        String orderTime = order.getOrderTime();
        final String price = order.getTotalAmount();

        holder1.mOrderNumTextView.setText(omsId);
        holder1.mOrderTimeTextView.setText(orderTime);

        if (isShowSelector) {
            holder1.mOrderState.setVisibility(View.VISIBLE);
        } else {
            holder1.mOrderState.setVisibility(View.GONE);
        }
        // The amount must parse as a number, or parseFloat throws; for example "1234.5" is shown
        // as ¥1,234.50 and "0" as ¥0.00.
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        String priceStr = df.format(Float.parseFloat(price));
        holder1.mOrderShouldPay.setText("¥" + priceStr);

        final List<OrderItemInfoEntity> productList = order.getOrderItemList();

        int productSize = 0;
        if (productList != null && productList.size() > 0) {
            productSize = productList.size();
        }
        // The item count as text for the callback map, for example "3" for three products, or an
        // empty string when the list is null or empty.
        final String prodNum = productSize == 0 ? "" : String.valueOf(productSize);
        // The product rows are rebuilt on every bind, since a recycled row still holds the
        // previous order's products.
        addOrderItemView(holder1.mProductContainer, omsId, order);

        if (isShowSelector) {
            holder1.mOrderCheckBox.setVisibility(View.VISIBLE);

            // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
            // gives the new state.
            holder1.mOrderCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27567, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (mIsFromSelectChannel && holder1.mOrderCheckBox.isChecked()) {
                        // Clears the other flags in mDataList and rebinds the rows, so other
                        // checkboxes already on screen are unticked too.
                        setOtherCheckBoxUnCheck(position);//保证只有一个被选中
                    }
                    //当前check的状态保存到数据源中
                    mDataList.get(position).setCheck(holder1.mOrderCheckBox.isChecked());
                    notifyActivity(order, orderImg, prodNum, position, holder1.mOrderCheckBox.isChecked());
                }
            });

            // Taps on the header or product area do not reach the checkbox, so this listener flips
            // it by hand and then follows the same single-select, store and notify steps.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 27568, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (holder1.mOrderCheckBox.isChecked()) {
                        holder1.mOrderCheckBox.setChecked(false);
                    } else {
                        holder1.mOrderCheckBox.setChecked(true);
                        if (mIsFromSelectChannel) {
                            setOtherCheckBoxUnCheck(position);//保证只有一个被选中
                        }
                    }
                    mDataList.get(position).setCheck(holder1.mOrderCheckBox.isChecked());
                    notifyActivity(order, orderImg, prodNum, position, holder1.mOrderCheckBox.isChecked());
                }
            };
            // Restores the state from the entity, because a recycled checkbox keeps the tick of
            // the row it showed before. setChecked does not fire the click listeners, so no
            // callback is sent here.
            holder1.mOrderCheckBox.setChecked(order.isCheck());
            holder1.mTopLayout.setOnClickListener(l);
            holder1.mProductContainer.setOnClickListener(l);

        } else {
            holder1.mOrderCheckBox.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Fills the container with one ChatOrderItemView per order item, in list order; a null item
     * list leaves it empty.
     */
    private void addOrderItemView(LinearLayout productContainerView, String orderId, OrderInfoEntity order) {
        if (PatchProxy.proxy(new Object[]{productContainerView, orderId, order}, this, changeQuickRedirect, false, 27564, new Class[]{LinearLayout.class, String.class, OrderInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        productContainerView.removeAllViews();
        List<OrderItemInfoEntity> itemList = order.getOrderItemList();
        int size = itemList == null ? 0 : itemList.size();

        for (int i = 0; i < size; i++) {
            OrderItemInfoEntity item = itemList.get(i);

            ChatOrderItemView itemView = new ChatOrderItemView(mThat, null);
            itemView.setOrderItemProduct(order, item);
            // The right-hand part shows only while the selector is hidden. In that case the
            // supplier header shows on the first item alone.
            itemView.setRightVisible(isShowSelector ? false : true);
            if (!isShowSelector) {
                if (i == 0) {
                    itemView.setSupplierLayoutVisible(true);
                }
            } else {
                itemView.setSupplierLayoutVisible(false);
            }
            itemView.setProductTopLineVisible(true);
            productContainerView.addView(itemView);
        }

    }

    /**
     * Keeps the row's looked-up child views in the row tag, so rebinding skips findViewById.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RelativeLayout mTopLayout;
        private LinearLayout mProductContainer;
        private TextView mOrderNumTextView;
        private TextView mOrderTimeTextView;
        private TextView mOrderShouldPay;
        private CheckBox mOrderCheckBox;
        private TextView mOrderState;
    }

    /**
     * Clears the check flag of every entity except the one at position; that one is left as is and
     * set by the caller.
     */
    private void setOtherCheckBoxUnCheck(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27565, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the string map passed to the listener. updatestate is "yes" when checked and "no"
     * when unchecked, so the listener hears of both selections and deselections.
     */
    private void notifyActivity(OrderInfoEntity orderDetailInfo, String orderImg, String prodNum, int position, boolean checked) {
        if (PatchProxy.proxy(new Object[]{orderDetailInfo, orderImg, prodNum, new Integer(position), new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27566, new Class[]{OrderInfoEntity.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderDetailInfo.getOrderId());
        map.put("orderPrice", orderDetailInfo.getTotalAmount());
        map.put("orderTime", orderDetailInfo.getOrderTime());
        map.put("orderImg", orderImg);
        map.put("quantity", prodNum);
        map.put("omsOrderId", orderDetailInfo.getOmsOrderId());
        map.put("updatestate", checked ? "yes" : "no");
        // vendorCode comes from the first item, falling back to an empty string when the list is
        // null or empty or its first entry is null.
        List<OrderItemInfoEntity> infoList = orderDetailInfo.getOrderItemList();
        if (infoList != null && !infoList.isEmpty()) {
            OrderItemInfoEntity orderItemInfo = infoList.get(0);
            if (orderItemInfo != null) {
                map.put("vendorCode", orderItemInfo.getVendorCode());
            } else {
                map.put("vendorCode", "");
            }
        } else {
            map.put("vendorCode", "");
        }
        if (mIsFromSelectChannel) {
            map.put("commodityCategory", orderDetailInfo.getCommodityCategory());
            map.put("deliveryType", orderDetailInfo.getDeliveryType());
        }
        mListener.onOk(map);
    }
}
