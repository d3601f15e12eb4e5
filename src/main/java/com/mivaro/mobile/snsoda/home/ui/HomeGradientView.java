/*
 * Fills the whole view with a vertical gradient in one color. The gradient starts fully opaque at
 * the top, fades to about 70 percent opacity in the middle and to about 10 percent at the bottom.
 * setColorHex changes the color and requests a redraw.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeGradientView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must hold exactly six hex digits (RRGGBB) with no leading '#', because onDraw prefixes both
     * '#' and an alpha byte to it.
     */
    private String colorHex = "f7f7f7";
    private int defaultColor = Color.WHITE;

    public HomeGradientView(Context context) {
        super(context);
    }

    public HomeGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 18806, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // With six digits, "#" gives an opaque #RRGGBB; the B3 (179 of 255) and 1A (26 of 255)
        // prefixes give #AARRGGBB colors with lower alpha.
        int startColor = Color.parseColor("#" + colorHex);
        int centerColor = Color.parseColor("#B3" + colorHex);
        int endColor = Color.parseColor("#1A" + colorHex);
        Paint paint = new Paint();
        // The gradient runs from y 0 to the view height with stops at top, middle and bottom;
        // CLAMP only matters outside that range.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, height, new
                int[]{startColor, centerColor, endColor}, new float[]{0, 0.5f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, height, paint);
    }

    public void setColorHex(String colorHex) {
        if (PatchProxy.proxy(new Object[]{colorHex}, this, changeQuickRedirect, false, 18807, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The value is not checked here; a string that does not form a valid color throws from
        // Color.parseColor during the next draw. postInvalidate allows this call from any thread.
        this.colorHex = colorHex;
        postInvalidate();
    }

}
