/*
 * Groups one title entity and one detail entity with a boolean flag, storing the references handed
 * in without building or copying them.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class OrderInfoDialogEntity {
    /**
     * Starts false until setDetail(true) is called; with the isDetail/setDetail pair, bean tools
     * see this as a property named detail.
     */
    private boolean isDetail; //是否显示详情
    private OrderItemInfoTitleEntity titleEntity;
    private OrderItemInfoDetailEntity detailEntity;

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public OrderItemInfoTitleEntity getTitleEntity() {
        return titleEntity;
    }

    public void setTitleEntity(OrderItemInfoTitleEntity titleEntity) {
        this.titleEntity = titleEntity;
    }

    public OrderItemInfoDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(OrderItemInfoDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    @Override
    public String toString() {
        return "OrderInfoDialogEntity{" +
                "isDetail='" + isDetail + '\'' +
                ", titleEntity='" + titleEntity + '\'' +
                ", detailEntity='" + detailEntity + '\'' +
                '}';
    }
}
