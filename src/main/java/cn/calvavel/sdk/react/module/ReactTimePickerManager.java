/*
 * Shows a two-wheel picker dialog from JavaScript and returns the chosen pair as "aa:bb". With
 * isHour true the wheels are hours 00–23 and minutes 00–59. Otherwise the first wheel runs 00–199
 * and the second 00–59, labelled as minutes and seconds. The select and dismiss listeners share
 * the isCall and isPicker flags, so each doDatePick invokes the callback once: (true, value) after
 * a submit, or (false, defaultSel) when the dialog closes without one.
 */
package cn.calvavel.sdk.react.module;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.calvavel.sdk.react.R;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.selterel.coreviews.pickerview.OptionsPickerView;
import com.selterel.coreviews.pickerview.listener.CustomListener;
import com.selterel.coreviews.pickerview.listener.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class ReactTimePickerManager extends ReactContextBaseJavaModule {
    /**
     * Last built picker; the custom layout's buttons act on this field.
     */
    private OptionsPickerView  pvTime = null;
    /**
     * Zero-padded labels; minuteList is filled in doDatePick because its length depends on the
     * mode.
     */
    private List<String> hourList;
    private List<String> minuteList;
    private List<String> secondList;
    /**
     * Set once the callback has fired for the current pick, because a React Native callback may be
     * invoked only once. doDatePick resets it.
     */
    private boolean isCall = false;
    /**
     * Set when a selection is submitted, so the dismiss that follows does not report a cancel.
     */
    private boolean isPicker = false;

    public ReactTimePickerManager(ReactApplicationContext reactContext) {
        super(reactContext);
        hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i < 10 ? ("0" + i) : String.valueOf(i));
        }
        minuteList = new ArrayList<>();
        secondList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            secondList.add(i < 10 ? ("0" + i) : String.valueOf(i));
        }
    }

    @Override
    public String getName() {
        return "ReactTimePicker";
    }

    @ReactMethod
    public void doDatePick(final String defaultSel, final boolean isHour, final Callback callback) {
        isCall = false;
        // The list is rebuilt only when the mode changes: 60 entries in hour mode and 200
        // otherwise. For example, index 7 gives "07" and index 125 gives "125".
        if (minuteList.size() != (isHour ? 60 : 200)) {
            minuteList.clear();
            for (int i = 0; i < (isHour ? 60 : 200); i++) {
                minuteList.add(i < 10 ? ("0" + i) : String.valueOf(i));
            }
        }
        // The dialog has to be built and shown on the UI thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                    public void run() {
                    int hourIndex = 0;
                    int minuteIndex = 0;
                    // In hour mode "08:30" selects indexes 8 and 30. A part not found in its list
                    // falls back to 12 (hour mode) or 30 for the first wheel, and to 30 for the
                    // second. A value that does not split into exactly two parts leaves both
                    // wheels at 0.
                    if (!TextUtils.isEmpty(defaultSel)) {
                        String[] ss = defaultSel.split(":");
                        if (ss.length == 2) {
                            hourIndex = (isHour ? hourList.indexOf(ss[0]) : minuteList.indexOf(ss[0]));
                            minuteIndex = (isHour ? minuteList.indexOf(ss[1]) : secondList.indexOf(ss[1]));
                            if (hourIndex < 0) {
                                hourIndex = (isHour ? 12 : 30);
                            }
                            if (minuteIndex < 0) {
                                minuteIndex = 30;
                            }
                        }
                    }
                    isPicker = false;
                    OptionsPickerView.Builder optionsPickerBuilder = new OptionsPickerView.Builder(ReactTimePickerManager.this.getCurrentActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // The option indexes point into the same lists handed to
                                // setPicker.
                                String timeStr1 = (isHour ? hourList.get(options1) : minuteList.get(options1));
                                String timeStr2 = (isHour ? minuteList.get(options2) : secondList.get(options2));
                                // Set before the isCall check, so a repeated selection still marks
                                // the pick as made.
                                isPicker = true;
                                if (isCall) {
                                    return;
                                }
                                isCall = true;
                                callback.invoke(true, timeStr1 + ":" + timeStr2);
                            }
                    });
                    // The wheels are non-cyclic and not linked, so the second wheel does not
                    // depend on the first. Dialog style is used only outside hour mode. In the
                    // custom layout, Submit calls submitSelection before dismiss, so
                    // onOptionsSelect runs first and the dismiss listener then finds isCall
                    // already set.
                    pvTime = optionsPickerBuilder.setTextColor(0xFF333333).setCancelText("取消").setSubmitText("确定").setButtonTextSize(18).setContentTextSize(20).setOutsideCancelable(true).setBackgroundColor(Color.parseColor("#ffffff")).setCyclic(false, false, false).setSelectOptions(hourIndex, minuteIndex, 0).setLabels(isHour ? "时" : "分", isHour ? "分" : "秒", "").setLinkage(false).setDialogStyle(!isHour).setLayoutRes(R.layout.react_view_time_picker, new CustomListener() {
                            @Override
                                public void customLayout(View v) {
                                if (v == null) {
                                    return;
                                }
                                v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (pvTime != null) {
                                            pvTime.dismiss();
                                        }
                                    }
                                });
                                v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                        public void onClick(View v) {
                                        if (pvTime != null) {
                                            pvTime.submitSelection();
                                            pvTime.dismiss();
                                        }
                                    }
                                });
                            }
                    }).build();
                    // Passing null as the third list leaves only two wheels.
                    pvTime.setPicker((isHour ? hourList : minuteList), (isHour ? minuteList : secondList), null);
                    pvTime.setOnDismissListener(new OnDismissListener() {
                            @Override
                                public void onDismiss(Object o) {
                                // A dismiss that follows a submit returns here. Cancel or a tap
                                // outside the dialog reaches the next lines and returns the
                                // original default.
                                if (isCall) {
                                    return;
                                }
                                isCall = true;
                                if (!isPicker) {
                                    callback.invoke(false, defaultSel);
                                }
                            }
                    });
                    pvTime.show();
                }
            });
    }
}
