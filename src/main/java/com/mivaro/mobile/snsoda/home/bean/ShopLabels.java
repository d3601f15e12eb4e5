/*
 * Serializable id and name pair for one shop label, held in ShopInfoBean.labels.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;

public class ShopLabels implements Serializable {
    public String id;
    public String labelName;
}
