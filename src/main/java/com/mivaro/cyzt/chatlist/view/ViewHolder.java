/*
 * Typed lookup of child views by id, plus the root view.
 */
package com.mivaro.cyzt.chatlist.view;

import android.view.View;

public interface ViewHolder<T extends View> {

    T getView(int id);

    View getContentView();

}
