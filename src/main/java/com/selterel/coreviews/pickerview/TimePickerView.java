/*
 * Time picker that, on submit, parses the text from WheelTime with WheelTime.dateFormat and hands
 * the resulting Date to OnTimeSelectListener; onClick dismisses after submit and cancel alike.
 */
package com.selterel.coreviews.pickerview;

import android.view.View;

import com.selterel.coreviews.pickerview.view.BasePickerView;
import com.selterel.coreviews.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Date;

/**
 * 时间选择器
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
    private OnTimeSelectListener timeSelectListener;
    private boolean cancelable;
    WheelTime wheelTime;


    /**
     * 选中时间回调
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            submit();
        }
        dismiss();
    }

    public void submit() {
        if (timeSelectListener != null) {
            try {
                Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                timeSelectListener.onTimeSelect(date, clickView);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Passes a null context to BasePickerView and sets no fields; wheelTime and the listener stay
     * null until a subclass assigns them.
     */
    protected TimePickerView(){
        super(null);
    }
}
