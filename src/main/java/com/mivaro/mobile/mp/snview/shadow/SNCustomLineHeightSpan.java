/*
 * Forces each line covered by the span to a fixed height, rounded up to whole pixels, by rewriting
 * the font metrics Android passes in during layout.
 */
package com.mivaro.mobile.mp.snview.shadow;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class SNCustomLineHeightSpan implements LineHeightSpan {
  private final int mHeight;

  public SNCustomLineHeightSpan(float height) {
    mHeight = (int) Math.ceil(height);
  }

  @Override
  public void chooseHeight(CharSequence text, int start, int end, int spanStartVertical, int lineHeight, Paint.FontMetricsInt fmi) {
    // Checks run from the tightest fit to the loosest, so the first matching case decides.
    if (fmi.descent > mHeight) {
      fmi.bottom = fmi.descent = Math.min(mHeight, fmi.descent); // descent >= 0

      fmi.top = fmi.ascent = 0; // ascent < 0
    } else if (-fmi.ascent + fmi.descent > mHeight) {
      fmi.bottom = fmi.descent;

      fmi.top = fmi.ascent = -mHeight + fmi.descent;
    } else if (-fmi.ascent + fmi.bottom > mHeight) {
      fmi.top = fmi.ascent;
      fmi.bottom = fmi.ascent + mHeight;
    } else if (-fmi.top + fmi.bottom > mHeight) {
      fmi.top = fmi.bottom - mHeight;
    } else {
      // Example: top -10, bottom 4 and height 20 give need 6, so top becomes -13 and bottom 7; an
      // odd need puts the extra pixel above.
      int need = mHeight - (-fmi.top + fmi.bottom);
      fmi.top = (int) (fmi.top - Math.ceil(need / 2f));
      fmi.bottom = (int) (fmi.bottom + Math.floor(need / 2f));

      fmi.ascent = fmi.top;
      fmi.descent = fmi.bottom;
    }
  }
}
