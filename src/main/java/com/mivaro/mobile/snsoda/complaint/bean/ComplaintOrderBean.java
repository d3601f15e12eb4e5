package com.mivaro.mobile.snsoda.complaint.bean;

import java.util.List;

/**
 * A page of orders a promoter may complain about for a customer, filled by Gson from the
 * order/worker search: {"success": true, "data": {"customerWorkers": [order...]}}.
 */
public class ComplaintOrderBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderBean> customerWorkers;

        public List<OrderBean> getCustomerWorkers() {
            return customerWorkers;
        }

        /**
         * One order line: order and line ids, goods name, picture, amount, order time, status
         * text, and the order type it belongs to.
         */
        public static class OrderBean {
            private String omsOrderId;
            private String omsOrderItemId;
            private String commodityName;
            private String commodityImgUrl;
            private String payAmount;
            private String orderTime;
            private String statusDesc;
            private String orderType;

            public String getOmsOrderId() {
                return omsOrderId;
            }

            public String getOmsOrderItemId() {
                return omsOrderItemId;
            }

            public String getCommodityName() {
                return commodityName;
            }

            public String getCommodityImgUrl() {
                return commodityImgUrl;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getOrderType() {
                return orderType;
            }
        }
    }
}
