/*
 * Builds a horizontal row of round, checkable colour buttons, one for each entry of COLORS, and
 * reads back the colour of the checked one. Each button carries its colour as its tag and has a
 * two-state round background. The group's checked id is the only link between the chosen button
 * and getCheckColor. The first colour is checked from construction onward.
 */
package com.mivaro.mobile.yunxin.imageedit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The doodle pen's colours, one round button each (red first, the pen's starting colour); the
 * checked one is the pen's colour.
 */
public class ColorRadioGroup extends RadioGroup {

    /**
     * Order matters: index 0 is checked at start and is the fallback when nothing is checked. Each
     * value is a full ARGB int.
     */
    private static final int[] COLORS = {Color.RED, Color.WHITE, Color.BLACK, Color.YELLOW, Color.GREEN, Color.BLUE,
            0xFF9C27B0};

    public ColorRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This is 28 dp in pixels, truncated. At a density of 2.75 it gives 77 px, which makes a
        // 19 px margin and, in dot, a 12 px ring.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        int margin = size / 4;
        for (int i = 0; i < COLORS.length; i++) {
            RadioButton button = new RadioButton(context);
            // check() selects by view id, so each button needs an id of its own.
            button.setId(generateViewId());
            // Removes the standard radio circle, so only the dot background shows.
            button.setButtonDrawable(null);
            button.setTag(COLORS[i]);
            button.setBackground(dot(COLORS[i], size));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(button, lp);
            if (i == 0) {
                check(button.getId());
            }
        }
    }

    /**
     * The checked state is added before the empty state set. A StateListDrawable uses the first
     * entry that matches, and the empty set matches every state, so in the reverse order the grey
     * ring would never show.
     */
    private static StateListDrawable dot(int color, int size) {
        GradientDrawable checked = new GradientDrawable();
        checked.setShape(GradientDrawable.OVAL);
        checked.setColor(color);
        checked.setStroke(size / 6, Color.GRAY);
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(color);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, checked);
        states.addState(new int[0], normal);
        return states;
    }

    /** The checked colour (red when none is checked). */
    public int getCheckColor() {
        // With nothing checked, the id is -1 and no view is found, so the first colour is
        // returned. Otherwise the tag set in the constructor is unboxed.
        RadioButton checked = findViewById(getCheckedRadioButtonId());
        return checked == null ? COLORS[0] : (Integer) checked.getTag();
    }
}
