/*
 * Registers a React Native view manager that turns a touchable container into a bottom-sheet wheel
 * picker. createViewInstance builds a PopupWindow with confirm and cancel buttons and an
 * SPickerTag, which holds all per-view state and is stored as the view's tag. The React prop
 * setters write into that tag, and a touch listener attached after a one-second delay calls
 * showPopup. showPopup clears the wheel container, builds wheels for selector, multiSelector, date
 * or time mode, dims the activity window and shows the popup. Each confirm handler sends
 * onbindchange and marks the tag so the dismiss listener, which restores the window, sends
 * onbindcancel only for other dismissals; in multiSelector mode wheel scrolls send
 * onbindcolumnchange and record the column that a later range update refreshes from.
 */
package com.mivaro.mobile.mp.snview.spicker;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.touch.OnInterceptTouchEventListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.spicker.wheel.widget.OnWheelChangedListener;
import com.mivaro.mobile.mp.snview.spicker.wheel.widget.WheelView;
import com.mivaro.mobile.mp.snview.spicker.wheel.widget.adapters.ArrayWheelAdapter;
import com.mivaro.mobile.mp.util.SMPLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * SPicker的ViewManager<br>
 * mode支持：selector,multiSelector,date,time<br>
 * 1.selector需要的参数有：range rangeKey(数组的内容),value(当前的index)<br>
 * 2.multiSelector需要的参数有：range(二维数组) value(每一列的index数组)<br>
 */
public class SPickerManager extends SBaseReactViewManager {
    /**
     * Event name sent to JS when the confirm button is pressed; it is exported as a direct event,
     * so the same string serves as both event type and registration name.
     */
    public static final String ONBINDCHANGE = "onbindchange";
    /**
     * Event name sent by the dismiss listener when the popup closes other than by confirm, for
     * example through the cancel button, an outside touch or the back key.
     */
    public static final String ONBINDCANCEL = "onbindcancel";
    /**
     * Event name sent on every wheel scroll in multiSelector mode, carrying the column and the new
     * row index.
     */
    public static final String ONBINDCOLUMNCHANGE = "onbindcolumnchange";
    /**
     * Component name returned by getName; the JS side must use this string to mount the picker.
     */
    private static final String REACT_CLASS = "SMPPicker";
    /**
     * Default mode: showPopup also uses it when the mode prop is null or empty.
     */
    private static final String MODE_SELECTOR = "selector";
    private static final String MODE_MULTISELECTOR = "multiSelector";
    private static final String MODE_REGION = "region";
    private static final String MODE_DATE = "date";
    private static final String MODE_TIME = "time";
    /**
     * The three fields values map to the date wheels shown: year shows one wheel, month shows two,
     * and day shows all three.
     */
    private static final String FIELD_YEAR = "year";
    private static final String FIELD_MONTH = "month";
    private static final String FIELD_DAY = "day";
    /**
     * Key read from the value prop map; its type (number, string or array) selects how the value
     * is stored.
     */
    private static final String VALUE_KEY = "data";

    /**
     * 滚轮可见的选项数量
     */
    private static final int WHEELVIEW_VISIBLE_ITEM = 7;
    /**
     * Patch redirect handed to every PatchProxy check in this class and its anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context of the most recently created picker; it is shared by all pickers from this manager,
     * so setBackgroundAlpha dims whatever activity that context currently reports.
     */
    private ThemedReactContext mContext;

