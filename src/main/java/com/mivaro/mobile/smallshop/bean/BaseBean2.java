/*
 * Empty Serializable base shared by the bean classes Commodity2 and CommodityPage.
 */
package com.mivaro.mobile.smallshop.bean;

import java.io.Serializable;

public class BaseBean2 implements Serializable {

}
