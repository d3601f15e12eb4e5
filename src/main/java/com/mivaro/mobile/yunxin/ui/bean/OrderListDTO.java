/*
 * Carries one page of order entries: the page number and total record count as strings, and the
 * list of dialog entities for that page, each set and read without checks.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

public class OrderListDTO {
    /**
     * Both paging values are text, so a caller deciding whether more pages remain must parse them,
     * for example comparing a parsed totalRecord of 25 against the entries received so far.
     */
    private String currentPageNumber; //当前页
    private String totalRecord;  //总记录数
    /**
     * Stored by reference and null until set.
     */
    private List<OrderInfoDialogEntity> orderInfoDialogEntityList;

    public String getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(String currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<OrderInfoDialogEntity> getOrderInfoDialogEntityList() {
        return orderInfoDialogEntityList;
    }

    public void setOrderInfoDialogEntityList(List<OrderInfoDialogEntity> orderInfoDialogEntityList) {
        this.orderInfoDialogEntityList = orderInfoDialogEntityList;
    }

    @Override
    public String toString() {
        return "OrderListDTO{" +
                "currentPageNumber=" + currentPageNumber +
                ", totalRecord='" + totalRecord + '\'' +
                ", orderInfoDialogEntityList='" + orderInfoDialogEntityList + '\'' +
                '}';
    }
}
