package com.selterel.coreviews.pickerview.listener;

/**
 * Told when a picker has been dismissed.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
