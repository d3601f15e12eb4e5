package com.mivaro.mobile.mp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mivaro.mobile.mp.canvas.CanvasMethodDelegate;
import com.mivaro.mobile.mp.canvas.CanvasRenderingContext2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Job 3, canvas: queued drawing actions replayed by name on the 2D context, with JS numbers as
 * arguments; save and restore keep the fill colour per level.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasTest {

    private static void replay(CanvasRenderingContext2D context, String method, Object... args) {
        for (Map.Entry<String, Object[]> action : CanvasMethodDelegate.getActionHashMap(method, args).entrySet()) {
            CanvasMethodDelegate.invokeCanvas(context, action.getKey(), action.getValue());
        }
    }

    @Test
    public void actionsDrawWithTheStateOfTheirLevel() {
        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                drawn.add(rect.left + ":" + Integer.toHexString(paint.getColor()));
            }
        };
        CanvasRenderingContext2D context = new CanvasRenderingContext2D();
        context.setCanvas(canvas);
        replay(context, "setFillStyle", Color.RED);
        replay(context, "save");
        replay(context, "setFillStyle", Color.BLUE);
        // numbers come from JS as doubles
        replay(context, "fillRect", 0.0, 0.0, 20.0, 20.0);
        replay(context, "restore");
        replay(context, "fillRect", 20.0, 0.0, 20.0, 20.0);
        // an action the context does not have draws nothing
        replay(context, "fillCircle", 1.0);

        assertEquals(2, drawn.size());
        assertEquals("0.0:" + Integer.toHexString(Color.BLUE), drawn.get(0));
        assertEquals("20.0:" + Integer.toHexString(Color.RED), drawn.get(1));
    }
}
