/*
 * Declares the states a loading indicator moves through and a query for its content height.
 */
package com.mivaro.mobile.commonview.pading;

import com.meituan.robust.ChangeQuickRedirect;

public interface ILoadingLayout {

    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA;
        public static ChangeQuickRedirect patchRedirect; //补丁的标志
    }

    public int getContentHeight();

}