    @Override
    public SPicker createViewInstance(ThemedReactContext context) {

        // If PatchProxy reports a replacement for this method, the replacement's result is
        // returned and the body below is skipped; every method and listener in this file opens
        // with the same guard for its own arguments and signature.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9672, new Class[]{ThemedReactContext.class}, SPicker.class)) {
            return (SPicker) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9672, new Class[]{ThemedReactContext.class}, SPicker.class);
        }
        // Overwritten on each new instance, so the latest picker's context decides which window
        // setBackgroundAlpha dims.
        this.mContext = context;
        // The popup and its buttons are built once per picker here, and each showPopup call reuses
        // them.
        SPickerTag sPickerTag = initViewTag(context);
        SPicker sPicker = new SPicker(context);
        // All later code reaches the state through view.getTag() cast to SPickerTag, so the tag
        // has to be attached before any prop setter or listener runs.
        sPicker.setTag(sPickerTag);

        return sPicker;
    }

    /**
     * 提前创建简单可以用的popupWindow<br>
     * 1.简单处理控件 2.简单处理tag 3.初始化默认对象
     */
    private SPickerTag initViewTag(final ThemedReactContext context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9673, new Class[]{ThemedReactContext.class}, SPickerTag.class)) {
            return (SPickerTag) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9673, new Class[]{ThemedReactContext.class}, SPickerTag.class);
        }
        // The layout is inflated without a parent, because its size comes from the PopupWindow
        // constructor below and not from a containing view.
        View rootwheelLayout = LayoutInflater.from(context).inflate(R.layout.smp_wheel_popup_window, null);
        // Full width and content height; the popup is created non-focusable here and made
        // focusable a few lines below.
        PopupWindow popupWindow = new PopupWindow(rootwheelLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A non-null background is what lets setOutsideTouchable take effect on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外边消失
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup receive keys, so the back key can dismiss it.
        popupWindow.setFocusable(true);
        // Show and hide use the popup_animation style.
        popupWindow.setAnimationStyle(R.style.popup_animation);
        // The confirm button gets a fresh click listener from whichever init*Mode method ran last,
        // so its behaviour follows the mode shown.
        Button btnConfirm = (Button) rootwheelLayout.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) rootwheelLayout.findViewById(R.id.btn_cancel);
        // Cancel only dismisses. Because unNeedDissmissListener stays false on this path, the
        // dismiss listener treats the close as a cancel and sends onbindcancel.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9701, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9701, new Class[]{View.class}, void.class);
                    return;
                }
                popupWindow.dismiss();
            }
        });
        // Every mode builds its wheels inside this container, and showPopup empties it before each
        // build.
        LinearLayout llWheelContainer = (LinearLayout) rootwheelLayout.findViewById(R.id.ll_wpw_wheel_container);
        SPickerTag sPickerTag = new SPickerTag();
        sPickerTag.setRootView(rootwheelLayout);
        sPickerTag.setLlWheelContainer(llWheelContainer);
        sPickerTag.setPopupWindow(popupWindow);
        sPickerTag.setConfirmButton(btnConfirm);
        sPickerTag.setCancelButton(btnCancel);

        /**
         * 初始化SPickerValue
         */
        sPickerTag.setsPickerValue(new SPickerValue());

        return sPickerTag;
    }

    /**
     * 点击Item弹出自定义popup
     */
    private void showPopup(ReactViewGroup view, final View parentView, final SPickerTag sPickerTag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{view, parentView, sPickerTag}, this, changeQuickRedirect, false, 9674, new Class[]{ReactViewGroup.class, View.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, parentView, sPickerTag}, this, changeQuickRedirect, false, 9674, new Class[]{ReactViewGroup.class, View.class, SPickerTag.class}, void.class);
            return;
        }

        // A disabled picker still swallows the touch, because the intercept listener returns true,
        // but no popup opens.
        if (sPickerTag.isDisabled()) {
            return;
        }
        // The mode prop is read at show time, so a mode change takes effect on the next tap and
        // not on an open popup.
        String showMode = sPickerTag.getMode();
        if (TextUtils.isEmpty(showMode)) {
            showMode = MODE_SELECTOR;
        }

        // 每次创建时先清空原先的内容
        sPickerTag.getLlWheelContainer().removeAllViews();

        // Each branch fills the container and replaces the confirm listener. A ParseException or
        // similar thrown here propagates out before the window is dimmed or the popup is shown.
        if (MODE_SELECTOR.equals(showMode)) {
            initSelectorMode(view, parentView, sPickerTag);
        } else if (MODE_MULTISELECTOR.equals(showMode)) {
            initMultiSelectorMode(view, parentView, sPickerTag);
        } else if (MODE_DATE.equals(showMode)) {
            initDateMode(view, sPickerTag);
        } else if (MODE_TIME.equals(showMode)) {
            initTimeMode(view, sPickerTag);
        }

        // The window is dimmed once the wheels are built; only the dismiss listener restores it.
        setBackgroundAlpha(0.5f);
        // The popup is anchored to the bottom of the window that holds the touched view, with no
        // offset.
        sPickerTag.getPopupWindow().showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // setRange checks this flag to decide whether to refresh open multiSelector wheels, and
        // the dismiss listener clears it.
        sPickerTag.setShowingPopup(true);
    }

    /**
     * 1. Selector初始化及数据操作 2. 根据range是string数组还是对象数组取显示文本
     */
    private void initSelectorMode(final ReactViewGroup view, final View parentView, final SPickerTag sPickerTag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{view, parentView, sPickerTag}, this, changeQuickRedirect, false, 9675, new Class[]{ReactViewGroup.class, View.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, parentView, sPickerTag}, this, changeQuickRedirect, false, 9675, new Class[]{ReactViewGroup.class, View.class, SPickerTag.class}, void.class);
            return;
        }
        // A single wheel is built from the context of the touched view.
        WheelView wvName = new WheelView(parentView.getContext());
        // Weight 1 lets the wheel fill the container's width.
        wvName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // For selector mode, range is a flat array of strings or of objects.
        final ReadableArray readableArray = sPickerTag.getRange();
        int length = readableArray.size();
        String array[] = new String[length];
        // The type of the first element decides how the whole array is read. An array of any other
        // element type leaves every label null.
        if (readableArray.getType(0) == ReadableType.String) {
            // 1.string数组直接取值
            for (int i = 0; i < length; i++) {
                array[i] = readableArray.getString(i);
            }
        } else if (readableArray.getType(0) == ReadableType.Map) {
            // 2.对象数组按rangeKey取值，值为数字时转成字符串
            for (int i = 0; i < length; i++) {
                try {
                    // Object elements show the field named by rangeKey.
                    array[i] = readableArray.getMap(i).getString(sPickerTag.getRangeKey());
                } catch (ClassCastException e) {
                    SMPLog.e(e.toString());
                    // A number field fails getString with a ClassCastException. When the message
                    // names Double, the value is read again with getInt, so a field value of 3
                    // shows as "3". Any other failure leaves that label null.
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().indexOf("java.lang.Double cannot be cast to java.lang.String") > -1) {
                        array[i] = String.valueOf(readableArray.getMap(i).getInt(sPickerTag.getRangeKey()));
                    }
                }
            }
        }

        // The adapter shows the labels in array order, so a wheel row index equals the index into
        // range.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(parentView.getContext(), array);
        wvName.setViewAdapter(adapter);
        wvName.setVisibleItems(WHEELVIEW_VISIBLE_ITEM);

        // Scrolling only records the row and sets a flag; nothing reaches JS until the user
        // confirms.
        wvName.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.isSupport(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, changeQuickRedirect, false, 9702, new Class[]{WheelView.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, changeQuickRedirect, false, 9702, new Class[]{WheelView.class, int.class, int.class}, void.class);
                    return;
                }
                sPickerTag.setValueIndex(newValue);
                sPickerTag.setValueIndexChanged(true);
            }
        });

        // The confirm listener replaces any listener set by an earlier show in another mode.
        sPickerTag.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9703, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9703, new Class[]{View.class}, void.class);
                    return;
                }
                //1.取滚动后的下标 2.或者取value属性的值
                int index;
                // Worked case: with value prop 2, confirming without a scroll sends 2, while
                // scrolling to row 5 and confirming sends 5 and clears the flag for the next show.
                if (sPickerTag.isValueIndexChanged()) {
                    index = sPickerTag.getValueIndex();
                    sPickerTag.setValueIndexChanged(false);
                } else {
                    index = sPickerTag.getValueInt();
                }

                // The confirmed row becomes the stored value, so the next show starts on it even
                // when no new value prop arrives.
                sPickerTag.setValueInt(index);
                sendValueEvent(view, ONBINDCHANGE, index, sPickerTag);
                // This flag must be set before dismiss(): the dismiss listener reads it to skip
                // onbindcancel and then clears it.
                sPickerTag.setUnNeedDissmissListener(true);
                sPickerTag.getPopupWindow().dismiss();
            }
        });

        {
            //设置默认显示值
            sPickerTag.setValueIndexChanged(false);
            // The wheel opens on the value prop's index or the last confirmed index. The scroll
            // flag is cleared first, so confirming right away uses that same index.
            wvName.setCurrentItem(sPickerTag.getValueInt());
        }

        // The wheel is added to the container only after its adapter, position and listeners are
        // set.
        sPickerTag.getLlWheelContainer().addView(wvName);
    }

    /**
     * 1. MultiSelector初始化及数据操作 2. 每一列根据range是string数组还是对象数组取显示文本
     */
    private void initMultiSelectorMode(final ReactViewGroup view, final View parentView, final SPickerTag sPickerTag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{view, parentView, sPickerTag}, this, changeQuickRedirect, false, 9676, new Class[]{ReactViewGroup.class, View.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, parentView, sPickerTag}, this, changeQuickRedirect, false, 9676, new Class[]{ReactViewGroup.class, View.class, SPickerTag.class}, void.class);
            return;
        }
        // In this mode the container's children double as the column list: getCurrentValue and
        // changeWheelviewData look up column i through getChildAt(i).
        final LinearLayout llWheelContainer = sPickerTag.getLlWheelContainer();
        // Here range is an array of arrays, and each inner array becomes one wheel, left to right.
        int length = sPickerTag.getRange().size();
        for (int i = 0; i < length; i++) {
            WheelView wvName = new WheelView(parentView.getContext());
            wvName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Wheels are added in range order, so the child index equals the column index
            // throughout this mode.
            llWheelContainer.addView(wvName);
            initCertainWheelViewData(wvName, i, sPickerTag);
            wvName.setVisibleItems(WHEELVIEW_VISIBLE_ITEM);
            // Precondition: the value prop must be an array with at least one index per column,
            // since each column reads its own entry.
            wvName.setCurrentItem(sPickerTag.getValueArray().getInt(i));
        }

        // Change listeners are attached in a second pass, after every wheel has its starting row,
        // so the positioning above can't trigger column-change events.
        for (int i = 0; i < length; i++) {
            // 这里创建局部变量拷贝的一份，以用于局部内部类的传参
            final int x = i;
            // The wheel at child i is the one built for range column i in the first pass.
            WheelView wheelView = (WheelView) llWheelContainer.getChildAt(i);
            wheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (PatchProxy.isSupport(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, changeQuickRedirect, false, 9704, new Class[]{WheelView.class, int.class, int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, changeQuickRedirect, false, 9704, new Class[]{WheelView.class, int.class, int.class}, void.class);
                        return;
                    }
                    // 1.记录变化的列，用于在range变化时判断刷新哪几列
                    sPickerTag.setChangeingColunm(x);
                    // 2.通知js列变化
                    sendColumnChangeEvent(view, ONBINDCOLUMNCHANGE, x, newValue);
                }
            });
        }

        //2.1确定按钮
        sPickerTag.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9705, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9705, new Class[]{View.class}, void.class);
                    return;
                }
                //取各列当前选中的下标
                WritableArray array = getCurrentValue(llWheelContainer);
                // The current row of each wheel is sent as an index array, for example [1, 0, 2]
                // for three columns.
                sendValueEvent(view, ONBINDCHANGE, array, sPickerTag);

                // Set before dismiss so the dismiss listener treats this close as a confirm and
                // sends no cancel.
                sPickerTag.setUnNeedDissmissListener(true);
                sPickerTag.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * date模式初始化：根据fields决定显示的列，设置起止日期和当前值
     */
    private void initDateMode(final ReactViewGroup view, final SPickerTag sPickerTag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{view, sPickerTag}, this, changeQuickRedirect, false, 9677, new Class[]{ReactViewGroup.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, sPickerTag}, this, changeQuickRedirect, false, 9677, new Class[]{ReactViewGroup.class, SPickerTag.class}, void.class);
            return;
        }
        // The six flags line up with setPicker's year, month, day, hour, minute and second
        // arguments as used in time mode. By default the year, month and day wheels are shown.
        boolean[] defCanSroll = new boolean[]{true, true, true, false, false, false};
        String fields = sPickerTag.getFields();
        if (!TextUtils.isEmpty(fields)) {
            // Fields values other than day, month and year keep the three-wheel default.
            if (FIELD_DAY.equals(fields)) {
                defCanSroll = new boolean[]{true, true, true, false, false, false};
            } else if (FIELD_MONTH.equals(fields)) {
                defCanSroll = new boolean[]{true, true, false, false, false, false};
            } else if (FIELD_YEAR.equals(fields)) {
                defCanSroll = new boolean[]{true, false, false, false, false, false};
            }
        }

        // STimePicker builds its wheels in the shared container according to the flags.
        final STimePicker timepicker = new STimePicker(sPickerTag.getLlWheelContainer(), defCanSroll);
        Calendar startCalendar = null, endCalendar = null;
        // timeStart and timeEnd must be in yyyy-MM-dd form in this mode. A string that fails to
        // parse throws ParseException, which ends showPopup before the popup appears, and the
        // touch listener logs it.
        if (!TextUtils.isEmpty(sPickerTag.getTimeStart())) {
            startCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            startCalendar.setTime(sdf.parse(sPickerTag.getTimeStart()));
        }
        if (!TextUtils.isEmpty(sPickerTag.getTimeEnd())) {
            endCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            endCalendar.setTime(sdf.parse(sPickerTag.getTimeEnd()));
        }
        // A bound stays null when its prop is empty.
        timepicker.setRangDate(startCalendar, endCalendar);

        // The picker starts on today unless a non-empty string value has been set through the
        // value prop.
        Calendar selectCalendar = Calendar.getInstance();
        if (sPickerTag.isHasDynamicValue() && !TextUtils.isEmpty(sPickerTag.getValueString())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            selectCalendar.setTime(sdf.parse(sPickerTag.getValueString()));
        }
        // Calendar.MONTH is zero-based, so a value of "2024-03-15" passes month 2 with day 15.
        timepicker.setPicker(selectCalendar.get(Calendar.YEAR), selectCalendar.get(Calendar.MONTH), selectCalendar.get(Calendar.DAY_OF_MONTH));
        sPickerTag.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9706, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9706, new Class[]{View.class}, void.class);
                    return;
                }
                //取选中的日期并通知js
                sendValueEvent(view, ONBINDCHANGE, timepicker.getDate(), sPickerTag);
                // Marks this as a confirm close so that no onbindcancel is sent.
                sPickerTag.setUnNeedDissmissListener(true);
                sPickerTag.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * time模式初始化：设置起止时间和当前值
     */
    private void initTimeMode(final ReactViewGroup view, final SPickerTag sPickerTag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{view, sPickerTag}, this, changeQuickRedirect, false, 9678, new Class[]{ReactViewGroup.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, sPickerTag}, this, changeQuickRedirect, false, 9678, new Class[]{ReactViewGroup.class, SPickerTag.class}, void.class);
            return;
        }
        // Only the hour and minute wheels are shown.
        final STimePicker timepicker = new STimePicker(sPickerTag.getLlWheelContainer(), new boolean[]{false, false, false, true, true, false});
        Calendar startCalendar = null, endCalendar = null;
        if (!TextUtils.isEmpty(sPickerTag.getTimeStart())) {
            // In this mode timeStart and timeEnd use HH:mm. The parsed Date lands on the epoch
            // day, so only its hours and minutes are copied onto today; for example "09:30"
            // becomes today at 09:30:00.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(sPickerTag.getTimeStart());
            startCalendar = Calendar.getInstance();
            startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE), date.getHours(), date.getMinutes(), date.getSeconds());
        }
        if (!TextUtils.isEmpty(sPickerTag.getTimeEnd())) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(sPickerTag.getTimeEnd());
            endCalendar = Calendar.getInstance();
            endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DATE), date.getHours(), date.getMinutes(), date.getSeconds());
        }
        // The same null-when-empty rule applies here as in date mode.
        timepicker.setRangDate(startCalendar, endCalendar);

        Calendar calendar = Calendar.getInstance();
        // A non-empty value string in HH:mm sets the starting time; otherwise the current time is
        // used.
        if (sPickerTag.isHasDynamicValue() && !TextUtils.isEmpty(sPickerTag.getValueString())) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(sPickerTag.getValueString());
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), date.getHours(), date.getMinutes(), date.getSeconds());
        }
        // Seconds are passed as well, even though no seconds wheel is shown.
        timepicker.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        sPickerTag.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9707, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9707, new Class[]{View.class}, void.class);
                    return;
                }
                //取选中的时间并通知js
                sendValueEvent(view, ONBINDCHANGE, timepicker.getTime(), sPickerTag);
                // Marks this as a confirm close so that no onbindcancel is sent.
                sPickerTag.setUnNeedDissmissListener(true);
                sPickerTag.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * 为Mode为MULTISELECTOR创建确定的WheelView内容
     *
     * @param index WheelView的下标，用来取range中该WheelView的数据
     */
    private void initCertainWheelViewData(WheelView wheelView, int index, SPickerTag sPickerTag) {

        // This method fills one multiSelector column. changeWheelviewData calls it again later for
        // columns after a changed one.
        if (PatchProxy.isSupport(new Object[]{wheelView, new Integer(index), sPickerTag}, this, changeQuickRedirect, false, 9679, new Class[]{WheelView.class, int.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{wheelView, new Integer(index), sPickerTag}, this, changeQuickRedirect, false, 9679, new Class[]{WheelView.class, int.class, SPickerTag.class}, void.class);
            return;
        }
        // The data comes from inner array index of the current range, so after a range prop update
        // the rebuilt column shows the new data.
        final ReadableArray readableArray = sPickerTag.getRange().getArray(index);
        int length = readableArray.size();
        String array[] = new String[length];
        // As in selector mode, the first element decides whether labels are strings or objects
        // read with rangeKey.
        if (readableArray.getType(0) == ReadableType.String) {
            //1.string数组直接取值
            for (int i = 0; i < length; i++) {
                array[i] = readableArray.getString(i);
            }
        } else if (readableArray.getType(0) == ReadableType.Map) {
            // 2.对象数组按rangeKey取值，值为数字时转成字符串
            for (int i = 0; i < length; i++) {
                try {
                    array[i] = readableArray.getMap(i).getString(sPickerTag.getRangeKey());
                } catch (ClassCastException e) {
                    SMPLog.e(e.toString());
                    // A number field under rangeKey is read again with getInt and shown as text.
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().indexOf("java.lang.Double cannot be cast to java.lang.String") > -1) {
                        array[i] = String.valueOf(readableArray.getMap(i).getInt(sPickerTag.getRangeKey()));
                    }
                }
            }
        }

        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(wheelView.getContext(), array);
        // Replacing the adapter keeps the wheel's listeners; the caller chooses the row
        // afterwards.
        wheelView.setViewAdapter(adapter);
    }

    /**
     * 取出当前WheelView的currentValue的Array
     */
    private WritableNativeArray getCurrentValue(LinearLayout llWheelContainer) {

        if (PatchProxy.isSupport(new Object[]{llWheelContainer}, this, changeQuickRedirect, false, 9680, new Class[]{LinearLayout.class}, WritableNativeArray.class)) {
            return (WritableNativeArray) PatchProxy.accessDispatch(new Object[]{llWheelContainer}, this, changeQuickRedirect, false, 9680, new Class[]{LinearLayout.class}, WritableNativeArray.class);
        }
        // The result has one entry per child wheel, in column order.
        WritableNativeArray array = new WritableNativeArray();
        int childCount = llWheelContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WheelView wv = (WheelView) llWheelContainer.getChildAt(i);
            // getCurrentItem gives the row index, which is also the index into that column's range
            // array.
            array.pushInt(wv.getCurrentItem());
        }
        return array;
    }

    /**
     * 刷新变化列之后那些Wheel的data内容，并复位到第一项
     */
    private void changeWheelviewData(final ReactViewGroup view, LinearLayout llWheelContainer, final SPickerTag sPickerTag, int changeingColunm) {
        if (PatchProxy.isSupport(new Object[]{view, llWheelContainer, sPickerTag, new Integer(changeingColunm)}, this, changeQuickRedirect, false, 9681, new Class[]{ReactViewGroup.class, LinearLayout.class, SPickerTag.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, llWheelContainer, sPickerTag, new Integer(changeingColunm)}, this, changeQuickRedirect, false, 9681, new Class[]{ReactViewGroup.class, LinearLayout.class, SPickerTag.class, int.class}, void.class);
            return;
        }

        // The column count comes from the wheels on screen and not from the new range, so the loop
        // below expects the new range to have at least as many columns.
        int columnCount = llWheelContainer.getChildCount();
        //从当前变化列的下一列开始，更换每一列的数据
        for (int i = changeingColunm; i < columnCount - 1; i++) {
            // Worked case: with three columns and column 0 changed, columns 1 and 2 are rebuilt;
            // with column 2 changed, the loop doesn't run. The changed column itself keeps its
            // row.
            WheelView tempWheel = (WheelView) llWheelContainer.getChildAt(i + 1);
            // The column's labels are taken from the range just set by setRange.
            initCertainWheelViewData(tempWheel, i + 1, sPickerTag);
            WheelView tempWheel2 = (WheelView) llWheelContainer.getChildAt(i + 1);
            // Each rebuilt column goes back to its first row, since its old row may not exist in
            // the new data.
            tempWheel2.setCurrentItem(0);
        }
    }

    // 属性设置

    @ReactProp(name = "mode")
    public void setPickerMode(ReactViewGroup view, String mode) {
        if (PatchProxy.isSupport(new Object[]{view, mode}, this, changeQuickRedirect, false, 9682, new Class[]{ReactViewGroup.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, mode}, this, changeQuickRedirect, false, 9682, new Class[]{ReactViewGroup.class, String.class}, void.class);
            return;
        }
        // Every prop setter below reaches state through the tag set in createViewInstance.
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // Stored only; showPopup reads the mode on the next tap.
        sPickerTag.setMode(mode);
    }

    @ReactProp(name = "range")
    public void setRange(ReactViewGroup view, ReadableArray array) {
        if (PatchProxy.isSupport(new Object[]{view, array}, this, changeQuickRedirect, false, 9683, new Class[]{ReactViewGroup.class, ReadableArray.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, array}, this, changeQuickRedirect, false, 9683, new Class[]{ReactViewGroup.class, ReadableArray.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // The new range is stored first, so changeWheelviewData reads the updated data.
        sPickerTag.setRange(array);

        // A live refresh happens only while a multiSelector popup is open. It starts after the
        // last scrolled column, which the dismiss listener resets to 0.
        if (sPickerTag.isShowingPopup() && MODE_MULTISELECTOR.equals(sPickerTag.getMode())) {
            changeWheelviewData(view, sPickerTag.getLlWheelContainer(), sPickerTag, sPickerTag.getChangeingColunm());
        }
    }

    @ReactProp(name = "rangeKey")
    public void setRangeKey(ReactViewGroup view, String rangeKey) {
        if (PatchProxy.isSupport(new Object[]{view, rangeKey}, this, changeQuickRedirect, false, 9684, new Class[]{ReactViewGroup.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, rangeKey}, this, changeQuickRedirect, false, 9684, new Class[]{ReactViewGroup.class, String.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // Read whenever object-element labels are built, both on show and during a live refresh.
        sPickerTag.setRangeKey(rangeKey);
    }

    /**
     * value属性<br>
     * ## selector value为整数下标<br>
     * ## multiSelector value为每一列下标的数组<br>
     * ## date/time value为字符串<br>
     */
    @ReactProp(name = "value")
    public void setSelectedIndex(SPicker view, ReadableMap propValue) {
        if (PatchProxy.isSupport(new Object[]{view, propValue}, this, changeQuickRedirect, false, 9685, new Class[]{SPicker.class, ReadableMap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, propValue}, this, changeQuickRedirect, false, 9685, new Class[]{SPicker.class, ReadableMap.class}, void.class);
            return;
        }
        // The value prop arrives as a map whose data entry holds the actual value.
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // A null map leaves both the stored value and the SPicker unchanged.
        if (propValue == null) {
            return;
        }
        SPickerValue sPickerValue = sPickerTag.getsPickerValue();

        // Date and time modes use a stored string value only after this flag is set; otherwise
        // they start on the current date or time.
        sPickerTag.setHasDynamicValue(true);
        // Number: a selector row index, stored on the tag and in SPickerValue with type 0.
        if (propValue.getType(VALUE_KEY) == ReadableType.Number) {
            sPickerTag.setValueInt(propValue.getInt(VALUE_KEY));
            sPickerValue.setType(0);
            sPickerValue.setValueInt(propValue.getInt(VALUE_KEY));
        } else if (propValue.getType(VALUE_KEY) == ReadableType.String) {
            // String: a date or time text with type 1. An empty string is ignored, so the earlier
            // string value stays.
            if (!TextUtils.isEmpty(propValue.getString(VALUE_KEY))) {
                sPickerTag.setValueString(propValue.getString(VALUE_KEY));
                sPickerValue.setType(1);
                sPickerValue.setValueString(propValue.getString(VALUE_KEY));
            }
        } else if (propValue.getType(VALUE_KEY) == ReadableType.Array) {
            // Array: per-column indices with type 2. convertArray copies them and also refreshes
            // the integer index list.
            if (propValue.getArray(VALUE_KEY) != null) {
                sPickerTag.setValueArray(propValue.getArray(VALUE_KEY));
                sPickerValue.setType(2);
                sPickerValue.setValueArray(convertArray(propValue.getArray(VALUE_KEY), sPickerTag));
            }
        }

        // 将value同步到SPicker
        view.setValue(sPickerValue);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(ReactViewGroup view, boolean disabled) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9686, new Class[]{ReactViewGroup.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9686, new Class[]{ReactViewGroup.class, boolean.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // Checked only when a touch tries to open the popup; an already open popup is unaffected.
        sPickerTag.setDisabled(disabled);
    }

    @ReactProp(name = "timeStart")
    public void setStartTime(ReactViewGroup view, String timeStart) {
        if (PatchProxy.isSupport(new Object[]{view, timeStart}, this, changeQuickRedirect, false, 9687, new Class[]{ReactViewGroup.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, timeStart}, this, changeQuickRedirect, false, 9687, new Class[]{ReactViewGroup.class, String.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // The expected format depends on the mode: yyyy-MM-dd in date mode and HH:mm in time mode.
        sPickerTag.setTimeStart(timeStart);
    }

    @ReactProp(name = "timeEnd")
    public void setEndTime(ReactViewGroup view, String timeEnd) {
        if (PatchProxy.isSupport(new Object[]{view, timeEnd}, this, changeQuickRedirect, false, 9688, new Class[]{ReactViewGroup.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, timeEnd}, this, changeQuickRedirect, false, 9688, new Class[]{ReactViewGroup.class, String.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // Uses the same format rule as timeStart.
        sPickerTag.setTimeEnd(timeEnd);
    }

    @ReactProp(name = "fields")
    public void setFields(ReactViewGroup view, String fields) {
        if (PatchProxy.isSupport(new Object[]{view, fields}, this, changeQuickRedirect, false, 9689, new Class[]{ReactViewGroup.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, fields}, this, changeQuickRedirect, false, 9689, new Class[]{ReactViewGroup.class, String.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        // Read only in date mode, where it selects how many date wheels appear.
        sPickerTag.setFields(fields);
    }

    @ReactProp(name = "customItem")
    public void setCustomItem(ReactViewGroup view, String customItem) {
        if (PatchProxy.isSupport(new Object[]{view, customItem}, this, changeQuickRedirect, false, 9690, new Class[]{ReactViewGroup.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, customItem}, this, changeQuickRedirect, false, 9690, new Class[]{ReactViewGroup.class, String.class}, void.class);
            return;
        }
        SPickerTag sPickerTag = (SPickerTag) view.getTag();
        sPickerTag.setCustomItem(customItem);
    }

    /**
     * 注册弹出popup和popup关闭的监听
     */
    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactViewGroup view) {

        if (PatchProxy.isSupport(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9691, new Class[]{ThemedReactContext.class, ReactViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9691, new Class[]{ThemedReactContext.class, ReactViewGroup.class}, void.class);
            return;
        }
        // The base registration runs first, and then this picker's own listeners are set up.
        super.addEventEmitters(reactContext, view);

        // Both setups below are posted to run 1000 ms later, not right away.
        setShowPopupListener(view);
        setPopupDismissListener(view);
    }

    /**
     * 延迟1s设置底部popup的dismiss监听<br>
     * dismiss后恢复背景，非确认按钮关闭时通知onbindcancel
     */
    private void setPopupDismissListener(final ReactViewGroup view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9692, new Class[]{ReactViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9692, new Class[]{ReactViewGroup.class}, void.class);
            return;
        }
        // The dismiss listener is attached 1000 ms after the emitters are registered, and the tag
        // is looked up when the runnable runs.
        view.postDelayed(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9708, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9708, new Class[0], void.class);
                    return;
                }
                // The same popup object lives for the whole life of the view, so one listener
                // covers every later show.
                SPickerTag sPickerTag = (SPickerTag) view.getTag();
                sPickerTag.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9709, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9709, new Class[0], void.class);
                            return;
                        }
                        // Undoes the 0.5 dimming applied by showPopup.
                        setBackgroundAlpha(1);

                        SPickerTag sPickerTag = (SPickerTag) view.getTag();
                        // Once this is cleared, setRange stops refreshing wheels that are no
                        // longer on screen.
                        sPickerTag.setShowingPopup(false);
                        // The next multiSelector session starts refreshing from column 0 until a
                        // wheel is scrolled.
                        sPickerTag.setChangeingColunm(0);

                        // 确认按钮关闭的不通知，其余视为取消
                        if (sPickerTag.isUnNeedDissmissListener()) {
                            // The flag is consumed so the next close is judged on its own.
                            sPickerTag.setUnNeedDissmissListener(false);
                        } else {
                            // Reached through the cancel button, an outside touch or the back key,
                            // since only the confirm handlers set the flag.
                            sendEmptyEvent2Js(view, ONBINDCANCEL);
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * onchange - value改变时通知, Number类型
     */
    private void sendValueEvent(ReactViewGroup view, String event, int index, SPickerTag sPickerTag) {
        if (PatchProxy.isSupport(new Object[]{view, event, new Integer(index), sPickerTag}, this, changeQuickRedirect, false, 9693, new Class[]{ReactViewGroup.class, String.class, int.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, event, new Integer(index), sPickerTag}, this, changeQuickRedirect, false, 9693, new Class[]{ReactViewGroup.class, String.class, int.class, SPickerTag.class}, void.class);
            return;
        }
        // The confirmed index is mirrored into SPickerValue before the event goes out.
        sPickerTag.getsPickerValue().setValueInt(index);

        WritableMap map = Arguments.createMap();
        // JS receives {detail: {value: index}}, for example {detail: {value: 5}}.
        map.putInt("value", index);

        WritableMap event2JsData = Arguments.createMap();
        // All three sendValueEvent overloads wrap the payload under detail in the same way.
        event2JsData.putMap("detail", map);

        ((ReactContext) view.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), event, event2JsData);
    }

    /**
     * onchange - value改变时通知, String 类型
     **/
    private void sendValueEvent(ReactViewGroup view, String event, String value, SPickerTag sPickerTag) {
        if (PatchProxy.isSupport(new Object[]{view, event, value, sPickerTag}, this, changeQuickRedirect, false, 9694, new Class[]{ReactViewGroup.class, String.class, String.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, event, value, sPickerTag}, this, changeQuickRedirect, false, 9694, new Class[]{ReactViewGroup.class, String.class, String.class, SPickerTag.class}, void.class);
            return;
        }
        // The confirmed date or time string is mirrored into SPickerValue.
        sPickerTag.getsPickerValue().setValueString(value);

        WritableMap map = Arguments.createMap();
        // The string uses whichever format STimePicker's getDate or getTime produced.
        map.putString("value", value);

        WritableMap event2JsData = Arguments.createMap();
        event2JsData.putMap("detail", map);

        ((ReactContext) view.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), event, event2JsData);
    }

    /**
     * onchange - value改变时通知, array 类型
     */
    private void sendValueEvent(ReactViewGroup view, String event, WritableArray arrayValue, SPickerTag sPickerTag) {
        if (PatchProxy.isSupport(new Object[]{view, event, arrayValue, sPickerTag}, this, changeQuickRedirect, false, 9695, new Class[]{ReactViewGroup.class, String.class, WritableArray.class, SPickerTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, event, arrayValue, sPickerTag}, this, changeQuickRedirect, false, 9695, new Class[]{ReactViewGroup.class, String.class, WritableArray.class, SPickerTag.class}, void.class);
            return;
        }
        sPickerTag.getsPickerValue().getValueArray().pushNull();
        // convertArray copies the sent indices into SPickerValue and replaces its index list,
        // before arrayValue is handed to the event map.
        sPickerTag.getsPickerValue().setValueArray(convertArray(arrayValue, sPickerTag));

        WritableMap map = Arguments.createMap();
        // JS receives {detail: {value: [..]}}, with one row index per column.
        map.putArray("value", arrayValue);

        WritableMap event2JsData = Arguments.createMap();
        event2JsData.putMap("detail", map);

        ((ReactContext) view.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), event, event2JsData);
    }

    /**
     * oncolumnchange - 滚轴某列value改变时通知
     */
    private void sendColumnChangeEvent(ReactViewGroup view, String event, int column, int indexInColumn) {
        if (PatchProxy.isSupport(new Object[]{view, event, new Integer(column), new Integer(indexInColumn)}, this, changeQuickRedirect, false, 9696, new Class[]{ReactViewGroup.class, String.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, event, new Integer(column), new Integer(indexInColumn)}, this, changeQuickRedirect, false, 9696, new Class[]{ReactViewGroup.class, String.class, int.class, int.class}, void.class);
            return;
        }
        WritableMap map = Arguments.createMap();
        // Worked case: scrolling column 1 to row 3 sends {detail: {column: 1, value: 3}}.
        map.putInt("column", column);
        map.putInt("value", indexInColumn);

        WritableMap event2JsData = Arguments.createMap();
        event2JsData.putMap("detail", map);

        ((ReactContext) view.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), event, event2JsData);
    }

    /**
     * 创建自定义popup
     */
    private void setShowPopupListener(final ReactViewGroup view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9697, new Class[]{ReactViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9697, new Class[]{ReactViewGroup.class}, void.class);
            return;
        }
        // The intercept listener is attached 1000 ms later, once React has had time to add the
        // picker's children.
        view.postDelayed(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9710, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9710, new Class[0], void.class);
                    return;
                }
                // The tag is captured once here and reused by every later touch.
                final SPickerTag sPickerTag = (SPickerTag) view.getTag();

                // 没有子view时不拦截；有子view时拦截其触摸事件并弹出popup
                if (view.getChildCount() == 0) {
                    // This check runs only once, so a picker with no children at that moment never
                    // gets a touch listener.
                    return;
                }

                // The listener is installed on the picker container, so touches on any child reach
                // it first.
                view.setOnInterceptTouchEventListener(new OnInterceptTouchEventListener() {
                    public boolean onInterceptTouchEvent(ViewGroup touchedView, MotionEvent ev) {

                        if (PatchProxy.isSupport(new Object[]{touchedView, ev}, this, changeQuickRedirect, false, 9711, new Class[]{ViewGroup.class, MotionEvent.class}, boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{touchedView, ev}, this, changeQuickRedirect, false, 9711, new Class[]{ViewGroup.class, MotionEvent.class}, boolean.class);
                        }
                        try {
                            // The touched view serves as both the popup anchor and the context
                            // source for new wheels.
                            showPopup(view, touchedView, sPickerTag);
                        } catch (Exception e) {
                            // Failures during the build are logged, and the popup is not shown.
                            SMPLog.e(e.toString());
                        }
                        // Returning true keeps touches away from the picker's children, so tapping
                        // anywhere on it opens the popup.
                        return true;
                    }
                });
            }
        }, 1000);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], Map.class);
        }
        // The three picker events are added to the base class's map, so both sets stay registered.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        // The registration name matches the event name, so JS listens under the same three strings
        // that receiveEvent sends.
        map.put(ONBINDCHANGE, MapBuilder.of("registrationName", "onbindchange"));
        map.put(ONBINDCANCEL, MapBuilder.of("registrationName", "onbindcancel"));
        map.put(ONBINDCOLUMNCHANGE, MapBuilder.of("registrationName", "onbindcolumnchange"));
        return map;
    }

    /**
     * 将value的array复制为WritableNativeArray，并同步到valueArrayIndex属性中
     */
    private WritableNativeArray convertArray(ReadableArray arrayValue, SPickerTag sPickerTag) {

        if (PatchProxy.isSupport(new Object[]{arrayValue, sPickerTag}, this, changeQuickRedirect, false, 9699, new Class[]{ReadableArray.class, SPickerTag.class}, WritableNativeArray.class)) {
            return (WritableNativeArray) PatchProxy.accessDispatch(new Object[]{arrayValue, sPickerTag}, this, changeQuickRedirect, false, 9699, new Class[]{ReadableArray.class, SPickerTag.class}, WritableNativeArray.class);
        }
        // Builds two copies at once: a native array returned to the caller and an integer list
        // stored in SPickerValue.
        List<Integer> indexList = new ArrayList<>();
        WritableNativeArray writerableNativeArray = new WritableNativeArray();
        int arraySize = arrayValue.size();
        for (int i = 0; i < arraySize; i++) {
            // Every entry is read as an int, so the array must hold numbers only; for example [0,
            // 2] gives a native array [0, 2] and the list [0, 2].
            writerableNativeArray.pushInt(arrayValue.getInt(i));
            indexList.add(arrayValue.getInt(i));
        }
        // The index list is replaced as a side effect, so every caller refreshes it whether it
        // keeps the returned array or not.
        sPickerTag.getsPickerValue().setValueArrayIndex(indexList);
        return writerableNativeArray;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(bgAlpha)}, this, changeQuickRedirect, false, 9700, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(bgAlpha)}, this, changeQuickRedirect, false, 9700, new Class[]{float.class}, void.class);
            return;
        }
        // Nothing happens without a context or a live activity, and then the popup shows or closes
        // with no change to the window.
        if (mContext == null || mContext.getCurrentActivity() == null || mContext.getCurrentActivity().isFinishing()) {
            return;
        }
        Window window = mContext.getCurrentActivity().getWindow();
        if (window == null) {
            return;
        }

        // Changes the alpha of the whole activity window: showPopup sets 0.5, and the dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    @Override
    public String getName() {
        // This must match the component name used on the JS side.
        return REACT_CLASS;
    }
}
