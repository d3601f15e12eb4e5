/*
 * Declares an empty listener interface inside an otherwise empty class.
 */
package com.mivaro.mobile.base.widget;

public class PopupMenu {

    public interface OnItemSelectedListener {

    }
}
