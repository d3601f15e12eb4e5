/*
 * Builds GradeLevelView and GradeStatusView from attribute sets in a plain activity. The test
 * checks that the name and range attributes land in their text views and that the icon attribute
 * yields a drawable. A status view given no range attribute shows an empty range.
 */
package com.mivaro.mobile.snsoda.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.grade.view.GradeLevelView;
import com.mivaro.mobile.snsoda.grade.view.GradeStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Member grade floors: a level and a status view show the name and range their layout attributes
 * give, and the icon attribute when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class GradeViewsTest {

    @Test
    public void levelAndStatusShowTheirAttributes() {
        // A real activity supplies the context the custom views inflate their layouts with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon attribute points at an existing drawable resource, and the check only needs the
        // image view to receive a drawable.
        AttributeSet levelAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gradeLevelIcon, "@drawable/common_divider")
                .addAttribute(R.attr.gradeLevelName, "V3 partner")
                .addAttribute(R.attr.gradeLevelRange, "1000-4999")
                .build();
        GradeLevelView level = new GradeLevelView(activity, levelAttrs);
        assertEquals("V3 partner", ((TextView) level.findViewById(R.id.iv_level_text)).getText().toString());
        assertEquals("1000-4999", ((TextView) level.findViewById(R.id.iv_level_range)).getText().toString());
        assertNotNull(((ImageView) level.findViewById(R.id.iv_level_icon)).getDrawable());

        AttributeSet statusAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gradeStatusName, "Upgrading")
                .build();
        GradeStatusView status = new GradeStatusView(activity, statusAttrs);
        assertEquals("Upgrading", ((TextView) status.findViewById(R.id.iv_level_status)).getText().toString());
        // A missing range attribute leaves an empty string rather than a null text, so the
        // comparison is with "".
        assertEquals("", ((TextView) status.findViewById(R.id.iv_level_status_range)).getText().toString());
    }
}
