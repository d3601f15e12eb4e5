/*
 * Callback receiving the index of the wheel item that became selected.
 */
package com.selterel.coreviews.pickerview.listener;

/**
 * <p>
 * 描述：滚轮选择回调
 * <p>
 */

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
