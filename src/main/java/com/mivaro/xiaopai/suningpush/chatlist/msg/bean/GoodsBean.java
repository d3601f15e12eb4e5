package com.mivaro.xiaopai.suningpush.chatlist.msg.bean;

/**
 * A product the anchor is explaining in the live room.
 */
public class GoodsBean {

    public String explainStatus;
    public String imgUrl;
    public String productCode;
    public String productName;
    public String providerCode;
    public String providerName;
    public String salePrice;
}
