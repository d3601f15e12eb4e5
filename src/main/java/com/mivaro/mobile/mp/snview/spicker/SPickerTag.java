/*
 * Holds the state kept for each picker. This covers runtime flags for the popup (which column is
 * scrolling, whether it is showing, whether the selected index changed), the popup window with its
 * views and buttons, and the props received from JavaScript such as mode, range, default values,
 * time limits and the disabled flag. Every member is a plain getter or setter with no checks or
 * side effects. Any consistency between fields, for example that the value slot in use matches
 * mode, is left to the callers. Unset fields keep Java defaults of 0, false or null.
 */
package com.mivaro.mobile.mp.snview.spicker;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.react.bridge.ReadableArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

public class SPickerTag extends SBaseViewTag {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0, the first column, until a scroll sets it.
     */
    private int changeingColunm; //它是一个全局标志，滚动时变动的列号
    private boolean showingPopup;  //它是一个全局标志，是否正在显示选择器
    /**
     * Nothing in this class clears the flag, so once set to true it stays true until a caller
     * resets it.
     */
    private boolean valueIndexChanged; //它是一个临时标志，标识value是否在选择器内有改动

    /**
     * Null until a popup is created and stored here, so readers must handle that case.
     */
    private PopupWindow popupWindow;
    /**
     * Starts at 0, so a tag that was never set reports the first item as selected.
     */
    private int valueIndex;//选中项的index
    private boolean unNeedDissmissListener;//picker是否需要dissmiss,pop弹出之后，触摸要有一次需要忽略的
    private View rootView; // popup的根视图
    private LinearLayout llWheelContainer;//它是一个临时变量，在创建视图高度的时候用
    /**
     * Both buttons are only references held for later use; this class attaches no listeners to
     * them.
     */
    private Button cancelButton;
    private Button confirmButton;

    private String mode;//	选择器的模式，有效值 selector, multiSelector, time, date
    private ReadableArray range;//mode 为 selector 或 multiSelector 时，range 有效
    private String rangeKey;//当 range 是一个 Object Array 时，通过 rangeKey 来选择 Object 中 key 的值作为选择器显示内容
    /**
     * Stored exactly as given; no setter here changes it when a value changes.
     */
    private boolean hasDynamicValue;//标识是否变化
    /**
     * valueInt, valueString and valueArray are independent slots. Setting one leaves the others as
     * they were, so values from an earlier mode can remain.
     */
    private int valueInt; //mode 为 selector, 默认值
    private String valueString;//time对应的默认值，mode 为 time 时，表示选中的时间，格式为"hh:mm"；date对应的默认值
    private ReadableArray valueArray;//multiSelector 对应的默认值（此处使用value属性）
    /**
     * Holds an SPickerValue, kept apart from the raw value slots above; it is null until set.
     */
    private SPickerValue sPickerValue;

    /**
     * False by default, so a new picker starts enabled.
     */
    private boolean disabled;//	是否禁用

    /**
     * The "hh:mm" strings are stored unparsed, and nothing here checks that the start comes before
     * the end.
     */
    private String timeStart;//	表示有效时间范围的开始，字符串格式为"hh:mm"
    private String timeEnd;//	表示有效时间范围的结束，字符串格式为"hh:mm"
    /**
     * Kept as a raw string; nothing here checks it against year, month or day.
     */
    private String fields;//	有效值 year,month,day，表示选择器的粒度
    private String customItem;//	可为每一列的顶部添加一个自定义的项


    public int getChangeingColunm() {
        return changeingColunm;
    }

    public void setChangeingColunm(int changeingColunm) {
        this.changeingColunm = changeingColunm;
    }

    public boolean isShowingPopup() {
        return showingPopup;
    }

    public void setShowingPopup(boolean showingPopup) {
        this.showingPopup = showingPopup;
    }

    public boolean isValueIndexChanged() {
        return valueIndexChanged;
    }

    public void setValueIndexChanged(boolean valueIndexChanged) {
        this.valueIndexChanged = valueIndexChanged;
    }

    public int getValueIndex() {
        return valueIndex;
    }

    public void setValueIndex(int valueIndex) {
        this.valueIndex = valueIndex;
    }

    public boolean isUnNeedDissmissListener() {
        return unNeedDissmissListener;
    }

    public void setUnNeedDissmissListener(boolean unNeedDissmissListener) {
        this.unNeedDissmissListener = unNeedDissmissListener;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getLlWheelContainer() {
        return llWheelContainer;
    }

    public void setLlWheelContainer(LinearLayout llWheelContainer) {
        this.llWheelContainer = llWheelContainer;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmButton(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }


    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ReadableArray getRange() {
        return range;
    }

    public void setRange(ReadableArray range) {
        this.range = range;
    }

    public String getRangeKey() {
        return rangeKey;
    }

    public void setRangeKey(String rangeKey) {
        this.rangeKey = rangeKey;
    }

    public boolean isHasDynamicValue() {
        return hasDynamicValue;
    }

    public void setHasDynamicValue(boolean hasDynamicValue) {
        this.hasDynamicValue = hasDynamicValue;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public ReadableArray getValueArray() {
        return valueArray;
    }

    public void setValueArray(ReadableArray valueArray) {
        this.valueArray = valueArray;
    }

    /**
     * The lowercase s in these accessor names follows the field name sPickerValue.
     */
    public SPickerValue getsPickerValue() {
        return sPickerValue;
    }

    public void setsPickerValue(SPickerValue sPickerValue) {
        this.sPickerValue = sPickerValue;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getCustomItem() {
        return customItem;
    }

    public void setCustomItem(String customItem) {
        this.customItem = customItem;
    }
}
