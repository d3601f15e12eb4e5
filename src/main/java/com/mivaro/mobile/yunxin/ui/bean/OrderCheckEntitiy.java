/*
 * Holds one order-check response as plain mutable String fields, each read and written through a
 * matching getter and setter with no validation or conversion. Gson fills the two annotated fields
 * from the JSON keys firstCmmdtyName and firstCmmdtyImg. The other fields take their JSON key from
 * the field name itself. Every field starts as null, so a key absent from the input leaves its
 * getter returning null. toString joins the fields into one line for logging.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.google.gson.annotations.SerializedName;

public class OrderCheckEntitiy {
    private String companyType;
    /**
     * Gson reads the JSON key firstCmmdtyName into this field, so the Java name and the wire name
     * differ; renaming the field keeps the binding, but changing the annotation value moves it to
     * another key.
     */
    @SerializedName("firstCmmdtyName")
    private String cmmdtyName;
    @SerializedName("firstCmmdtyImg")
    private String cmmdtyImg;
    /**
     * Amount and quantity are kept as text, so any arithmetic needs the caller to parse them and
     * to handle null or non-numeric values first.
     */
    private String totalAmount;
    private String saleQtyTotal;
    private String address;
    private String mobPhoneNum;
    private String phoneNum;
    private String consignee;
    /**
     * modifiable is a String rather than a boolean, so callers compare its text instead of testing
     * a flag, and it stays null when the key is missing.
     */
    private String modifiable;
    private String modifiyUrl;
    /**
     * checkModifyDto is held as a raw String, so any structure it carries is not parsed into
     * objects by this class.
     */
    private String checkModifyDto;
    private String returnUrl;
    private String errorMessage;
    private String atferSaleFlag;//反参展示订单状态

    public String getAtferSaleFlag() {
        return atferSaleFlag;
    }

    public void setAtferSaleFlag(String atferSaleFlag) {
        this.atferSaleFlag = atferSaleFlag;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCmmdtyName() {
        return cmmdtyName;
    }

    public void setCmmdtyName(String cmmdtyName) {
        this.cmmdtyName = cmmdtyName;
    }

    public String getCmmdtyImg() {
        return cmmdtyImg;
    }

    public void setCmmdtyImg(String cmmdtyImg) {
        this.cmmdtyImg = cmmdtyImg;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSaleQtyTotal() {
        return saleQtyTotal;
    }

    public void setSaleQtyTotal(String saleQtyTotal) {
        this.saleQtyTotal = saleQtyTotal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobPhoneNum() {
        return mobPhoneNum;
    }

    public void setMobPhoneNum(String mobPhoneNum) {
        this.mobPhoneNum = mobPhoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getModifiable() {
        return modifiable;
    }

    public void setModifiable(String modifiable) {
        this.modifiable = modifiable;
    }

    public String getModifiyUrl() {
        return modifiyUrl;
    }

    public void setModifiyUrl(String modifiyUrl) {
        this.modifiyUrl = modifiyUrl;
    }

    public String getCheckModifyDto() {
        return checkModifyDto;
    }

    public void setCheckModifyDto(String checkModifyDto) {
        this.checkModifyDto = checkModifyDto;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, for example address='null',
        // because string concatenation turns a null reference into that text.
        return "OrderCheckEntitiy{" +
                "companyType='" + companyType + '\'' +
                ", cmmdtyName='" + cmmdtyName + '\'' +
                ", cmmdtyImg='" + cmmdtyImg + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", saleQtyTotal='" + saleQtyTotal + '\'' +
                ", address='" + address + '\'' +
                ", mobPhoneNum='" + mobPhoneNum + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", consignee='" + consignee + '\'' +
                ", modifiable='" + modifiable + '\'' +
                ", modifiyUrl='" + modifiyUrl + '\'' +
                ", checkModifyDto='" + checkModifyDto + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", atferSaleFlag='" + atferSaleFlag + '\'' +
                ", atferSaleFlag='" + atferSaleFlag + '\'' +
                '}';
    }
}
