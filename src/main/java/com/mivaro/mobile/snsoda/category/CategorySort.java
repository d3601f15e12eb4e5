/*
 * Holds one int key, the String hash code of "GOOD_SORT".
 */
package com.mivaro.mobile.snsoda.category;

public class CategorySort {

	public static final int goodSortKey = "GOOD_SORT".hashCode();
}
