/*
 * Wraps an inflated seek bar and value label, and maps between a real-valued range and the seek
 * bar's integer progress. The min, max and step setters call updateAll, which sets the seek bar's
 * maximum to the number of steps and then places the thumb through updateValue. toRealProgress
 * maps progress back to a real value for the listener that SSliderManager attaches. The label
 * shows the value rounded to an integer, while mShowValue keeps the unrounded value that getValue
 * returns. Each method apart from the constructor and the three plain getters first asks
 * PatchProxy and returns early when its result isSupported.
 */
package com.mivaro.mobile.mp.snview.sslider;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;

import java.text.DecimalFormat;

import javax.annotation.Nullable;

public class SSlider extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private double mMinValue = 0;
    private double mMaxValue = 0;
    private double mValue = 0;
    private double mShowValue = 0;
    private double mStep = 0;
    /**
     * Step size used when mStep is 0; updateAll recomputes it only in that case.
     */
    private double mStepCalculated = 0;
    /**
     * Number of steps the range is split into when no step is set, e.g. range 0..256 gives a step
     * value of 2.
     */
    private static int DEFAULT_TOTAL_STEPS = 128;

    private AppCompatSeekBar seekBar;
    private TextView seekBarValue;

    public SSlider(Context context, @Nullable AttributeSet attrs,  int style) {
        super(context, attrs, style);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout to this view; the two findViewById calls below depend on it being
        // inflated first.
        inflater.inflate(R.layout.smp_view_sslider, this, true);
        seekBar = findViewById(R.id.seek_bar);
        seekBarValue = findViewById(R.id.seek_bar_value);
    }


    public void setShowValue(boolean showValue) {
        if (PatchProxy.proxy(new Object[]{(byte) (showValue ? 1 : 0)},this,changeQuickRedirect,false,10007,new Class[]{boolean.class},void.class).isSupported){
            return;
        }

        seekBarValue.setVisibility(showValue ? VISIBLE : GONE);
    }

    public void setMaxValue(double max) {
        if (PatchProxy.proxy(new Object[]{max},this,changeQuickRedirect,false,10008,new Class[]{double.class},void.class).isSupported){
            return;
        }

        mMaxValue = max;
        updateAll();
    }

    public void setMinValue(double min) {
        if (PatchProxy.proxy(new Object[]{min},this,changeQuickRedirect,false,10009,new Class[]{double.class},void.class).isSupported){
            return;
        }

        mMinValue = min;
        updateAll();
    }

    public void setValue(double value) {
        if (PatchProxy.proxy(new Object[]{value},this,changeQuickRedirect,false,10010,new Class[]{double.class},void.class).isSupported){
            return;
        }

        mValue = value;
        updateValue();
    }

    public void setStep(double step) {
        if (PatchProxy.proxy(new Object[]{step},this,changeQuickRedirect,false,10011,new Class[]{double.class},void.class).isSupported){
            return;
        }

        mStep = step;
        updateAll();
    }

    public double toRealProgress(int step) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{step},this,changeQuickRedirect,false,10012,new Class[]{int.class},double.class);
        if (result.isSupported){
            return (double) result.result;
        }

        // The top step maps to mMaxValue itself because getTotalSteps rounds up and the last step
        // may be partial: with min 0, max 10 and step 3 there are 4 steps, progress 3 gives 9, and
        // progress 4 gives 10 rather than 12.
        return step == seekBar.getMax() ? mMaxValue : mMinValue + (step * getStepValue());
    }

    private void updateAll() {
        if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10013,new Class[]{},void.class).isSupported){
            return;
        }

        // A positive mStep takes precedence in getStepValue, so the derived step is only needed
        // when mStep is 0.
        if (mStep == 0) {
            mStepCalculated = (mMaxValue - mMinValue) / DEFAULT_TOTAL_STEPS;
        }
        // The maximum must be reset before updateValue, because the progress is scaled by the same
        // total step count.
        seekBar.setMax(getTotalSteps());
        updateValue();
    }

    private void updateValue() {
       if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10014,new Class[]{},void.class).isSupported){
           return;
       }

        // Scales the value's share of the range to the step count and rounds, e.g. min 0, max 10,
        // step 3, value 5 gives 0.5 × 4 = 2.
        seekBar.setProgress((int) Math.round((mValue - mMinValue) / (mMaxValue - mMinValue) * getTotalSteps()));
        // Runs after setProgress, so if the seek bar's listener fired with the snapped value, the
        // label still ends up showing mValue.
        updateShowValue(mValue);
    }

    public void updateShowValue(double value) {
        if (PatchProxy.proxy(new Object[]{value},this,changeQuickRedirect,false,10015,new Class[]{double.class},void.class).isSupported){
            return;
        }

        mShowValue = value;
        // The "0" pattern formats with no fraction digits using DecimalFormat's default half-even
        // rounding, so 2.5 shows as 2 and 3.5 as 4.
        DecimalFormat df = new DecimalFormat("0");
       seekBarValue.setText(String.valueOf(Integer.parseInt(df.format(value))));

    }

    public int getTotalSteps() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10016,new Class[]{},int.class);
        if (result.isSupported){
            return (int) result.result;
        }

        // Rounds up, so a range that is not a whole number of steps gains one shorter final step.
        return  (int) Math.ceil((mMaxValue - mMinValue) / getStepValue());
    }

    public double getStepValue() {
        return mStep > 0 ? mStep : mStepCalculated;
    }

    public AppCompatSeekBar getSeekBar() {
        return seekBar;
    }

    public double getValue() {
        return mShowValue;
    }
}
