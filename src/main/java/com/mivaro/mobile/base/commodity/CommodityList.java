/*
 * Abstract parcelable base whose subclasses share a protected commodities list, initially empty.
 */
package com.mivaro.mobile.base.commodity;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class CommodityList implements Parcelable, ICommodityList {

  protected List<UnionCommodity> commodities = new ArrayList<>();


}
