package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;

import java.util.List;

/**
 * The robot's order list dialog: the order rows (an order's title row, then its goods rows) as
 * the product dialog's order tab (tab type 4) shows them.
 */
public class OrderListDialogAdapter extends ProductListDialogAdapter {

    private static final int TAB_ORDERS = 4;

    public OrderListDialogAdapter(Context context, List<OrderInfoDialogEntity> orderList) {
        super(context, orders(orderList));
    }

    private static ProductListDTO orders(List<OrderInfoDialogEntity> orderList) {
        ProductListDTO dto = new ProductListDTO();
        dto.setTabType(TAB_ORDERS);
        dto.setOrderList(orderList);
        return dto;
    }

    public void setList(List<OrderInfoDialogEntity> orderList) {
        setList(orders(orderList));
    }
}
