/*
 * Request parameters for applying to return goods from an order item. Every field starts as a
 * non-null string, so an object made with the no-argument constructor never holds null until a
 * setter or the eight-argument constructor passes one in. Quantity and amount are kept as text
 * with no numeric check. toString yields a readable dump unless a Robust patch supplies the
 * result.
 */
package com.mivaro.mobile.yunxin.ui.bean.robot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AlterationApplyParm {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field starts as "", so a value that is never set is an empty string rather than null.
     */
    private String omsOrderId = "";//订单号 string 必填
    private String omsOrderItemId = "";//商品行号 string 必填
    private String messageId = "";//消息id 必填
    private String custNum = "";//用户ID 非必填
    /**
     * Defaults to the literal text "reqSource", and neither constructor changes it, so only
     * setReqSource can replace it.
     */
    private String reqSource = "reqSource";//请求来源 非必填
    /**
     * Defaults to "1", and neither constructor changes it, so only setTerminal can replace it.
     */
    private String terminal = "1";//接入来源 非必填
    /**
     * Kept as a String, so "2" and "two" are both accepted here and any range or format check
     * belongs to the caller.
     */
    private String quantity = "";//申请登记退货件数必填
    private String returnAmount = "";//退货金额 必填
    private String retReasonCode = "";//原因编码 必填
    private String returnDesc = "";//说明 非必填

    /**
     * Keeps every default listed above.
     */
    public AlterationApplyParm() {
    }

    /**
     * Takes eight of the ten fields in declaration order, leaving reqSource and terminal at their
     * defaults; all arguments are Strings, so swapped arguments still compile.
     */
    public AlterationApplyParm(String omsOrderId, String omsOrderItemId, String messageId, String custNum, String quantity
            , String returnAmount, String retReasonCode, String returnDesc) {
        // A null argument replaces the "" default with null for that field.
        this.omsOrderId = omsOrderId;
        this.omsOrderItemId = omsOrderItemId;
        this.messageId = messageId;
        this.custNum = custNum;
        this.quantity = quantity;
        this.returnAmount = returnAmount;
        this.retReasonCode = retReasonCode;
        this.returnDesc = returnDesc;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getReqSource() {
        return reqSource;
    }

    public void setReqSource(String reqSource) {
        this.reqSource = reqSource;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getRetReasonCode() {
        return retReasonCode;
    }

    public void setRetReasonCode(String retReasonCode) {
        this.retReasonCode = retReasonCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    @Override
    public String toString() {
        // If a loaded patch supports this method, its string is returned in place of the one built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30563, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every field is quoted, so an unset field prints as '' and a field set to null prints as
        // 'null'.
        return "AlterationApplyParm{" +
                "omsOrderId='" + omsOrderId + '\'' +
                ", omsOrderItemId='" + omsOrderItemId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", custNum='" + custNum + '\'' +
                ", reqSource='" + reqSource + '\'' +
                ", terminal='" + terminal + '\'' +
                ", quantity='" + quantity + '\'' +
                ", returnAmount='" + returnAmount + '\'' +
                ", retReasonCode='" + retReasonCode + '\'' +
                ", returnDesc='" + returnDesc + '\'' +
                '}';
    }
}
