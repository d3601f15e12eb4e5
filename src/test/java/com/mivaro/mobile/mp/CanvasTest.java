package com.mivaro.mobile.mp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.mobile.mp.canvas.CanvasAPI;
import com.mivaro.mobile.mp.canvas.CanvasMethodDelegate;
import com.mivaro.mobile.mp.canvas.CanvasRenderingContext2D;
import com.mivaro.mobile.mp.canvas.CanvasTextureView;
import com.mivaro.mobile.mp.canvas.CanvasViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Canvas: queued drawing actions replayed by name on the 2D context, with JS numbers as
 * arguments; save and restore keep the fill colour per level; text is measured for JS in the
 * canvas's font size.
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

    /** Text is drawn in the font set for it; a second arcTo rounds the corner after the first arc. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textKeepsItsFontAndArcsFollowEachOther() {
        final List<Object> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(paint.getTypeface());
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                PathMeasure measure = new PathMeasure(path, false);
                float[] end = new float[2];
                measure.getPosTan(measure.getLength(), end, null);
                drawn.add(end);
            }
        };
        CanvasRenderingContext2D context = new CanvasRenderingContext2D();
        context.setCanvas(canvas);
        replay(context, "setFont", "italic", "normal", "normal", 20.0, 24.0, "serif");
        replay(context, "fillText", "Sale", 0.0, 20.0, 100.0);
        android.graphics.Typeface font = (android.graphics.Typeface) drawn.get(0);
        assertEquals(android.graphics.Typeface.ITALIC, font == null ? -1 : font.getStyle());

        replay(context, "beginPath");
        replay(context, "moveTo", 0.0, 0.0);
        replay(context, "arcTo", 100.0, 0.0, 100.0, 100.0, 50.0);
        replay(context, "arcTo", 100.0, 100.0, 0.0, 100.0, 50.0);
        replay(context, "stroke");
        // the path ends on the second corner's tangent point
        float[] end = (float[]) drawn.get(1);
        assertArrayEquals(new float[]{50f, 100f}, end, 0.5f);
    }

    /** The host's part: the map a synchronous method hands back to JS (React Native's native maps cannot load here). */
    @Implements(Arguments.class)
    public static class ShadowReturnedMap {
        static Map<String, Object> returned;

        @Implementation
        public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
            returned = objects;
            return null;
        }
    }

    /** JS sets a font size on its canvas and measures a text: the width is that of the set size. */
    @Test
    @Config(shadows = ShadowReturnedMap.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void measureTextUsesTheFontSizeSetOnTheCanvas() {
        JsHost host = new JsHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CanvasViewManager manager = new CanvasViewManager();
        CanvasTextureView view = manager.createView(new ThemedReactContext(host.context, activity), null);
        manager.setCanvasId(view, "poster");
        CanvasAPI api = new CanvasAPI(host.context);
        api.setFontSize("poster", 40);
        api.measureText("poster", "Sale today");

        Paint paint = new Paint();
        paint.setTextSize(PixelUtil.toPixelFromSP(40));
        assertEquals(paint.measureText("Sale today"), (Float) ShadowReturnedMap.returned.get("width"), 0.01f);
    }
}
