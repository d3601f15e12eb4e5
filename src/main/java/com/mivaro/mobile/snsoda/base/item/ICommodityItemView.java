/*
 * Marker interface with no members; implementing it adds no methods or behavior.
 */
package com.mivaro.mobile.snsoda.base.item;

public interface ICommodityItemView {
}
