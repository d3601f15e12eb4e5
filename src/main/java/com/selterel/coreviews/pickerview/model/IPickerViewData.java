/*
 * Data items implement this to supply the text a picker displays.
 */
package com.selterel.coreviews.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
