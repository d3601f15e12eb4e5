/*
 * Loads one page of a customer's orders for the order-selection dialog and passes the OrderListDTO
 * to the listener. Before the callback, it records a failure statistic for each order item missing
 * its product name, image URL or price. get starts a fresh QueryCrmOrderListDialogTask for the
 * given page index and customer number; the shared result listener does both the checking and the
 * callback. The checks only log, so orders with missing fields are still delivered unchanged. A
 * null or unsuccessful result skips every check and yields onResult(null).
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.QueryCrmOrderListDialogTask;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.List;

public class QueryCrmOrderListDialogProcessor {
    private static final String TAG = "QueryCrmOrderListDialogProcessor";

    private Context context;
    private OnCrmOrderListQueryListener listener;

    public QueryCrmOrderListDialogProcessor(Context context, OnCrmOrderListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(int pageIndex, String custNum) {
        QueryCrmOrderListDialogTask task = new QueryCrmOrderListDialogTask(context);
        task.setParams( pageIndex, custNum);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#get task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result != null && result.isSuccess()) {
                CommonNetResult commonNetResult = (CommonNetResult) result;
                OrderListDTO orderListEntityDTO = null;
                if (commonNetResult != null) {
                    orderListEntityDTO = (OrderListDTO) commonNetResult.getData();
                }
                SuningLog.i(TAG, "_fun#onResult:result success , orderList : " + orderListEntityDTO);
                // Every level of nesting is null-checked, so a missing list, a null entry or an
                // entry without a detail entity is skipped silently rather than reported.
                if (orderListEntityDTO != null) {
                    List<OrderInfoDialogEntity> orderInfoDialogEntityList = orderListEntityDTO.getOrderInfoDialogEntityList();
                    if (orderInfoDialogEntityList != null) {
                        int size = orderInfoDialogEntityList.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                OrderInfoDialogEntity orderInfoDialogEntity = orderInfoDialogEntityList.get(i);
                                if (orderInfoDialogEntity != null) {
                                    OrderItemInfoDetailEntity orderItemInfoDetailEntity = orderInfoDialogEntity.getDetailEntity();
                                    if (orderItemInfoDetailEntity != null) {
                                        // The order ID is appended after an underscore to each
                                        // failure message, so a logged gap can be traced to its
                                        // order; if the getter returns null, the text reads
                                        // "null".
                                        String orderId = orderItemInfoDetailEntity.getOrderId();
                                        // The three checks are independent. An item missing all
                                        // three fields produces three separate failure records,
                                        // each with a log code built from its own field key plus
                                        // the shared literal "2102".
                                        if (TextUtils.isEmpty(orderItemInfoDetailEntity.getProdName())) {
                                            // The page label and the order-list query URL taken
                                            // from YunxinChatConfig are the same for every record;
                                            // only the log code and the message text differ.
                                            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面",
                                                    YunxinChatConfig.getInstance(context).getChatTimelyOnlineQueryCrmOrderListUrl(),
                                                    LogStatisticsUtils.getLogCode("appyxordertitle", "2102"), "订单选择-商品名称为空_" + orderId);
                                        }
                                        if (TextUtils.isEmpty(orderItemInfoDetailEntity.getImgUrl())) {
                                            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面",
                                                    YunxinChatConfig.getInstance(context).getChatTimelyOnlineQueryCrmOrderListUrl(),
                                                    LogStatisticsUtils.getLogCode("appyxorderpic", "2102"), "订单选择-商品图片为空_" + orderId);
                                        }
                                        if (TextUtils.isEmpty(orderItemInfoDetailEntity.getPrice())) {
                                            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面",
                                                    YunxinChatConfig.getInstance(context).getChatTimelyOnlineQueryCrmOrderListUrl(),
                                                    LogStatisticsUtils.getLogCode("appyxorderprice", "2102"), "订单选择-商品价格为空_" + orderId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Called only after all checks finish, with the DTO exactly as received; the
                // checks never alter or filter it.
                if (listener != null) {
                    listener.onResult(orderListEntityDTO);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:suningNetResult is null");
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        }
    };

    /**
     * Receives the page result, or null when the request failed or a successful reply carried no
     * data.
     */
    public interface OnCrmOrderListQueryListener {
        void onResult(OrderListDTO result);
    }
}
