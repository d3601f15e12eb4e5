/*
 * Shows up to three option wheels side by side, each with its own list. The constructor creates
 * all three and adds them to the container. setData turns each list into display strings and hides
 * any wheel whose list is null or empty. Most setters then apply one value to every wheel, or one
 * value per wheel by position. Labels, the x and y draw offsets and the label visibility are kept
 * here so that a change to one of them can re-apply the full set.
 */
package com.selterel.coreviews.pickerview.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.selterel.coreviews.pickerview.lib.WheelView;
import com.selterel.coreviews.pickerview.listener.OnItemSelectedListener;
import com.selterel.coreviews.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three independent wheels side by side in the picker's optionspicker layout; a wheel
 * whose list is null or empty is hidden.
 */
public class WheelOptions<T> {

    /**
     * Index 0, 1 and 2 match the first, second and third arguments of every per-wheel setter.
     */
    private final WheelView[] wheels = new WheelView[3];
    /**
     * Kept so that setLabelVisible can re-apply the labels without the caller passing them again.
     */
    private final String[] labels = new String[3];
    private final boolean centerLabel;
    private boolean labelVisible = true;

    public WheelOptions(LinearLayout container, boolean centerLabel) {
        this.centerLabel = centerLabel;
        container.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(container.getContext());
            // A width of 0 with weight 1 splits the row evenly among the visible wheels. A GONE
            // wheel gives up its share, so two visible wheels each take half.
            container.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * An IPickerViewData item shows getPickerViewText(); any other item shows String.valueOf, so a
     * null item becomes "null". A null list gives an empty list.
     */
    private static <T> List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    public void setData(List<T> first, List<T> second, List<T> third) {
        // The lists go into an array so one loop can handle all three. The cast below restores
        // their element type.
        List<?>[] data = new List<?>[]{first, second, third};
        for (int i = 0; i < wheels.length; i++) {
            List<String> texts = texts((List<T>) data[i]);
            wheels[i].setItems(texts);
            // For example, setData(a, b, null) shows the first two wheels and hides the third.
            wheels[i].setVisibility(texts.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The selected index of each wheel (0 for a hidden one).
     */
    public int[] getCurrentItems() {
        int[] current = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            // A hidden wheel reports 0 whatever index it last held, so callers must check that
            // wheel's list before using it.
            current[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getCurrentItem() : 0;
        }
        return current;
    }

    public void setItemTextSize(int size) {
        for (WheelView wheel : wheels) {
            wheel.setTextSize(size);
        }
    }

    public void setLabels(String first, String second, String third) {
        labels[0] = first;
        labels[1] = second;
        labels[2] = third;
        applyLabels();
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
        applyLabels();
    }

    private void applyLabels() {
        for (int i = 0; i < wheels.length; i++) {
            // A wheel gets a null label unless labels are visible and centerLabel was set in the
            // constructor.
            wheels[i].setLabel(labelVisible && centerLabel ? labels[i] : null);
        }
    }

    /**
     * The values are item indexes, passed as they stand to each wheel's setCurrentItem.
     */
    public void setScrollOffsets(int first, int second, int third) {
        wheels[0].setCurrentItem(first);
        wheels[1].setCurrentItem(second);
        wheels[2].setCurrentItem(third);
    }

    public void setCyclic(boolean first, boolean second, boolean third) {
        wheels[0].setCyclic(first);
        wheels[1].setCyclic(second);
        wheels[2].setCyclic(third);
    }

    public void setTypeface(Typeface typeface) {
        for (WheelView wheel : wheels) {
            wheel.setTypeface(typeface);
        }
    }

    public void setDividerVisible(boolean visible) {
        for (WheelView wheel : wheels) {
            wheel.setDividerVisible(visible);
        }
    }

    public void setVisibleItemCount(int count) {
        for (WheelView wheel : wheels) {
            wheel.setItemsVisibleCount(count);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        for (WheelView wheel : wheels) {
            wheel.setOnItemSelectedListener(listener);
        }
    }

    public void setLineSpacing(float spacing) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(spacing);
        }
    }

    /**
     * Both offsets are stored because each setter sends the pair. Setting X after Y keeps the Y
     * given earlier.
     */
    private int offsetX;
    private int offsetY;

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        for (WheelView wheel : wheels) {
            wheel.setDrawOffset(this.offsetX, this.offsetY);
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        for (WheelView wheel : wheels) {
            wheel.setDrawOffset(this.offsetX, this.offsetY);
        }
    }

    /**
     * A colour of 0 keeps that wheel's default centre colour.
     */
    public void setItemColors(int first, int second, int third) {
        // 0 marks "leave unchanged", so a fully transparent colour (0x00000000) cannot be set
        // through this method.
        int[] colors = {first, second, third};
        for (int i = 0; i < wheels.length; i++) {
            if (colors[i] != 0) {
                wheels[i].setTextColorCenter(colors[i]);
            }
        }
    }
}
