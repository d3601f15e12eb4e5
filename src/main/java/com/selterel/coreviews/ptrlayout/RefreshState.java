/*
 * States of a pull-to-refresh, from idle through refreshing to its outcome.
 */
package com.selterel.coreviews.ptrlayout;

public enum RefreshState {
    INIT,
    REFRESHING,
    REFRESH_SUCCESS,
    REFRESH_FAILURE
}
